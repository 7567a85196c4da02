/*
 * Stand-in for Cloud Firestore (not served by any registry): a small document store over JSON
 * files. Document <collection>/<id> is the file <folder>/<collection>/<id>.json, where <folder> is
 * the system property "firestore.dir" (default stubs/firestore, the data shipped beside this code).
 */
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {

    public static final String DIR_PROPERTY = "firestore.dir";

    public static FirebaseFirestore getInstance() {
        return new FirebaseFirestore(new File(System.getProperty(DIR_PROPERTY, "stubs/firestore")));
    }

    private final File folder;

    private FirebaseFirestore(File folder) {
        this.folder = folder;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(folder, path);
    }
}
