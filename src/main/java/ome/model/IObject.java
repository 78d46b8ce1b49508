package ome.model;

import java.util.Set;

import ome.model.internal.Details;
import ome.model.internal.GraphHolder;
import ome.util.Filter;
import ome.util.Validation;

/** Central interface of every persistent entity of the model. */
public interface IObject {

    /** Id of the object. Null if not yet persisted. */
    Long getId();

    void setId(Long id);

    /** Ownership, permissions and event information of this object. */
    Details getDetails();

    /** Whether the non-id fields of this object are loaded, as opposed to a proxy. */
    boolean isLoaded();

    /** Nulls all the non-id fields, turning this object into a proxy. */
    void unload();

    boolean isValid();

    Validation validate();

    /** Returns a new empty instance of the same class. */
    IObject newInstance();

    /** Returns an unloaded instance carrying this object's id. */
    IObject proxy();

    /** Hands every field to the filter, storing what it returns. */
    boolean acceptFilter(Filter filter);

    /** The keys accepted by {@link #retrieve(String)} and {@link #putAt(String, Object)}. */
    Set<String> fields();

    Object retrieve(String field);

    void putAt(String field, Object value);

    GraphHolder getGraphHolder();
}
