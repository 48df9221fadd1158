/*
 * Runs a libv2ray core inside a VpnService and turns the core's tunnel setup into an Android TUN
 * interface. onCreate reads storage and starts the core with the stored "SHADOWSOCKS" server
 * config. When the core asks for setup, setupTun builds the interface from its parameters and
 * passes the descriptor on through ParamClass.sendFd. onStartCommand puts the service in the
 * foreground with a notification. A receiver registered at core start answers status queries and
 * starts or stops the core, and stopV2Ray tears down the network request, the core and the
 * interface.
 */
package app.mox.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.mox.activity.FreeConnectActivity;
import app.mox.activity.PremiumConnectActivity;
import app.mox.ang.dto.ServerConfig;
import app.mox.ang.util.MessageUtil;
import app.mox.ang.util.MmkvManager;
import app.mox.ang.util.Utils;
import app.mox.ang.util.V2rayConfigUtil;
import app.mox.vpn.R;
import app.utils.UserDefaults;

import com.tencent.mmkv.MMKV;

import go.Seq;

import java.io.FileDescriptor;

import libv2ray.Libv2ray;
import libv2ray.V2RayPoint;
import libv2ray.V2RayVPNServiceSupportsSet;

public class ForegroundServiceTracker extends VpnService {
    private static final int NOTIF_ID = 1234;
    /**
     * Set by onStartCommand and cleared by onDestroy, so it tracks whether the service has been
     * started, not whether the core is running.
     */
    private static boolean isRunning = false;
    public V2RayPoint v2rayPoint;
    /**
     * The config the core was last started with; setupTun takes the VPN session name from it.
     */
    public ServerConfig serverConfig = null;
    private MMKV mainStorage;
    private MMKV settingsStorage;
    public ConnectivityManager connectivityManager;

    public final mMsgReceiveTwo messageReceiver = new mMsgReceiveTwo();

    private final int NOTIFICATION_PENDING_INTENT_CONTENT = 0;
    private final int NOTIFICATION_PENDING_INTENT_STOP_V2RAY = 1;
    private final int NOTIFICATION_ICON_THRESHOLD = 3000;
    public static final String CHANNEL_ID = "channel_mox";

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    private RemoteViews mRemoteViews;
    /**
     * The TUN descriptor that is currently open; setupTun replaces it on each call and stopV2Ray
     * closes it.
     */
    public ParcelFileDescriptor vpnInterface = null;
    /**
     * Built in init. setupTun registers it together with networkCallback through requestNetwork on
     * Android P and later, and stopV2Ray unregisters the callback.
     */
    public NetworkRequest networkRequest = null;
    public ConnectivityManager.NetworkCallback networkCallback = null;

