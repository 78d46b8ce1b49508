package ome.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.JoinColumn;

import ome.model.IObject;

/**
 * Checks an object against its mapping: every property whose column or join column is declared
 * not nullable must be set. The details are not checked, and a read-only element collection is
 * filled by the database.
 */
public class Validator {

    public static Validation validate(IObject object) {
        Validation v = new Validation();
        // An unloaded proxy carries only its id, so there is nothing to check.
        if (object == null || !object.isLoaded()) {
            return v;
        }
        for (Method m : object.getClass().getMethods()) {
            if (!m.getName().startsWith("get") || m.getParameterTypes().length != 0
                    || m.getName().equals("getDetails") || m.isAnnotationPresent(ElementCollection.class)) {
                continue;
            }
            Column column = m.getAnnotation(Column.class);
            JoinColumn joinColumn = m.getAnnotation(JoinColumn.class);
            boolean required = (column != null && !column.nullable())
                    || (joinColumn != null && !joinColumn.nullable());
            if (required && invoke(object, m) == null) {
                String property = Character.toLowerCase(m.getName().charAt(3)) + m.getName().substring(4);
                v.addError(object.getClass().getName() + "." + property + " is required but null");
            }
        }
        return v;
    }

    private static Object invoke(IObject object, Method m) {
        try {
            return m.invoke(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
