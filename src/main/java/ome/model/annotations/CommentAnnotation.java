/*
 * Defines the comment kind of text annotation, told apart from other annotation rows by the
 * discriminator value "/basic/text/comment/". It adds no fields, so FIELDS, retrieve, putAt and
 * acceptFilter defer to TextAnnotation, and constructors pass the id and loaded flag straight to
 * it. Its own work is keeping the CommentAnnotation type in newInstance and proxy, and clearing
 * the loaded flag before the superclass unload runs.
 */
package ome.model.annotations;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import ome.model.IMutable;
import ome.model.IObject;
import ome.util.DetailsFieldBridge;

import org.hibernate.search.annotations.Indexed;

@Entity
@Indexed(index="FullText")
@org.hibernate.search.annotations.ClassBridge(name="details",impl=DetailsFieldBridge.class,index=org.hibernate.search.annotations.Index.UN_TOKENIZED,store=org.hibernate.search.annotations.Store.NO)
@DiscriminatorValue("/basic/text/comment/")
public class CommentAnnotation
    extends TextAnnotation
    implements java.io.Serializable, IObject, IMutable
{

    private static final long serialVersionUID = 3221233858L;

    public static final String OWNER_FILTER = "commentannotation_owner_filter";

    public static final String GROUP_FILTER = "commentannotation_group_filter";

    public static final String EVENT_FILTER = "commentannotation_event_filter";

    public static final String PERMS_FILTER = "commentannotation_perms_filter";

    /** Default constructor. */
    public CommentAnnotation(){
         this(null,true);
    }

    /** Constructor for proxy construction. For internal use only */
    protected CommentAnnotation(Long id){
         this(id,true);
    }

    /** Constructor for proxy construction. Never invoked by Hibernate. */
    public CommentAnnotation(Long id,boolean loaded){
       // All id checks and proxy setup happen in the superclass constructor with the same
       // arguments.
       super(id,loaded);
    }

    @javax.persistence.Transient
    public boolean isValid() {
		    return ome.util.Validator.validate(this).isValid();
	}

	public ome.util.Validation validate() {
		    return ome.util.Validator.validate(this);
	}



    /* (non-Javadoc)
	 * @see ome.model.IObject#newInstance()
	 */
    public CommentAnnotation newInstance(){
        return new CommentAnnotation();
    }

    /* (non-Javadoc)
	 * @see ome.model.IObject#proxy()
	 */
	public CommentAnnotation proxy(){
		// The id comes from the inherited field; the result is an unloaded CommentAnnotation, not
		// a plain TextAnnotation.
		return new CommentAnnotation(this.id, false);
	}

    /* (non-Javadoc)
	 * @see ome.model.IObject#acceptFilter(ome.util.Filter)
	 */
    public boolean acceptFilter(ome.util.Filter filter)
    {
        try
        {
            // If the superclass filtering throws a RuntimeException caused by
            // InstantiationException, this object is unloaded and true is returned; other
            // exceptions propagate.
            return super.acceptFilter(filter);
        }
        catch (RuntimeException re)
        {
            if (re.getCause() instanceof InstantiationException)
            {
                unload();
                return true;
            }
            throw re;
        }
    }

    @Override
    public String toString(){
        String name = getClass().getName();
        final StringBuilder sb = new StringBuilder(name.length() + 24);
        sb.append(name);
        if (this.id == null)
        {
            sb.append(":Hash_");
            sb.append(hashCode());
        }
        else
        {
            sb.append(":Id_");
            sb.append(this.id);
        }
        return sb.toString();
    }

    /* (non-Javadoc)
	 * @see ome.model.IObject#fields()
	 */
    public Set<String> fields()
    {
        return FIELDS;
    }

    /* (non-Javadoc)
	 * @see ome.model.IObject#retrieve(java.lang.String)
	 */
    public Object retrieve(String field)
    {
        // A null key returns null here; every other key, known or dynamic, is handled by the
        // superclass.
        if (field == null)
        {
            return null;
        }
        return super.retrieve(field);
    }

    /* (non-Javadoc)
	 * @see ome.model.IObject#putAt(java.lang.String, java.lang.Object)
	 */
    public void putAt(String field, Object value)
    {
        if (field == null)
        {
            return;
        }
        super.putAt(field, value);
    }

    public static final Set<String> FIELDS;

    static {
        Set<String> _temp = new HashSet<String>();
        // Copies the superclass keys unchanged into a separate unmodifiable set, since this type
        // adds no properties.
        _temp.addAll(TextAnnotation.FIELDS);
        FIELDS = Collections.unmodifiableSet(_temp);
    }

    public void unload()
    {
        // The loaded flag drops before the superclass clears its fields.
        _loaded = false;
        super.unload();
    }

    protected void throwNullCollectionException(String propertyName)
    {
        // Always throws ApiUsageException with the same refresh advice as other model classes.
        throw new ome.conditions.ApiUsageException("Error updating collection:"
                + propertyName + "\n" + "Collection is currently null. This can be seen\n"
                + "by testing \"sizeOf" + propertyName + " < 0\". This implies\n"
                + "that this collection was unloaded. Please refresh this object\n"
                + "in order to update this collection.\n");
    }

}
