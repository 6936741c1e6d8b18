// Stand-in for the Kotlin runtime's closeFinally: closes, adding a close failure to the cause.
package io;

import java.io.Closeable;

public final class ResourceCloser {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // A null cause makes a close failure a NullPointerException, unlike Kotlin, which rethrows
        // that failure; Kotlin also skips a null closeable.
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }
}
