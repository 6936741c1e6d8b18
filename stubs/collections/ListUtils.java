// Stand-in for the Kotlin runtime's listOf, done with the JDK.
package collections;

import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    public static List listOf(String[] elements) {
        return Arrays.asList(elements);
    }
}
