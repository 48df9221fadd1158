// Stand-in for Cloud Firestore (not served): each get() reads the documents file again.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

public class DocumentReference {
    private final String collection;
    private final String id;

    DocumentReference(String collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(System.getProperty("firestore.file", "firestore.json"))), StandardCharsets.UTF_8);
            JSONObject documents = new JSONObject(text).optJSONObject(collection);
            // The task is already complete on return; Firestore would finish it later from the
            // network or cache.
            return Tasks.forResult(new DocumentSnapshot(documents == null ? null : documents.optJSONObject(id)));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
