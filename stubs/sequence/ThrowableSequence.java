// Stand-in for the Kotlin runtime's Sequence, as the files use it for cause chains.
package sequence;

import java.util.Iterator;

public interface ThrowableSequence {
    Iterator iterator();
}
