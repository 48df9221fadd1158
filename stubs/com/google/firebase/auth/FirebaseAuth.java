// Stand-in for Firebase Authentication (not served): anonymous sign-in only, answered through the
// served Task classes. The signed-in user lasts for the process; signing in needs the network.
package com.google.firebase.auth;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseNetworkException;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        NetworkInfo network = FirebaseApp.getInstance().getApplicationContext().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return Tasks.forException(new FirebaseNetworkException("A network error has occurred."));
        }
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        }
        FirebaseUser user = currentUser;
        // The task is already complete on return, unlike Firebase, whose sign-in finishes later
        // over the network.
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
