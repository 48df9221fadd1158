// Stand-in for Cloud Firestore (not served): one document read from the documents file.
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {
    private final JSONObject data;

    DocumentSnapshot(JSONObject data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getString(String field) {
        // A value that is not a string comes back as text; Firestore throws.
        return data == null || !data.has(field) ? null : data.optString(field);
    }
}
