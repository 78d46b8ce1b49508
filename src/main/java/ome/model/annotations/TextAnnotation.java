/*
 * TextAnnotation is a persistent annotation entity that adds one nullable text column, stored
 * under the "/basic/text/" discriminator and indexed twice for full-text search, under its own
 * name and under "combined_fields". The getter and setter check _loaded first, and unload() nulls
 * the text before the superclass clears its own fields. retrieve, putAt and acceptFilter reach the
 * text through the TEXTVALUE key and pass every other key up. FIELDS joins that key with
 * Annotation's keys. Validation is done by Validator, and the nullable text column never makes it
 * fail.
 */
package ome.model.annotations;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import ome.conditions.ApiUsageException;
import ome.model.IMutable;
import ome.model.IObject;
import ome.util.Validation;
import ome.util.Validator;

/** An annotation holding a text. */
@Entity
@DiscriminatorValue("/basic/text/")
public abstract class TextAnnotation extends Annotation implements Serializable, IObject, IMutable
{

    private static final long serialVersionUID = 3221233858L;

    /** Default constructor. */
    public TextAnnotation() {
        // The id is null, so a new object starts loaded and unsaved.
        this(null, true);
    }

    /** Id-only constructor creating a loaded instance. */
    protected TextAnnotation(Long id) {
        this(id, true);
    }

    /** Creates a loaded instance, or an unloaded proxy which requires an id. */
    public TextAnnotation(Long id, boolean loaded) {
        super(id, loaded);
    }

    /**
     * The key carries the class name, which keeps it apart from the keys that Annotation adds to
     * FIELDS.
     */
    public static final String TEXTVALUE = "ome.model.annotations.TextAnnotation_textValue";

    protected String textValue = null;

    @org.hibernate.search.annotations.Fields({
        @org.hibernate.search.annotations.Field(index = org.hibernate.search.annotations.Index.TOKENIZED),
        @org.hibernate.search.annotations.Field(index = org.hibernate.search.annotations.Index.TOKENIZED, name = "combined_fields")})
    @Column(nullable = true, unique = false, name = "textValue", updatable = true)
    public String getTextValue() {
        // A proxy's text was nulled by unload(), so errorIfUnloaded is called rather than handing
        // back that null as a real value.
        if (!_loaded) errorIfUnloaded();
        return this.textValue;
    }

    public void setTextValue(String textValue) {
        if (!_loaded) errorIfUnloaded();
        this.textValue = textValue;
    }

    public static final Set<String> FIELDS;

    static {
        // The set is built once when the class loads and then wrapped as unmodifiable, so fields()
        // can hand every caller the same instance.
        Set<String> s = new HashSet<String>();
        s.add(TEXTVALUE);
        s.addAll(Annotation.FIELDS);
        FIELDS = Collections.unmodifiableSet(s);
    }

    public Set<String> fields() {
        return FIELDS;
    }

    @Transient
    public boolean isValid() {
        return Validator.validate(this).isValid();
    }

    public Validation validate() {
        return Validator.validate(this);
    }

    // Fields are written directly, so this also works on an unloaded instance.
    public boolean acceptFilter(ome.util.Filter filter) {
        try {
            // A filter that returns something other than a String makes the cast throw, and that
            // exception has no InstantiationException cause, so it is rethrown.
            this.textValue = (String) filter.filter(TEXTVALUE, this.textValue);
            return super.acceptFilter(filter);
        } catch (RuntimeException re) {
            // The object becomes a proxy and reports success instead of failing.
            if (re.getCause() instanceof InstantiationException) {
                unload();
                return true;
            }
            throw re;
        }
    }

    @Override
    public String toString() {
        String name = getClass().getName();
        StringBuilder sb = new StringBuilder(name.length() + 24);
        sb.append(name);
        // An unsaved object has no id, so its hash code tells it apart, for example
        // "<class>:Hash_<hash>", while id 5 gives "<class>:Id_5".
        if (this.id == null) {
            sb.append(":Hash_");
            sb.append(hashCode());
        } else {
            sb.append(":Id_");
            sb.append(this.id);
        }
        return sb.toString();
    }

    // Known keys go through the getters, so all but the id throw on an unloaded object. Other
    // keys are looked up in the dynamic fields.
    public Object retrieve(String field) {
        if (field == null) return null;
        if (field.equals(TEXTVALUE)) return getTextValue();
        return super.retrieve(field);
    }

    public void putAt(String field, Object value) {
        // A null key is ignored and nothing is stored.
        if (field == null) return;
        if (field.equals(TEXTVALUE)) setTextValue((String) value);
        else super.putAt(field, value);
    }

    /** Nulls every field but the id. */
    public void unload() {
        this._loaded = false;
        this.textValue = null;
        super.unload();
    }

    protected void throwNullCollectionException(String propertyName) {
        throw new ApiUsageException("Error updating collection:" + propertyName + "\n"
                + "Collection is currently null. This can be seen\n"
                + "by testing \"sizeOf" + propertyName + " < 0\". This implies\n"
                + "that this collection was unloaded. Please refresh this object\n"
                + "in order to update this collection.\n");
    }

}
