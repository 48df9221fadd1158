// Stand-in for the Firebase Realtime Database (not served): a path in the database.
package com.google.firebase.database;

public class DatabaseReference {
    DatabaseReference() {
    }
}
