package ome.conditions;

/**
 * Thrown when the model is used in a way its API does not allow, such as building a proxy without
 * an id or updating a collection that was unloaded.
 */
public class ApiUsageException extends RuntimeException {

    private static final long serialVersionUID = 3221233858L;

    public ApiUsageException(String message) {
        super(message);
    }
}
