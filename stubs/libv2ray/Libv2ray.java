// Stand-in for libv2ray.Libv2ray (the V2Ray core, Go code built with gomobile; no served package).
package libv2ray;

public abstract class Libv2ray {
    public static V2RayPoint newV2RayPoint(V2RayVPNServiceSupportsSet supportSet) {
        return new V2RayPoint(supportSet);
    }
}
