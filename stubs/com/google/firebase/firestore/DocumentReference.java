/*
 * Stand-in for Cloud Firestore's DocumentReference: reads one JSON file of the file-backed
 * document store (see FirebaseFirestore). A missing file is a document that does not exist; a
 * store folder that does not exist, or a file that cannot be read or parsed, fails the task.
 * Listeners added without an executor run on the main thread, as Firestore's do.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;

public class DocumentReference {

    private final File root;
    private final File file;

    DocumentReference(File root, File file) {
        this.root = root;
        this.file = file;
    }

    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        try {
            if (!root.isDirectory()) throw new FileNotFoundException("No document store at " + root);
            HashMap<String, Object> data = null;
            if (file.exists()) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                data = toMap(new JSONObject(text));
            }
            source.setResult(new DocumentSnapshot(data));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** Objects come back as HashMap, whole numbers as Long, as Firestore gives them. */
    private static HashMap<String, Object> toMap(JSONObject object) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value == JSONObject.NULL) return null;
        if (value instanceof Integer || value instanceof Long) return ((Number) value).longValue();
        return value;
    }
}
