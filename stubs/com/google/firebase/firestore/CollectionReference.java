/*
 * Stand-in for Cloud Firestore's CollectionReference: a folder of the file-backed document store
 * (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import java.io.File;

public class CollectionReference {

    private final File root;
    private final String path;

    CollectionReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(root, new File(new File(root, path), id + ".json"));
    }
}
