// Stand-in for the Kotlin runtime's constrained sequence: hands on the wrapped iterator.
package sequence;

import java.util.Iterator;

public final class SequenceWrapper implements ThrowableSequence {
    public final ThrowableSequence sequence;

    public SequenceWrapper(ThrowableSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public Iterator iterator() {
        // A second iterator() call works here, unlike Kotlin's constrainOnce, which throws
        // IllegalStateException.
        return sequence.iterator();
    }
}
