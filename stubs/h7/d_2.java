// Stand-in for the Kotlin runtime's Random.Default: l.a() hands out a java.util.Random.
package h7;

import java.util.Random;

public final class d_2 {
    public static final d_2 l = new d_2();
    public final Random random = new Random();

    public Random a() {
        return random;
    }
}
