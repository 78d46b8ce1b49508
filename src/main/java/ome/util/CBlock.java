package ome.util;

import ome.model.IObject;

/** Code block called for each element by the collect and eachLinked methods. */
public interface CBlock<E> {

    /** Called with one element of type {@code T}; returns the value to collect. */
    <T extends IObject> E call(IObject object);
}
