// Stand-in for the Kotlin runtime's empty set.
package collections;

import java.util.Collections;
import java.util.Set;

public final class EmptySets {
    public static final Set INSTANCE = Collections.emptySet();
}
