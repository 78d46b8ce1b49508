package ome.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Result of {@link Validator#validate(ome.model.IObject)}: valid unless it holds an error. */
public class Validation {

    private final List<String> errors = new ArrayList<String>();

    void addError(String error) {
        errors.add(error);
    }

    public boolean isValid() {
        return errors.isEmpty();
    }

    /** One message for each problem found. */
    public List<String> getErrors() {
        return Collections.unmodifiableList(errors);
    }
}