    public ForegroundServiceTracker() {
        super();
    }


    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(CHANNEL_ID, "moxVPN", NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    public static boolean isRunning() {
        return isRunning;
    }

    private void setUpNotification() {
        Intent notificationIntent;
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        // Value 3 opens the premium screen; any other value opens the free screen.
        if (defaults.getIsFreeOrTrialOrPremium() == 3) {
            notificationIntent = new Intent(ForegroundServiceTracker.this, PremiumConnectActivity.class);
        } else {
            notificationIntent = new Intent(ForegroundServiceTracker.this, FreeConnectActivity.class);
        }


        createNotificationChannel();
        Intent onClickIntent = null;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        onClickIntent = notificationIntent;

        if (onClickIntent != null) {
            // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target activity, which
            // then receives this intent through onNewIntent, and removes any activities above it.
            onClickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            onClickIntent.putExtra("FromNavNotif", "true");
        }
        // Apps targeting Android 12 or later must give every PendingIntent an explicit mutability
        // flag, and here that flag is FLAG_MUTABLE.
        PendingIntent intent = PendingIntent.getActivity(this, NOTIFICATION_PENDING_INTENT_CONTENT, onClickIntent, PendingIntent.FLAG_MUTABLE);

        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        mBuilder.setContentIntent(intent)
                .setSmallIcon(R.drawable.ic_logo)
                .setTicker(getString(R.string.app))
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentTitle("Connected to V2Ray")
                .setContentText(getResources().getString(R.string.secure_connection));

        // Each start command calls this again, and reusing NOTIF_ID replaces the existing
        // notification instead of adding another.
        startForeground(NOTIF_ID, mBuilder.build());
    }

    /**
     * Callback object handed to the core in init. Every method returns 0, and setup is the one
     * that acts, building the TUN interface from the parameters the core passes.
     */
    public class V2RayCallback implements V2RayVPNServiceSupportsSet {

        @Override
        public long onEmitStatus(long status, String message) {
            return 0;
        }

        @Override
        public long prepare() {
            return 0;
        }

        @Override
        public long protect(long fd) {
            return 0;
        }

        @Override
        public long setup(String parameters) {
            ForegroundServiceTracker.this.setupTun(parameters);
            return 0;
        }

        @Override
        public long shutdown() {
            return 0;
        }
    }

    private void startV2rayPoint() {
        ServerConfig config = MmkvManager.INSTANCE.decodeServerConfig("SHADOWSOCKS");
        // A core that is already running is left as is, so a repeated start request has no effect.
        // When the config cannot be built, the method returns before the receiver is registered,
        // and unregistering it in onDestroy then throws and is caught.
        if (!v2rayPoint.getIsRunning()) {
            V2rayConfigUtil.Result result = null;
            result = V2rayConfigUtil.INSTANCE.getV2rayConfig(getApplicationContext(), "SHADOWSOCKS");
            if (!result.getStatus()) {
                return;
            }
            try {
                IntentFilter filter = new IntentFilter("app.mox.vpn.action.service");
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                // A failed registration is ignored, and the core still starts. Not exported, so other
                // apps cannot send it the service keys; the system's screen broadcasts still arrive.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(messageReceiver, filter, RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(messageReceiver, filter);
                }
            } catch (Exception e) {
            }
            v2rayPoint.setConfigureFileContent(result.getContent());
            v2rayPoint.setDomainName(config.getV2rayPointDomainAndPort());
            // Must be set before runLoop, because the core's setup callback reaches setupTun, which
            // reads the remarks of this config.
            serverConfig = config;
            // MMKV returns false for a missing key, so both options stay off until they are set.
            v2rayPoint.setEnableLocalDNS(settingsStorage.decodeBool("pref_fake_dns_enabled"));
            v2rayPoint.setForwardIpv6(settingsStorage.decodeBool("pref_forward_ipv6"));
            v2rayPoint.setProxyOnly(false);
            try {
                // Any exception is dropped, and whether the start worked is judged only by
                // getIsRunning below, which picks message 31 or 32 for the UI.
                v2rayPoint.runLoop();
            } catch (Exception e2) {
            }
            if (v2rayPoint.getIsRunning()) {
                MessageUtil.INSTANCE.sendMsg2UI(this, 31, "");
            } else {
                MessageUtil.INSTANCE.sendMsg2UI(this, 32, "");
            }
        }
    }

    private void updateNotification() {
    }

    public void stopV2RayPoint() {
        // Stopping is skipped when the core is not running, so a second call does nothing.
        if (this.v2rayPoint.getIsRunning()) {
            try {
                this.v2rayPoint.stopLoop();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Order: unregister the network callback paired with requestNetwork in setupTun, stop the core,
     * stop the service, then close the TUN descriptor.
     */
    private void stopV2Ray() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // A callback that was never registered, as when setupTun did not reach
                // requestNetwork, makes this call throw IllegalArgumentException, which is caught.
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            } catch (Exception e) {
            }
        }
        stopV2RayPoint();
        // stopSelf leads to onDestroy, which calls this method again, so each step here must
        // tolerate running a second time.
        stopSelf();
        try {
            this.vpnInterface.close();
        } catch (Exception e2) {
        }
    }

