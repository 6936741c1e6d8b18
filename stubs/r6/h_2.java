// Stand-in for the Kotlin runtime's Unit.
package r6;

public final class h_2 {
    public static final h_2 a = new h_2();
}
