// Stand-in for the Kotlin runtime's generateSequence: seed, next(seed), ... until null.
package sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

import e7.l_2;

public final class ThrowableIterable implements ThrowableSequence {
    public final Throwable seed;
    public final l_2 next;

    public ThrowableIterable(Throwable seed, l_2 next) {
        this.seed = seed;
        this.next = next;
    }

    @Override
    public Iterator iterator() {
        return new Iterator() {
            Object current = seed;

            @Override
            public boolean hasNext() {
                return current != null;
            }

            @Override
            public Object next() {
                if (current == null) {
                    throw new NoSuchElementException();
                }
                Object element = current;
                // next.f runs here at once; Kotlin waits for the following hasNext or next.
                current = ThrowableIterable.this.next.f(element);
                return element;
            }
        };
    }
}
