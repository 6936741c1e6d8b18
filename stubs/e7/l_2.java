// Stand-in for the Kotlin runtime's Function1.
package e7;

public interface l_2 {
    Object f(Object value);
}
