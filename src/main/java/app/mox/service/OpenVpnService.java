/*
 * A VpnService that connects with libopenconnect on a worker thread and hands the resulting tun
 * descriptor to the engine. onStartCommand cancels and joins any earlier session, then creates a
 * Session and starts its thread. The thread reports each step through postState, so state changes,
 * stats and listener calls all happen on the main thread. Once connected, the service arms a
 * session time limit, polls traffic every second while a screen listens, and starts
 * KeepAliveService. When the engine returns, finish frees the engine and the tun, and
 * onSessionEnded undoes the rest and sets state 6.
 */
package app.mox.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.db.VPNDatabase;
import app.mox.model.InstalledApp;
import app.mox.vpn.R;
import app.openconnect.VpnProfile;
import app.openconnect.core.ProfileManager;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.infradead.libopenconnect.LibOpenConnect;

/**
 * Runs one OpenConnect session at a time for the profile whose UUID it is started with, against
 * the "host:port" and credentials saved in UserDefaults. Connection states: 1 authenticating,
 * 2 authentication failed, 3 authenticated, 4 connecting, 5 connected, 6 disconnected.
 */
public class OpenVpnService extends VpnService {
    private static final String TAG = "OpenVpnService";
    private static final String CHANNEL_ID = "channel_openconnect";
    private static final int NOTIFICATION_ID = 1235;
    /**
     * Delay between stats polls; each requestStats is answered through onStatsUpdate.
     */
    private static final int STATS_INTERVAL_MS = 1000;

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Every listener runs on each state change and each stats report; only activity listeners
     * count toward mActivityRefcount.
     */
    private final List<Runnable> mListeners = new ArrayList<>();
    /**
     * Number of screen listeners; the stats poll ends on its next tick once this drops to 0.
     */
    private int mActivityRefcount = 0;

    // read and written on the main thread only
    private int mConnectionState = 6;
    /**
     * Starts as an empty VPNStats so getStats has an object before any report. It is reset again
     * just before state 5.
     */
    private LibOpenConnect.VPNStats mStats = new LibOpenConnect.VPNStats();
    /**
     * The current session, or null. onStartCommand replaces it, and onSessionEnded clears it only
     * when the ending session is still this one.
     */
    private Session mSession;

    private final Runnable mStatsPoll = new Runnable() {
        @Override
        public void run() {
            // Each run reschedules itself only while all three conditions hold, so the chain ends
            // by itself on disconnect or when the last screen leaves. Callers remove it before
            // posting so that only one chain runs.
            if (mSession != null && mConnectionState == 5 && mActivityRefcount > 0) {
                mSession.engine.requestStats();
                mHandler.postDelayed(this, STATS_INTERVAL_MS);
            }
        }
    };

