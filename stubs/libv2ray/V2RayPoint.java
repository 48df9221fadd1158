// Stand-in for libv2ray.V2RayPoint (the V2Ray core, Go code built with gomobile; no served package).
// It reads the json config it is given and asks its VPN service to set up the tunnel with the
// core's tunnel parameters (with local dns on, the config's dns servers). It forwards no traffic.
package libv2ray;

import org.json.JSONArray;
import org.json.JSONObject;

public class V2RayPoint {
    private final V2RayVPNServiceSupportsSet supportSet;
    private boolean isRunning = false;
    private String configureFileContent = "";
    private String domainName = "";
    private boolean enableLocalDNS = false;
    private boolean forwardIpv6 = false;
    private boolean proxyOnly = false;
    private String packageName = "";
    private String packageCodePath = "";

    V2RayPoint(V2RayVPNServiceSupportsSet supportSet) {
        this.supportSet = supportSet;
    }

    public boolean getIsRunning() {
        return isRunning;
    }

    public void setConfigureFileContent(String content) {
        this.configureFileContent = content;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setEnableLocalDNS(boolean enableLocalDNS) {
        this.enableLocalDNS = enableLocalDNS;
    }

    public void setForwardIpv6(boolean forwardIpv6) {
        this.forwardIpv6 = forwardIpv6;
    }

    public void setProxyOnly(boolean proxyOnly) {
        this.proxyOnly = proxyOnly;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageCodePath(String packageCodePath) {
        this.packageCodePath = packageCodePath;
    }

    // Throws when the config is not json with an outbound; a failing setup leaves the core stopped.
    public void runLoop() throws Exception {
        if (isRunning) {
            return;
        }
        JSONObject config = new JSONObject(configureFileContent);
        if (config.getJSONArray("outbounds").length() == 0) {
            throw new Exception("no outbound in config");
        }
        if (!proxyOnly) {
            StringBuilder parameters = new StringBuilder("m,1500 a,26.26.26.1,30 r,0.0.0.0,0");
            if (forwardIpv6) {
                parameters.append(" a,da26:2626::1,126 r,::,0");
            }
            // with local dns the config's dns servers serve the tunnel; without, the service adds its own
            JSONObject dns = config.optJSONObject("dns");
            JSONArray servers = dns == null || !enableLocalDNS ? null : dns.optJSONArray("servers");
            for (int i = 0; servers != null && i < servers.length(); i++) {
                // only address literals go to the tunnel; "https://..." or "localhost" are the core's own
                String server = servers.optString(i);
                if (server.matches("[0-9.]+|[0-9a-fA-F:]*:[0-9a-fA-F:.]*")) {
                    parameters.append(" d,").append(server);
                }
            }
            // Only setup is ever called, never prepare or protect, because this core opens no
            // outbound sockets that would have to be kept out of the tunnel, unlike the real core.
            supportSet.setup(parameters.toString());
        }
        isRunning = true;
        supportSet.onEmitStatus(0, "Running");
    }

    public void stopLoop() throws Exception {
        if (!isRunning) {
            return;
        }
        isRunning = false;
        supportSet.shutdown();
        supportSet.onEmitStatus(0, "Closed");
    }
}
