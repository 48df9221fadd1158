package app.mox.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.VpnService;

import app.mox.ShadowVpnBuilder;
import app.mox.vpn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ParamClassTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clears the recorded calls, applies the parameters to a new Builder and returns its mConfig
     * for field checks.
     */
    private Object config(String parameters, String routingMode, boolean localDns) {
        ShadowVpnBuilder.calls.clear();
        VpnService.Builder builder = Robolectric.buildService(VpnService.class).get().new Builder();
        new ParamClass().applyParameters(parameters, routingMode, localDns, builder, app);
        return ReflectionHelpers.getField(builder, "mConfig");
    }

    @Test
    public void applyParametersAppliesEachFieldAndReplacesRoutesInBypassModes() {
        // Space-separated fields whose letter picks the call: m for MTU, s for search domain, a
        // for address with prefix, r for route, d for DNS.
        String parameters = "m,1500 s,corp.example a,26.26.26.1,30 r,0.0.0.0,0 a,da26:2626::1,126 r,::,0 d,9.9.9.9";
        Object vpnConfig = config(parameters, "0", true);
        assertEquals(1500, (int) ReflectionHelpers.getField(vpnConfig, "mtu"));
        assertEquals(List.of("corp.example"), ReflectionHelpers.getField(vpnConfig, "searchDomains"));
        assertEquals(List.of("a 26.26.26.1/30", "r 0.0.0.0/0", "a da26:2626::1/126", "r ::/0", "d 9.9.9.9"), ShadowVpnBuilder.calls);

        config(parameters, "1", false);
        List<String> expected = new ArrayList<>(List.of("a 26.26.26.1/30"));
        String[] bypass = app.getResources().getStringArray(R.array.bypass_private_ip_address);
        for (String route : bypass) expected.add("r " + route);
        expected.addAll(List.of("a da26:2626::1/126", "r 2000::/3", "d 9.9.9.9", "d 1.1.1.1"));
        assertEquals(expected, ShadowVpnBuilder.calls);

        config("r,10.0.0.0,8", "3", true);
        // In mode 3 the given route is discarded and only the bypass routes are added.
        assertTrue(ShadowVpnBuilder.calls.size() == bypass.length && !ShadowVpnBuilder.calls.contains("r 10.0.0.0/8"));
    }
}
