// Stand-in for the Kotlin runtime's Intrinsics.areEqual.
package internal;

import java.util.Objects;

public final class KotlinIntrinsics {
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
