// Stand-in for go.Seq, the gomobile runtime that the V2Ray core (libv2ray, Go code, no served package) is
// built with. The stand-in core is plain Java and needs no Android context from it.
package go;

public abstract class Seq {
    /**
     * This ignores the context, unlike gomobile, which hands it to the Go runtime.
     */
    public static void setContext(Object context) {
    }
}
