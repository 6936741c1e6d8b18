// Stand-in for the Kotlin runtime's array helpers, done with the JDK.
package collections;

import java.util.Arrays;
import java.util.List;

import e7.l_2;

import format.TextJoiner;

public final class ArrayUtils {
    /** flags is the caller's default-argument mask and is not used. */
    public static String joinToString(byte[] bytes, String separator, l_2 transform, int flags) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            TextJoiner.appendElement(builder, bytes[i], transform);
        }
        return builder.toString();
    }

    public static List asList(String[] elements) {
        return Arrays.asList(elements);
    }
}
