/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.base;

import java.util.ArrayList;

public class BbList<T> extends ArrayList<T> {

    public interface Iterator<E> extends java.util.Iterator<E> {
    }

    /** Iterates the items that pass the list's filters; a stand-in list has none, so all of them. */
    public Iterator<T> getFilteringIterator() {
        java.util.Iterator<T> items = iterator();
        return new Iterator<T>() {
            @Override
            public boolean hasNext() {
                return items.hasNext();
            }

            @Override
            public T next() {
                return items.next();
            }
        };
    }
}
