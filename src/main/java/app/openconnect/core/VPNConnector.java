/*
 * Binds to OpenVpnService on construction, and once connected registers mUpdateListener with it.
 * Each update reads the service's stats, derives per-report deltas and calls the subclass's
 * onUpdate. The subclass implements onUpdate, and its owner must call unbind when done to remove
 * the listener and release the binding. service is null before connection, after disconnection and
 * after unbind.
 */
package app.openconnect.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.mox.service.OpenVpnService;

import org.infradead.libopenconnect.LibOpenConnect;

/**
 * Binds to OpenVpnService and calls onUpdate on the main thread once bound and after every state
 * change or traffic report. newStats holds the latest byte counts, deltaStats the change since the
 * report before. isActivity tells the service that a screen is showing, so it polls traffic.
 */
public abstract class VPNConnector {
    public OpenVpnService service;
    public LibOpenConnect.VPNStats newStats = new LibOpenConnect.VPNStats();
    public LibOpenConnect.VPNStats deltaStats = new LibOpenConnect.VPNStats();

    private final Context mContext;
    private final boolean mIsActivity;
    private LibOpenConnect.VPNStats mLastStats;
    private boolean mBound;

    /**
     * Registered with the service and removed in unbind; the same instance is used both times.
     */
    private final Runnable mUpdateListener = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A null binder leaves service null, so update does nothing and onUpdate is never
            // called.
            if (binder == null) return;
            service = ((OpenVpnService.LocalBinder) binder).getService();
            service.addUpdateListener(mUpdateListener, mIsActivity);
            update();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public VPNConnector(Context context, boolean isActivity) {
        mContext = context;
        mIsActivity = isActivity;
        Intent intent = new Intent(context, OpenVpnService.class);
        mBound = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public abstract void onUpdate(OpenVpnService service);

    private void update() {
        if (service == null) return;
        LibOpenConnect.VPNStats stats = service.getStats();
        // On the first report newStats takes the stats as they are, and deltaStats stays the
        // all-zero object created with the field.
        if (mLastStats == null) {
            newStats = stats;
            mLastStats = stats;
        } else if (stats != mLastStats) {
            // A new session starts its counters again from zero.
            deltaStats = new LibOpenConnect.VPNStats();
            // The stats are compared by reference, so deltas are computed only when the service
            // hands back a different stats object. For example, previous rxBytes 1000 and new 1500
            // give 500; a new value of 200 is below 1000, so it is taken whole as 200.
            deltaStats.rxBytes = stats.rxBytes >= newStats.rxBytes ? stats.rxBytes - newStats.rxBytes : stats.rxBytes;
            deltaStats.txBytes = stats.txBytes >= newStats.txBytes ? stats.txBytes - newStats.txBytes : stats.txBytes;
            deltaStats.rxPkts = stats.rxPkts >= newStats.rxPkts ? stats.rxPkts - newStats.rxPkts : stats.rxPkts;
            deltaStats.txPkts = stats.txPkts >= newStats.txPkts ? stats.txPkts - newStats.txPkts : stats.txPkts;
            newStats = stats;
            mLastStats = stats;
        }
        onUpdate(service);
    }

    /**
     * This connector raises no dialogs of its own (the credentials come from the saved settings),
     * so there is none to close.
     */
    public void stopActiveDialog() {
    }

    /**
     * The listener is removed before unbinding, while service is still set. mBound keeps a second
     * unbind from calling unbindService again, which throws IllegalArgumentException for a
     * connection that is no longer bound.
     */
    public void unbind() {
        if (service != null) {
            service.removeUpdateListener(mUpdateListener, mIsActivity);
        }
        if (mBound) {
            mContext.unbindService(mConnection);
            mBound = false;
        }
        service = null;
    }
}