    /**
     * Posted by onSessionConnected with the configured limit. stopVPN then cancels the engine, and
     * the normal teardown follows.
     */
    private final Runnable mSessionLimit = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "maximum session time reached");
            stopVPN();
        }
    };

    public class LocalBinder extends Binder {
        public OpenVpnService getService() {
            return OpenVpnService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with the VpnService action; the app's own screens get the local binder.
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extra's name is the package name plus ".UUID", and a null intent gives a null uuid.
        // When ProfileManager returns no profile, no session starts and the state stays as it was.
        String uuid = intent == null ? null : intent.getStringExtra(getPackageName() + ".UUID");
        VpnProfile profile = ProfileManager.get(uuid);
        if (profile == null) {
            Log.e(TAG, "no profile for UUID " + uuid);
            return START_NOT_STICKY;
        }
        // Only one session runs at a time. The old one is cancelled and its thread joined for up
        // to 5 s, on this thread, before the new session is built.
        if (mSession != null) {
            mSession.stop();
            mSession.await();
        }
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        // The server and credentials come from UserDefaults; the profile only supplies the
        // tunnel's session name.
        mSession = new Session(profile, userDefaults.getAnyConnectServer(), userDefaults.getUserName(),
                userDefaults.getPassword());
        // set before the session's thread runs, so a screen that binds next sees the attempt and no stale 6
        setState(1);
        mSession.start();
        // START_NOT_STICKY means the system does not recreate the service after the process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        // The system calls this when the user revokes VPN consent or another app's VPN takes over.
        stopVPN();
    }

    @Override
    public void onDestroy() {
        if (mSession != null) {
            // This only cancels the engine. The session thread still runs finish and posts
            // onSessionEnded afterwards.
            mSession.stop();
        }
        mHandler.removeCallbacks(mSessionLimit);
        mHandler.removeCallbacks(mStatsPoll);
        super.onDestroy();
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public LibOpenConnect.VPNStats getStats() {
        // Returns the shared object itself, which each report replaces; it is not a copy.
        return mStats;
    }

    /**
     * The listener runs on the main thread after every state change and every traffic report.
     * isActivity marks a screen: traffic is only polled while a screen is listening.
     */
    public void addUpdateListener(Runnable listener, boolean isActivity) {
        mListeners.add(listener);
        if (isActivity) {
            mActivityRefcount++;
            // Removing and then posting restarts the poll at once without starting a second chain.
            mHandler.removeCallbacks(mStatsPoll);
            mHandler.post(mStatsPoll);
        }
    }

    public void removeUpdateListener(Runnable listener, boolean isActivity) {
        // The count only drops when the listener was actually registered, so removing the same
        // listener twice does not decrement it twice.
        if (mListeners.remove(listener) && isActivity) {
            mActivityRefcount--;
        }
    }

    public void stopVPN() {
        if (mSession != null) {
            // With a session, state 6 and stopSelf come later from onSessionEnded; without one,
            // they happen right here.
            mSession.stop();
        } else {
            setState(6);
            stopSelf();
        }
    }

    public void displayForegroundNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from Android 8.0, and creating an existing channel again
        // changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.channel_name),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(getString(R.string.channel_description));
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(getString(R.string.app))
                .setContentText(getString(R.string.secure_connection))
                .setOngoing(true)
                .setAutoCancel(false);
        // Tapping the notification opens the app's launcher activity. An explicit mutability flag
        // is required for PendingIntents when targeting Android 12.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        // onSessionEnded's stopForeground(true) removes this notification.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp is the largest power of the unit not above the value. For 1500 with si, exp = 1 and
        // the result is "1.5 kB"; for 2048 without si, it is "2.0 KiB". Values under one unit stay
        // in bytes, as in "999 B".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    public static String humanReadableByteCountSI(long bytes) {
        return humanReadableByteCount(bytes, true);
    }

    private void notifyListeners() {
        // Iterating over a copy lets a listener add or remove listeners while it is being called.
        for (Runnable listener : new ArrayList<>(mListeners)) {
            listener.run();
        }
    }

    private void setState(int state) {
        mConnectionState = state;
        notifyListeners();
    }

    private void postState(final int state) {
        // Posting keeps the session thread's states in order on the main thread, such as 3, then
        // 4, then 5. Only state 5 triggers onSessionConnected.
        mHandler.post(() -> {
            setState(state);
            if (state == 5) {
                onSessionConnected();
            }
        });
    }

    private void onSessionConnected() {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        String maxSessionTime = userDefaults.getMaxSessionTime();
        // A numeric maxSessionTime string is taken as milliseconds as it stands. Otherwise the
        // long setting is taken as seconds, so 3600 becomes 3600000 ms.
        long limitMs = !StringChecker.isEmpty(maxSessionTime) && StringChecker.checkNumeric(maxSessionTime)
                ? Long.parseLong(maxSessionTime) : userDefaults.getMaxSessionTimeLong() * 1000;
        // the connect screen measures the session's length from this
        userDefaults.setConnectionUnixTime(System.currentTimeMillis());
        userDefaults.save();
        mHandler.removeCallbacks(mSessionLimit);
        // Any earlier limit is removed first, so only the latest connection's timer can stop the
        // VPN.
        mHandler.postDelayed(mSessionLimit, limitMs);
        mHandler.removeCallbacks(mStatsPoll);
        mHandler.post(mStatsPoll);
        // KeepAliveService runs only while connected; onSessionEnded stops it.
        startService(new Intent(this, KeepAliveService.class));
    }

    private void onSessionEnded(Session session) {
        mHandler.removeCallbacks(mSessionLimit);
        mHandler.removeCallbacks(mStatsPoll);
        stopService(new Intent(this, KeepAliveService.class));
        // A session replaced by onStartCommand can end after its successor has started. In that
        // case mSession, the notification and the service are left to the newer session.
        if (mSession == session) {
            mSession = null;
            stopForeground(true);
            stopSelf();
        }
        setState(6);
    }

    /**
     * The split-tunnel policy from the init call and the user's choices in the app list. A
     * disallow-all-except list puts only those apps in the tunnel; otherwise every app goes through
     * it except the allow-all-except list, the black-listed apps and the apps the user unticked.
     * Packages that are not installed are skipped.
     */
    private void applySplitTunnel(VpnService.Builder builder) {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        // The LinkedHashSet keeps insertion order and drops duplicates, so a package that is both
        // blacklisted and unticked is disallowed only once.
        Set<String> excluded = new LinkedHashSet<>(userDefaults.getBlackListedAppsList());
        List<InstalledApp> unselected = userDefaults.getEnforceSplitTunnelPolicy()
                ? VPNDatabase.getDatabase(getApplicationContext()).appDao().getEnforcedUnselectedApps()
                : VPNDatabase.getDatabase(getApplicationContext()).appDao().getUnselectedApps();
        for (InstalledApp app : unselected) {
            excluded.add(app.getPackageName());
        }
        ArrayList<String> onlyThese = userDefaults.getDisallowAllAppsInSplitTunnelExceptList();
        // addAllowedApplication and addDisallowedApplication cannot be mixed on one Builder, so
        // this branch returns before any disallow call. Example: with blacklist {a}, unselected
        // {b} and list [a, c], only c goes through the tunnel. If every entry is skipped, nothing
        // is added, and then all apps use the tunnel.
        if (!onlyThese.isEmpty()) {
            for (String packageName : onlyThese) {
                if (excluded.contains(packageName)) continue;
                try {
                    builder.addAllowedApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w(TAG, "not installed: " + packageName);
                }
            }
            return;
        }
        // Example: with blacklist {a}, unselected {b} and allow-all-except list [d], the packages
        // a, b and d stay out of the tunnel.
        excluded.addAll(userDefaults.getAllowAllAppsInSplitTunnelExceptList());
        for (String packageName : excluded) {
            try {
                builder.addDisallowedApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "not installed: " + packageName);
            }
        }
    }

    private static int prefixLength(String netmask) {
        int prefix = 0;
        for (String part : netmask.split("\\.")) {
            prefix += Integer.bitCount(Integer.parseInt(part));
        }
        return prefix;
    }

    /**
     * One connection attempt and, once up, the tunnel, on its own thread. The engine's calls block,
     * so only stop() is called from other threads.
     */
    private class Session implements Runnable {
        /**
         * The thread is created with the session but started only by start(), so the constructor
         * runs no network code.
         */
        final Thread thread = new Thread(this, "OpenConnect");
        final VpnProfile profile;
        final String server;
        final LibOpenConnect engine;
        private ParcelFileDescriptor tun;

        Session(VpnProfile profile, String server, final String username, final String password) {
            this.profile = profile;
            this.server = server;
            this.engine = new LibOpenConnect() {
                @Override
                public int onProcessAuthForm(AuthForm authForm) {
                    // Every text field gets the user name and every password field gets the
                    // password. Other fields keep their values, and the form is always submitted.
                    for (FormOpt opt : authForm.opts) {
                        if (opt.type == OC_FORM_OPT_TEXT) {
                            opt.value = username;
                        } else if (opt.type == OC_FORM_OPT_PASSWORD) {
                            opt.value = password;
                        }
                    }
                    return OC_FORM_RESULT_OK;
                }

                @Override
                public void onProgress(int level, String msg) {
                    // Error progress is logged at error level; every other level is logged as
                    // info.
                    Log.println(level == PRG_ERR ? Log.ERROR : Log.INFO, TAG, msg);
                }

                @Override
                public void onStatsUpdate(final VPNStats stats) {
                    // The post moves the assignment and the listener calls onto the main thread,
                    // whatever thread the engine reports on.
                    mHandler.post(() -> {
                        mStats = stats;
                        notifyListeners();
                    });
                }
            };
        }

        @Override
        public void run() {
            try {
                // A failed URL parse or login posts 2. finish then posts onSessionEnded, so
                // listeners see 2 followed by 6.
                if (engine.parseURL(server) != 0 || engine.obtainCookie() != 0) {
                    postState(2);
                    return;
                }
                postState(3);
                postState(4);
                // A failed CSTP connection or tunnel setup posts no state of its own; finish
                // brings the state to 6.
                if (engine.makeCSTPConnection() != 0 || !setupTun()) {
                    return;
                }
                // Posted before state 5, so once connected the screens never see counters from an
                // earlier session.
                mHandler.post(() -> mStats = new LibOpenConnect.VPNStats());
                postState(5);
                // mainloop blocks here until the engine ends the session, for example after stop()
                // cancels it. The finally block then tears down.
                int ret = engine.mainloop(300, LibOpenConnect.RECONNECT_INTERVAL_MIN);
                Log.i(TAG, "mainloop returned " + ret);
            } finally {
                finish();
            }
        }

        private boolean setupTun() {
            LibOpenConnect.IPInfo ip = engine.getIPInfo();
            VpnService.Builder builder = new Builder();
            // The profile's name becomes the VPN session name the system shows.
            builder.setSession(profile.mName);
            try {
                // the engine reports numeric addresses, which getByName parses without a lookup
                builder.addAddress(InetAddress.getByName(ip.addr), prefixLength(ip.netmask));
                builder.addRoute(InetAddress.getByName("0.0.0.0"), 0);
                for (String dns : ip.DNS) {
                    builder.addDnsServer(InetAddress.getByName(dns));
                }
                // An MTU of 0 or less leaves the system default in place.
                if (ip.MTU > 0) {
                    builder.setMtu(ip.MTU);
                }
                applySplitTunnel(builder);
                // establish returns null when the app has not been prepared for VPN use, that is,
                // when VpnService.prepare still needs the user's consent.
                tun = builder.establish();
                if (tun == null) {
                    Log.e(TAG, "establish() returned no tunnel: VPN permission not granted");
                    return false;
                }
                // The engine reads and writes packets on this descriptor; a non-zero return counts
                // as failure.
                return engine.setupTunFD(tun.getFd()) == 0;
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "tunnel setup failed", e);
                return false;
            }
        }

        private void finish() {
            // The engine is destroyed before the tun is closed. onSessionEnded runs only after
            // both, on the main thread.
            engine.destroy();
            if (tun != null) {
                try {
                    tun.close();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
            mHandler.post(() -> onSessionEnded(this));
        }

        void start() {
            thread.start();
        }

        void stop() {
            // cancel only signals the engine; the teardown happens on the session thread in
            // finish.
            engine.cancel();
        }

        void await() {
            try {
                // Waits at most 5 s. If the old thread is still running after that, the new
                // session starts anyway.
                thread.join(5000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared when it threw.
                Thread.currentThread().interrupt();
            }
        }
    }
}
