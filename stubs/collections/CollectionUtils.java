// Stand-in for the Kotlin runtime's toSet, done with the JDK (insertion-ordered).
package collections;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CollectionUtils {
    public static Set toSet(Collection elements) {
        // Always a new mutable LinkedHashSet, unlike Kotlin, which gives a read-only empty or
        // one-element set for 0 or 1 elements.
        return new LinkedHashSet(elements);
    }
}
