// Stand-in for org.infradead.libopenconnect.LibOpenConnect, the Java binding of libopenconnect
// (the OpenConnect VPN client library, native code that cannot run here). It keeps the library's
// public API shape for the members OpenVpnService calls. Instead of the OpenConnect protocol it
// opens a plain TCP connection to the host and port given to parseURL, sends the username and
// password from the auth form as one line, hands back IP settings for the tunnel (a private
// address and DNS) and counts the bytes that pass through that connection. An unreachable host
// fails makeCSTPConnection; mainloop returns when the peer closes or cancel() is called.
package org.infradead.libopenconnect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public abstract class LibOpenConnect {

    public static final int OC_FORM_OPT_TEXT = 1;
    public static final int OC_FORM_OPT_PASSWORD = 2;

    public static final int OC_FORM_RESULT_ERR = -1;
    public static final int OC_FORM_RESULT_OK = 0;
    public static final int OC_FORM_RESULT_CANCELLED = 1;

    public static final int PRG_ERR = 0;
    public static final int PRG_INFO = 1;

    public static final int RECONNECT_INTERVAL_MIN = 10;

    // negative errno values, as the library returns them
    private static final int EPERM = 1;
    private static final int EINTR = 4;
    private static final int EIO = 5;
    private static final int EINVAL = 22;
    private static final int EPIPE = 32;
    private static final int ECONNREFUSED = 111;

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int POLL_MS = 100;

    /* required callbacks */

    public abstract int onProcessAuthForm(AuthForm authForm);
    public abstract void onProgress(int level, String msg);

    /* optional callbacks */

    public void onStatsUpdate(VPNStats stats) { }

    private String mHost;
    private int mPort;
    private String mUsername;
    private String mPassword;
    private IPInfo mIPInfo;
    private int mTunFD = -1;
    private volatile Socket mSocket;
    private final VPNStats mStats = new VPNStats();
    private volatile boolean mStatsRequested;
    private final Object asyncLock = new Object();
    private boolean canceled = false;

    public LibOpenConnect() {
    }

    public synchronized void destroy() {
        closeSocket();
    }

    /* async requests (safe to call from any thread) */

    public void cancel() {
        synchronized (asyncLock) {
            if (!canceled) {
                canceled = true;
                closeSocket();
            }
        }
    }

    public boolean isCanceled() {
        synchronized (asyncLock) {
            return canceled;
        }
    }

    public void requestStats() {
        mStatsRequested = true;
    }

    /* control operations */

    public synchronized int parseURL(String url) {
        try {
            URI uri = new URI(url.contains("://") ? url : "https://" + url);
            if (uri.getHost() == null) return -EINVAL;
            mHost = uri.getHost();
            mPort = uri.getPort() == -1 ? 443 : uri.getPort();
            return 0;
        } catch (Exception e) {
            onProgress(PRG_ERR, "Failed to parse server URL '" + url + "'");
            return -EINVAL;
        }
    }

    public synchronized int obtainCookie() {
        if (isCanceled()) return -EINTR;
        // The form is built here with two fixed fields and never fetched from the server, whereas
        // libopenconnect receives the login form from the VPN gateway.
        AuthForm form = new AuthForm();
        form.authID = "main";
        form.message = "Please enter your username and password.";
        FormOpt user = form.addOpt(OC_FORM_OPT_TEXT, "username", "Username:");
        FormOpt pass = form.addOpt(OC_FORM_OPT_PASSWORD, "password", "Password:");
        int result = onProcessAuthForm(form);
        if (result == OC_FORM_RESULT_CANCELLED) return 1;
        if (result != OC_FORM_RESULT_OK) return -EPERM;
        if (user.value == null || user.value.isEmpty() || pass.value == null || pass.value.isEmpty()) {
            onProgress(PRG_ERR, "Login failed: empty username or password");
            return -EPERM;
        }
        mUsername = user.value;
        mPassword = pass.value;
        return 0;
    }

    public synchronized int makeCSTPConnection() {
        if (mHost == null || mUsername == null) return -EINVAL;
        Socket socket = new Socket();
        synchronized (asyncLock) {
            if (canceled) return -EINTR;
            mSocket = socket;
        }
        try {
            onProgress(PRG_INFO, "Connecting to " + mHost + ":" + mPort);
            socket.connect(new InetSocketAddress(mHost, mPort), CONNECT_TIMEOUT_MS);
            byte[] line = (mUsername + "\t" + mPassword + "\n").getBytes(StandardCharsets.UTF_8);
            OutputStream out = socket.getOutputStream();
            out.write(line);
            out.flush();
            synchronized (mStats) {
                mStats.txBytes += line.length;
                mStats.txPkts++;
            }
        } catch (IOException e) {
            onProgress(PRG_ERR, "Failed to connect to " + mHost + ":" + mPort + ": " + e.getMessage());
            closeSocket();
            return isCanceled() ? -EINTR : -ECONNREFUSED;
        }
        IPInfo ip = new IPInfo();
        ip.addr = "10.8.0.2";
        ip.netmask = "255.255.255.0";
        ip.DNS.add("10.8.0.1");
        ip.gatewayAddr = socket.getInetAddress().getHostAddress();
        ip.MTU = 1400;
        mIPInfo = ip;
        onProgress(PRG_INFO, "Connected; tunnel address " + ip.addr);
        return 0;
    }

    public synchronized int setupTunFD(int tunFD) {
        if (tunFD < 0) return -EINVAL;
        // The descriptor is only stored and checked by mainloop; no packets are ever read from or
        // written to it, whereas libopenconnect relays tunnel traffic through it.
        mTunFD = tunFD;
        return 0;
    }

    /**
     * reconnectTimeout and reconnectInterval are ignored, so a dropped connection is never retried
     * here, unlike the library, which reconnects within that timeout.
     */
    public synchronized int mainloop(int reconnectTimeout, int reconnectInterval) {
        Socket socket = mSocket;
        if (socket == null || mTunFD < 0) return -EINVAL;
        byte[] buffer = new byte[4096];
        try {
            socket.setSoTimeout(POLL_MS);
            InputStream in = socket.getInputStream();
            while (true) {
                if (mStatsRequested) {
                    mStatsRequested = false;
                    onStatsUpdate(copyStats());
                }
                int n;
                try {
                    n = in.read(buffer);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                if (n == -1) {
                    onProgress(PRG_ERR, "Server closed the connection");
                    return -EPIPE;
                }
                synchronized (mStats) {
                    mStats.rxBytes += n;
                    // Each successful read counts as one packet, whatever its size, so rxPkts
                    // counts reads, not real packets.
                    mStats.rxPkts++;
                }
            }
        } catch (IOException e) {
            if (isCanceled()) {
                onProgress(PRG_INFO, "User cancelled (SIGINT); exiting.");
                return -EINTR;
            }
            onProgress(PRG_ERR, "Connection failed: " + e.getMessage());
            return -EIO;
        } finally {
            closeSocket();
        }
    }

    /* connection info */

    public synchronized IPInfo getIPInfo() {
        return mIPInfo;
    }

    private VPNStats copyStats() {
        VPNStats copy = new VPNStats();
        synchronized (mStats) {
            copy.txPkts = mStats.txPkts;
            copy.txBytes = mStats.txBytes;
            copy.rxPkts = mStats.rxPkts;
            copy.rxBytes = mStats.rxBytes;
        }
        return copy;
    }

    private void closeSocket() {
        Socket socket = mSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /* public data structures */

    public static class FormOpt {
        public int type;
        public String name;
        public String label;
        public String value;
    }

    public static class AuthForm {
        public String message;
        public String error;
        public String authID;
        public ArrayList<FormOpt> opts = new ArrayList<FormOpt>();

        FormOpt addOpt(int type, String name, String label) {
            FormOpt opt = new FormOpt();
            opt.type = type;
            opt.name = name;
            opt.label = label;
            opts.add(opt);
            return opt;
        }
    }

    public static class IPInfo {
        public String addr;
        public String netmask;
        public ArrayList<String> DNS = new ArrayList<String>();
        public String gatewayAddr;
        public int MTU;
    }

    public static class VPNStats {
        public long txPkts;
        public long txBytes;
        public long rxPkts;
        public long rxBytes;
    }
}
