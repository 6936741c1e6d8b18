// Stand-in for a kotlinx.coroutines context element type.
package n7;

public interface r_2 extends v6.e_2 {
}
