// Stand-in for the Kotlin runtime's sequence iterator: walks a ThrowableIterable.
package sequence;

import java.util.Iterator;

public final class CauseIterator implements Iterator {
    public final Iterator iterator;

    public CauseIterator(ThrowableIterable sequence) {
        this.iterator = sequence.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
