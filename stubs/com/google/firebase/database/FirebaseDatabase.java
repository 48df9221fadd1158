// Stand-in for the Firebase Realtime Database (not served): the app only asks for a reference.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // The path is ignored here.
        return new DatabaseReference();
    }
}
