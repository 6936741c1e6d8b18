// Stand-in for the Kotlin runtime's generateSequence entry point.
package sequence;

import e7.l_2;

public final class ExceptionUtils {
    public static ThrowableIterable selectCauses(Throwable seed, l_2 next) {
        return new ThrowableIterable(seed, next);
    }
}
