// Stand-in for the Kotlin runtime's duplicate-element failure of setOf.
package r;

public final class k0_2 {
    public static void m(Object element, String prefix) {
        throw new IllegalArgumentException(prefix + element);
    }
}
