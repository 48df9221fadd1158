// Stand-in for Cloud Firestore (not served): documents are read from a JSON file,
// {"collection": {"document": {"field": "value"}}}, whose path is the system property
// "firestore.file".
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
