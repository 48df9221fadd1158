/*
 * Keeps process-wide state for the app. onCreate publishes this object through getInstance,
 * initializes Firebase and MMKV, and creates the stored settings, a 16-character session id and
 * one shared ad request. Connect screens read and write the connection flags here, and network
 * requests share one Volley queue.
 */
package app.mox;

import app.utils.RandomString;
import app.utils.UserDefaults;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.FirebaseApp;
import com.tencent.mmkv.MMKV;

public class Application extends android.app.Application {

    private static Application mInstance;

    /**
     * Static, so it keeps its value across screens; the connect screen sets it true for an
     * OpenConnect attempt and false for the shadowsocks path.
     */
    public static boolean isOpenConnect = false;

    public UserDefaults defaults;
    public boolean isConnected = false;
    public boolean isConnecting = false;
    public AdRequest adRequest;
    public String onConnectAndroidInterstitialAdID = "ca-app-pub-3940256099942544/1033173712";
    public String onDisconnectAndroidInterstitialAdID = "ca-app-pub-3940256099942544/1033173712";
    public String sessionId;
    public String vpnSessionId;

    private RequestQueue mRequestQueue;
    private AppOpenManager appOpenManager;

    public static synchronized Application getInstance() {
        // Null until onCreate has run.
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FirebaseApp.initializeApp(this);
        MMKV.initialize(this);
        defaults = new UserDefaults(this);
        sessionId = RandomString.getAlphaNumericString(16);
        adRequest = new AdRequest.Builder().build();
        appOpenManager = new AppOpenManager(this);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The queue is made on first use and bound to the application context, so it outlives any
        // activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
