/*
 * Robolectric tests of the day screen, which is opened through AppTest's open with Intent extras
 * built the way the calendar passes them. The first test checks the date headings, the Hijri line,
 * the event colour, the distance from today, the notes count and the back button. The second
 * drives the Camera button's chooser for both the gallery and the camera and feeds a result back.
 * It then checks that the picture is shown, and that it is shown again when the screen is reopened
 * with an empty Intent.
 */
package com.cynono.cypruscalendar.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynono.cypruscalendar.AppTest;
import com.cynono.cypruscalendar.R;
import com.cynono.cypruscalendar.calendar.CalendarActivity;
import com.cynono.cypruscalendar.calendar.ElementDate;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * Native graphics mode gives real Bitmap encoding and decoding, which picture needs to write PNG
 * files and shownWidth needs to read back a decoded width.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrontActivityTest extends AppTest {

    /**
     * Puts the day of month, the zero-based Calendar.MONTH, the year, the status and the event
     * name; status and event may be null, as the last case of the first test passes them.
     */
    private static Intent day(Calendar day, ElementDate.DAYSTATUS status, String event) {
        return new Intent().putExtra(CalendarActivity.TAG_EXTRA_CURRENT_DATE, day.get(Calendar.DAY_OF_MONTH))
                .putExtra(CalendarActivity.TAG_EXTRA_CURRENT_MONTH, day.get(Calendar.MONTH))
                .putExtra(CalendarActivity.TAG_EXTRA_CURRENT_YEAR, day.get(Calendar.YEAR))
                .putExtra(CalendarActivity.TAG_EXTRA_DAY_STATUS, status)
                .putExtra(CalendarActivity.TAG_EXTRA_DAY_EVENT_NAME, event);
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDayItsEventAndHowFarItIs() {
        // Forty days from now; the expected headings are worked out from the same Calendar, so the
        // test holds on any run date.
        Calendar ahead = Calendar.getInstance();
        ahead.add(Calendar.DATE, 40);
        Intent intent = day(ahead, ElementDate.DAYSTATUS.HOLIDAY, "Ochi Day")
                .putExtra(CalendarActivity.TAG_EXTRA_CURRENT_H_DATE, 5)
                .putExtra(CalendarActivity.TAG_EXTRA_CURRENT_H_MONTH, 9)
                .putExtra(CalendarActivity.TAG_EXTRA_CURRENT_H_YEAR, 1447);
        FrontActivity front = open(FrontActivity.class, intent);
        assertEquals(String.valueOf(ahead.get(Calendar.DAY_OF_MONTH)), text(front, R.id.textDate));
        assertEquals(ahead.getDisplayName(Calendar.MONTH, Calendar.LONG, java.util.Locale.ENGLISH)
                + " " + ahead.get(Calendar.YEAR), text(front, R.id.textMonth));
        assertEquals(ahead.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, java.util.Locale.ENGLISH),
                text(front, R.id.textDay));
        // The three Hijri extras come back as day, month name and year on one line.
        assertEquals("5 Ramadan 1447", text(front, R.id.textHijriah));
        assertEquals("Ochi Day", text(front, R.id.textHoliday));
        // A HOLIDAY status colours the event text red, while the HISTORY case below colours it
        // green.
        assertEquals(ContextCompat.getColor(front, R.color.red),
                ((TextView) front.findViewById(R.id.textHoliday)).getCurrentTextColor());
        assertEquals("40 days later", text(front, R.id.textBetween));
        assertEquals("0 notes", text(front, R.id.btnNotes));

        Calendar behind = Calendar.getInstance();
        behind.add(Calendar.DATE, -3);
        // Only the Hijri day is given here, with no Hijri month or year, and the Hijri line is
        // then hidden.
        front = open(FrontActivity.class, day(behind, ElementDate.DAYSTATUS.HISTORY, "Holy Saturday")
                .putExtra(CalendarActivity.TAG_EXTRA_CURRENT_H_DATE, 5));
        assertEquals(View.GONE, front.findViewById(R.id.textHijriah).getVisibility());
        assertEquals(ContextCompat.getColor(front, R.color.green),
                ((TextView) front.findViewById(R.id.textHoliday)).getCurrentTextColor());
        assertEquals("3 days ago", text(front, R.id.textBetween));

        // Robolectric's own clock stands in for the device's: set it to now
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        front = open(FrontActivity.class, day(Calendar.getInstance(), null, null));
        assertEquals("Today", text(front, R.id.textBetween));
        // Back closes the screen, which Robolectric reports as finishing.
        front.findViewById(R.id.btnBack).performClick();
        assertTrue(front.isFinishing());
    }

    /**
     * Writes a blank PNG of the given width and 30 pixels high, creating parent folders first. The
     * width is what later tells the gallery picture (40) from the camera one (50) on screen.
     */
    private static File picture(File file, int width) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The casts throw if imgCal holds anything but a BitmapDrawable.
     */
    private static int shownWidth(FrontActivity front) {
        return ((BitmapDrawable) ((ImageView) front.findViewById(R.id.imgCal)).getDrawable()).getBitmap().getWidth();
    }

    /** Taps Camera, then the option (0 Camera, 1 Gallery), and returns the intent started. */
    private static Intent choose(FrontActivity front, int option) {
        front.findViewById(R.id.btnCamera).performClick();
        // The chooser is the newest AlertDialog, and clickOnItem picks its list entry by position.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(option);
        return shadowOf(front).getNextStartedActivity();
    }

    @Test
    public void galleryOrCameraPictureIsStoredShownAndRestored() throws Exception {
        FrontActivity front = open(FrontActivity.class, new Intent());
        // Option 1 is Gallery, which must start an ACTION_PICK.
        Intent pick = choose(front, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40-wide PNG in the cache folder; its path is what the cursor below hands back.
        final String path = picture(new File(front.getCacheDir(), "gallery.png"), 40).getPath();
        Uri uri = Uri.parse("content://gallery.app/images/7");
        // The content resolver answers a query on this uri with a cursor whose DATA column is 0
        // and holds the file path, so the activity can turn the picked uri into a file.
        shadowOf(front.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1; }
            @Override public String getString(int column) { return path; }
            @Override public void close() { }
        });
        // Delivers the pick with the uri as data, then lets queued main-thread work run before the
        // check.
        shadowOf(front).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        assertEquals(40, shownWidth(front));
        // A fresh activity with no extras shows the same 40-wide picture, so the choice outlives
        // the screen.
        assertEquals(40, shownWidth(open(FrontActivity.class, new Intent())));

        // Option 0 is Camera, whose Intent carries under EXTRA_IMAGE_PATH the path where the
        // activity expects the shot.
        Intent capture = choose(front, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test writes the 50-wide picture at that path itself and returns RESULT_OK with no
        // data, so the activity has to read the file it named.
        picture(new File(capture.getStringExtra(FrontActivity.EXTRA_IMAGE_PATH)), 50);
        shadowOf(front).receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        assertEquals(50, shownWidth(front));
        // The camera picture now replaces the gallery one in a fresh activity as well.
        assertEquals(50, shownWidth(open(FrontActivity.class, new Intent())));
    }
}
