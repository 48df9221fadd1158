package app.mox.ang.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.mox.ang.dto.EConfigType;
import app.mox.ang.dto.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class V2rayConfigUtilTest {
    @Test
    public void configFailsWithoutSavedServer() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is saved yet, so the result reports failure.
        assertFalse(V2rayConfigUtil.INSTANCE.getV2rayConfig(app, "SHADOWSOCKS").getStatus());

        ServerConfig config = ServerConfig.Companion.create(EConfigType.SHADOWSOCKS);
        config.getOutboundBean().getSettings().getServers().get(0).setAddress("127.0.0.1");
        MmkvManager.INSTANCE.encodeShadowSockServerConfig("SHADOWSOCKS", config);
        V2rayConfigUtil.Result result = V2rayConfigUtil.INSTANCE.getV2rayConfig(app, "SHADOWSOCKS");
        assertTrue(result.getStatus() && result.getContent().contains("\"address\":\"127.0.0.1\""));
        // A config saved under SHADOWSOCKS does not satisfy a lookup under another key.
        assertFalse(V2rayConfigUtil.INSTANCE.getV2rayConfig(app, "OTHER").getStatus());
    }
}
