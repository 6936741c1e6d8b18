// Stand-in for the Kotlin runtime's Function0.
package e7;

public interface a_2 {
    Object a();
}
