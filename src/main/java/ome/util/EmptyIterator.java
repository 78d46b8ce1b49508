package ome.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterator over nothing, returned for a null collection. */
public class EmptyIterator<T> implements Iterator<T> {

    public boolean hasNext() {
        return false;
    }

    public T next() {
        throw new NoSuchElementException("Empty iterator.");
    }
}
