// Stand-in for libv2ray.V2RayVPNServiceSupportsSet (the V2Ray core's callbacks into its VPN service; the
// core is Go code built with gomobile, no served package).
package libv2ray;

public interface V2RayVPNServiceSupportsSet {
    long onEmitStatus(long status, String message);

    long prepare();

    long protect(long fd);

    // parameters: space separated fields "m,<mtu>", "a,<address>,<prefix>", "r,<address>,<prefix>", "d,<dns>"
    long setup(String parameters);

    long shutdown();
}
