package ome.util;

import java.util.Map;

/**
 * Visitor handed each field of an object by {@link ome.model.IObject#acceptFilter(Filter)}. The
 * object stores what the filter returns in place of the field's value.
 */
public interface Filter {

    /** Returns the value to store for the field, which may be the given one. */
    Object filter(String fieldId, Object o);

    /** Returns the map to store for a map-valued field, such as a count per owner. */
    Map filter(String fieldId, Map m);
}