    public void setupTun(String parameters) {
        // prepare returns an Intent while the user has not yet agreed to this app acting as the
        // VPN, and in that case no interface is built.
        if (prepare(ForegroundServiceTracker.this) != null) {
            return;
        }
        VpnService.Builder build = new Builder();
        boolean enableLocalDns = this.settingsStorage.decodeBool("pref_fake_dns_enabled");
        String routingMode = this.settingsStorage.decodeString("pref_routing_mode");
        ParamClass paramClass = new ParamClass();
        try {
            // If applyParameters throws, build keeps the fresh Builder, which has no addresses or
            // routes yet.
            build = paramClass.applyParameters(parameters, routingMode, enableLocalDns, build, getApplicationContext());
        } catch (Exception e) {
        }
        build.setSession(this.serverConfig.getRemarks());
        try {
            // The previous descriptor is closed before establish, so a repeated setup call leaves
            // only the new one open.
            if (this.vpnInterface != null) {
                this.vpnInterface.close();
            }
        } catch (Exception ex) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                this.connectivityManager.requestNetwork(this.networkRequest, this.networkCallback);
            } catch (Exception ex) {

            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // false reports the VPN network as unmetered, and this call exists from Android Q on.
            build.setMetered(false);
        }
        try {
            // If establish throws, the whole session is torn down through stopV2Ray and no
            // descriptor is sent.
            this.vpnInterface = build.establish();
        } catch (Exception e2) {
            stopV2Ray();
            return;
        }
        FileDescriptor fd = this.vpnInterface.getFileDescriptor();
        try {
            // Any failure in sendFd is ignored, and the interface stays open.
            new ParamClass().sendFd(getApplicationContext(), fd);
        } catch (Exception e3) {
        }
    }

    /**
     * Static entry point used by the receiver for key 4; it starts the core on the given instance.
     */
    public static void startFromReceiver(ForegroundServiceTracker serviceControl) {
        serviceControl.startV2rayPoint();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * An inner class, so it reaches this service's core and stopV2Ray directly. It runs on the
     * main thread, as does any core start it triggers.
     */
    public class mMsgReceiveTwo extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0. Key 1 is answered with 11 (running) or 12, key 3 stops
            // the service and key 4 starts the core.
            int key = intent.getIntExtra("key", 0);
            if (key == 1) {
                MessageUtil.INSTANCE.sendMsg2UI(context, v2rayPoint.getIsRunning() ? 11 : 12, "");
            }
            if (key == 3) {
                stopV2Ray();
            }
            if (key == 4) {
                startFromReceiver(ForegroundServiceTracker.this);
            }
            if (key == 5) {
                v2rayPoint.getIsRunning();
            }
            String action = intent.getAction();
            action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF);
            action.equalsIgnoreCase(Intent.ACTION_SCREEN_ON);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The policy applies to the calling main thread, where the core is started from init and
        // from the receiver.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        init();
    }

    /**
     * The order matters: storage, the connectivity manager and the core object must exist before
     * startV2rayPoint at the end, because it reads settings and the core state.
     */
    public void init() {
        networkRequest =
                new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                        .build();
        // A plain NetworkCallback with no overrides, so it receives network events but does
        // nothing with them.
        this.networkCallback = new ConnectivityManager.NetworkCallback();


        this.mainStorage = MMKV.mmkvWithID("Main", MMKV.MULTI_PROCESS_MODE);
        this.settingsStorage = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);
        this.connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        this.v2rayPoint = Libv2ray.newV2RayPoint(new V2RayCallback());
        this.v2rayPoint.setPackageName(Utils.INSTANCE.packagePath(getApplicationContext()));
        this.v2rayPoint.setPackageCodePath(getApplicationContext().getApplicationInfo().nativeLibraryDir + "/");
        Seq.setContext(this);
        startV2rayPoint();
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        // Releases the network callback, the core and the TUN descriptor, then the receiver.
        stopV2Ray();
        try {
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("DefaultSPForMMSG", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Runs after onCreate, so the notification appears only after the start attempt there has
        // returned.
        setUpNotification();
        isRunning = true;
        // With START_NOT_STICKY, the system does not recreate the service after killing its
        // process until it is started again.
        return START_NOT_STICKY;
    }


}
