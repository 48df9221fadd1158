/*
 * Robolectric shadow for VpnService.Builder. Each address, route, DNS and app-filter call appends
 * a one-line tag to the shared calls list and returns the real builder, so chained calls keep
 * working. establish() opens a temporary file read-write.
 */
package app.mox;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The JVM lacks the numeric address parser VpnService.Builder uses, so the tunnel's settings are
 * recorded here and establish() hands back a plain file as the tunnel.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    public static final List<String> calls = new ArrayList<>();

    /**
     * Robolectric injects the builder being shadowed, and each method returns it so the builder's
     * chaining stays intact.
     */
    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        calls.add("a " + address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        calls.add("r " + address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        calls.add("d " + address);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) {
        calls.add("allow " + packageName);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        calls.add("disallow " + packageName);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        // Each call makes a fresh temp file, which is deleted when the JVM exits; the descriptor
        // on it reads and writes like a tunnel descriptor.
        File tun = File.createTempFile("tun", null);
        tun.deleteOnExit();
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
