/*
 * Base for Robolectric tests that need a fresh app state. Before each test it closes and drops the
 * database helper, drops the preferences singleton, and points Firestore at a folder that does not
 * exist. Subclasses reach the shared database through db() and write Firestore documents with
 * store(). They run pending main-looper work with idle() and launch activities with open().
 * store() must run before the activity that reads the store is opened, since it only changes the
 * folder property.
 */
package com.cynono.cypruscalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cynono.cypruscalendar.database.DBOpenHelper;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * Each test starts with an empty database and preferences of its own, and with no Firestore
 * store, unless it writes one with store().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshApp() throws Exception {
        for (Class<?> single : new Class<?>[]{DBOpenHelper.class, AppPreferences.class}) {
            Field field = single.getDeclaredField("mInstance");
            field.setAccessible(true);
            // Only the database helper is closed, which releases its SQLite connection before the
            // reference is dropped. The preferences are simply forgotten.
            if (field.get(null) instanceof DBOpenHelper) ((DBOpenHelper) field.get(null)).close();
            field.set(null, null);
        }
        // Undoes any folder that a previous test chose with store().
        System.setProperty(FirebaseFirestore.DIR_PROPERTY, "target/no-such-store");
    }

    protected static DBOpenHelper db() {
        return DBOpenHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Writes the document collection/id of a new Firestore store folder and uses that folder. */
    protected static void store(String collection, String id, String json) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "store");
        new File(dir, collection).mkdirs();
        // Each document is one JSON file named by its id, inside a folder named by its collection.
        Files.writeString(new File(dir, collection + "/" + id + ".json").toPath(), json);
        System.setProperty(FirebaseFirestore.DIR_PROPERTY, dir.getPath());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // setup() runs the lifecycle up to resume. idle() then runs the work the activity posted
        // to the main looper.
        idle();
        return activity;
    }
}
