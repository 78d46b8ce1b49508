/*
 * Maps a persistent link row that joins a Channel parent to an Annotation child, with owner,
 * group, events, permissions and external info held in a nested Details subclass. An instance is
 * either loaded, holding version, endpoints and details, or an unloaded proxy that keeps only its
 * id. Every property accessor except the id ones checks the _loaded flag and throws
 * IllegalStateException on a proxy. Generic access runs on class-qualified string keys: fields()
 * lists the five mapped keys, retrieve and putAt dispatch on them and fall back to a lazily
 * created map of extra values, and acceptFilter passes each field through a filter and stores the
 * result. unload() is the only way from loaded to unloaded, used by the proxy constructor and by
 * acceptFilter.
 */
package ome.model.annotations;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import ome.conditions.ApiUsageException;
import ome.model.IAnnotationLink;
import ome.model.IMutable;
import ome.model.IObject;
import ome.util.DetailsFieldBridge;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.FilterDefs;
import org.hibernate.annotations.Filters;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.ParamDef;
import org.hibernate.annotations.Parameter;

/**
 * The table allows one row per parent, child and owner, so the same channel-annotation pairing can
 * repeat only across owners; ids come from a table-based generator with a pooled optimizer in
 * blocks of 50.
 */
@FilterDefs({
// Each definition declares one typed parameter; for example, enabling the owner filter with
// ownerId 5 keeps only rows whose owner_id is 5.
@FilterDef(name = ChannelAnnotationLink.OWNER_FILTER, parameters = {
    @ParamDef(name = "ownerId", type = "java.lang.Long") }),
@FilterDef(name = ChannelAnnotationLink.GROUP_FILTER, parameters = {
    @ParamDef(name = "groupId", type = "java.lang.Long") }),
@FilterDef(name = ChannelAnnotationLink.EVENT_FILTER, parameters = {
    @ParamDef(name = "eventId", type = "java.lang.Long") }),
@FilterDef(name = ChannelAnnotationLink.PERMS_FILTER, parameters = {
    @ParamDef(name = "permsStr", type = "java.lang.String") }) 
})
@Filters({
// Conditions are SQL fragments over this table's columns; "securityFilter" has no condition here,
// so its own definition's default condition applies.
@Filter(name = ChannelAnnotationLink.OWNER_FILTER, condition = ":ownerId = owner_id"),
@Filter(name = ChannelAnnotationLink.GROUP_FILTER, condition = ":groupId = group_id"),
@Filter(name = ChannelAnnotationLink.EVENT_FILTER, condition = ":eventId = event_id"),
@Filter(name = ChannelAnnotationLink.PERMS_FILTER, condition = ":permsStr = permissions"), 
@Filter(name = "securityFilter")
})
@Entity
@Table(name="channelannotationlink", uniqueConstraints = {
    @UniqueConstraint(columnNames = { "parent", "child", "owner_id" }) })
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@Inheritance( strategy = InheritanceType.JOINED )
@GenericGenerator(name="seq_channelannotationlink",strategy="ome.util.TableIdGenerator",
    parameters = {
    @Parameter( name = "table_name", value = "seq_table"),
    @Parameter( name = "segment_value", value = "seq_channelannotationlink"),
    @Parameter( name = "optimizer", value = "pooled"),
    @Parameter( name = "increment_size", value = "50")
})
@org.hibernate.search.annotations.Indexed(index="FullText")
@org.hibernate.search.annotations.ClassBridge(name="details",impl=DetailsFieldBridge.class,index=org.hibernate.search.annotations.Index.UN_TOKENIZED,store=org.hibernate.search.annotations.Store.NO)
public class ChannelAnnotationLink
    implements java.io.Serializable, IObject, IMutable, IAnnotationLink
{

    private static final long serialVersionUID = 3221233858L;

    // The filter annotations above refer to these constants, so code enabling a filter by name
    // must use the same strings.
    public static final String OWNER_FILTER = "channelannotationlink_owner_filter";

    public static final String GROUP_FILTER = "channelannotationlink_group_filter";

    public static final String EVENT_FILTER = "channelannotationlink_event_filter";

    public static final String PERMS_FILTER = "channelannotationlink_perms_filter";

    // Keys like this one, prefixed with the class name, are what retrieve, putAt and acceptFilter
    // dispatch on and what FIELDS lists.
    public static final String ID = "ome.model.annotations.ChannelAnnotationLink_id";

    /** id -  primary key. */
    protected Long id;

    /** id - primary key.  */
    @Id
    @GeneratedValue( strategy = GenerationType.SEQUENCE, generator = "seq_channelannotationlink" )
    @org.hibernate.search.annotations.DocumentId
    public Long getId(){
        return id;
    }

    /** id - primary key.  */
    public void setId(Long id){
        this.id=id;
    }

    /** Default constructor. */
    public ChannelAnnotationLink(){
         // Delegating with loaded=true gives a loaded object whose details take this link as their
         // context.
         this(null,true);
    }

    /** Constructor for proxy construction. For internal use only */
    protected ChannelAnnotationLink(Long id){
         this(id,true);
    }

    /** Constructor for proxy construction. Never invoked by Hibernate. */
    public ChannelAnnotationLink(Long id,boolean loaded){
         // The id is stored first so the null check below sees the argument.
         setId(id);
        if (loaded) {
            // Only loaded objects register themselves as the details context; a proxy's details
            // are cleared by unload.
            getDetails().setContext(this);
        } else {
            // A proxy needs an id: (null, false) throws ApiUsageException, while (7L, false) gives
            // a proxy holding only id 7.
            if (this.id == null) {
                throw new ApiUsageException("Id cannot be null for a proxy");
            } else {
                unload();
            }
        }
    }

    /** full constructor */
    public ChannelAnnotationLink( IObject _parent, IObject _child ){
         // The delegate sets up the details context; the setters then pass their loaded check
         // because _loaded starts as true.
         this(null,true);
        setParent(_parent);
        setChild(_child);
    }

    public static final String VERSION = "ome.model.annotations.ChannelAnnotationLink_version";

    /** nullable persistent field */
    protected Integer version=0;

    /** nullable persistent field */
    @javax.persistence.Version
    @javax.persistence.Column(name="version")
    public Integer getVersion(){
        // errorIfUnloaded always throws, so on a proxy this getter and every other guarded
        // accessor fail rather than return null.
        if (!_loaded) errorIfUnloaded();
        return version;
    }

    /** nullable persistent field */
    public void setVersion(Integer version){
        if (!_loaded) errorIfUnloaded();
        this.version=version;
    }

    public static final String PARENT = "ome.model.annotations.ChannelAnnotationLink_parent";

    /** persistent field */
    protected IObject parent = null;

    /** persistent field */
    @ManyToOne( fetch = FetchType.LAZY,
                 cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH },
                 targetEntity = ome.model.core.Channel.class)
    @Cascade({org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
    @JoinColumn( name = "parent", unique = false, nullable = false, insertable = true, updatable = true)
    @ForeignKey(name="FKchannelannotationlink_parent_channel")
    @org.hibernate.annotations.Target(ome.model.core.Channel.class)
    public IObject getParent(){
        if (!_loaded) errorIfUnloaded();
        return parent;
    }

    /** persistent field */
    public void setParent(IObject parent){
        if (!_loaded) errorIfUnloaded();
        // Any IObject is accepted here; the Channel type is enforced only by the mapping and by
        // the cast in parent().
        this.parent=parent;
    }

    public static final String CHILD = "ome.model.annotations.ChannelAnnotationLink_child";

    /** persistent field */
    protected IObject child = null;

    /** persistent field */
    @ManyToOne( fetch = FetchType.LAZY,
                 cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH },
                 targetEntity = ome.model.annotations.Annotation.class)
    @Cascade({org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
    @JoinColumn( name = "child", unique = false, nullable = false, insertable = true, updatable = true)
    @ForeignKey(name="FKchannelannotationlink_child_annotation")
    @org.hibernate.annotations.Target(ome.model.annotations.Annotation.class)
    public IObject getChild(){
        if (!_loaded) errorIfUnloaded();
        return child;
    }

    /** persistent field */
    public void setChild(IObject child){
        if (!_loaded) errorIfUnloaded();
        // As with the parent, any IObject is stored; only the mapping and child() expect an
        // Annotation.
        this.child=child;
    }

	// Overrides each inherited details getter only to attach this table's mappings: permissions
	// embedded in the row and many-to-one joins for external info, owner, creation event, group
	// and update event.
	public static class Details extends ome.model.internal.Details
	{
@Override
public ome.model.internal.Details newInstance() {
  // Returns this subclass, so new details built through it carry the link-specific mappings.
  return new Details();
}
			private static final long serialVersionUID = 3221233857L;
			/**
			 * Permissions are stored as columns of this link's own row rather than in a joined
			 * table.
			 */
			@Override
			@Embedded
			public ome.model.internal.Permissions getPermissions() {
				return super.getPermissions();
			}

			/**
			 * External info is optional, written at insert and never changed by updates, and at
			 * most one link row may point to a given record.
			 */
			@Override
			@ManyToOne( fetch = FetchType.LAZY,
			     cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH } )
		  @Cascade({org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
				@JoinColumn( name = "external_id", unique = true, nullable = true, insertable = true, updatable = false)
				@ForeignKey(name="FKchannelannotationlink_external_id_externalinfo")
				public ome.model.meta.ExternalInfo getExternalInfo() {
					return super.getExternalInfo();
				}

			/**
			 * Owner is required and may change; owner_id is the column used by the owner filter
			 * and the unique constraint.
			 */
			@Override
			@ManyToOne( fetch = FetchType.LAZY,
			     cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH } )
		  @Cascade({org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
				@JoinColumn( name = "owner_id", unique = false, nullable = false, insertable = true, updatable = true)
				@ForeignKey(name="FKchannelannotationlink_owner_id_experimenter")
				public ome.model.meta.Experimenter getOwner() {
					return super.getOwner();
				}

			/**
			 * The creation event is required and fixed once the row is inserted.
			 */
			@Override
			@ManyToOne( fetch = FetchType.LAZY,
			     cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH } )
		  @Cascade({org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
				@JoinColumn( name = "creation_id", unique = false, nullable = false, insertable = true, updatable = false)
				@ForeignKey(name="FKchannelannotationlink_creation_id_event")
				public ome.model.meta.Event getCreationEvent() {
					return super.getCreationEvent();
				}

			/**
			 * Group is required; group_id is the column the group filter tests.
			 */
			@Override
			@ManyToOne( fetch = FetchType.LAZY,
			     cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH } )
		  @Cascade({org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
				@JoinColumn( name = "group_id", unique = false, nullable = false, insertable = true, updatable = true)
				@ForeignKey(name="FKchannelannotationlink_group_id_experimentergroup")
				public ome.model.meta.ExperimenterGroup getGroup() {
					return super.getGroup();
				}

			/**
			 * The update event is required and, unlike the creation event, may be rewritten on
			 * each update.
			 */
			@Override
			@ManyToOne( fetch = FetchType.LAZY,
			     cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH } )
		  @Cascade({org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
				@JoinColumn( name = "update_id", unique = false, nullable = false, insertable = true, updatable = true)
				@ForeignKey(name="FKchannelannotationlink_update_id_event")
				public ome.model.meta.Event getUpdateEvent() {
					return super.getUpdateEvent();
				}
}
public static final String DETAILS = "ome.model.annotations.ChannelAnnotationLink_details";

// Starts as the link-specific Details; unload sets it to null.
protected ome.model.internal.Details details = new Details();

// Target tells Hibernate to build the nested Details subclass, so the overridden column mappings
// apply.
@Embedded
@org.hibernate.annotations.Target(Details.class)
public ome.model.internal.Details getDetails() {
  if (!_loaded) errorIfUnloaded();
  return details;
}

protected void setDetails(ome.model.internal.Details details) {
  if (!_loaded) errorIfUnloaded();
	// The cast admits only the nested Details subclass; any other Details instance raises
	// ClassCastException.
	this.details=(Details) details;
}
	@javax.persistence.Transient
	public boolean isValid() {
		return ome.util.Validator.validate(this).isValid();
	}

	// Runs the same validation as isValid but returns the result object instead of its boolean.
	public ome.util.Validation validate() {
		return ome.util.Validator.validate(this);
	}



    /* (non-Javadoc)
	 * @see ome.model.IObject#newInstance()
	 */
    public ChannelAnnotationLink newInstance(){
        // Produces an empty loaded link; no id, endpoints or details are copied from this one.
        return new ChannelAnnotationLink();
    }

    /* (non-Javadoc)
	 * @see ome.model.IObject#proxy()
	 */
	public ChannelAnnotationLink proxy(){
		// Copies only the id into an unloaded instance; if this link has no id yet, the
		// constructor throws ApiUsageException.
		return new ChannelAnnotationLink(this.id, false);
	}

    /* (non-Javadoc)
	 * @see ome.model.IObject#acceptFilter(ome.util.Filter)
	 */
    public boolean acceptFilter(ome.util.Filter filter)
    {
        try
        {
            // Fields are read and written directly, skipping the loaded checks, so a proxy can be
            // filtered too; a filter returning the wrong type causes a ClassCastException, which
            // is rethrown below.
            this.id = (java.lang.Long) filter.filter(ID, this.id);
            this.version = (java.lang.Integer) filter.filter(VERSION, this.version);
            this.parent = (ome.model.IObject) filter.filter(PARENT, this.parent);
            this.child = (ome.model.IObject) filter.filter(CHILD, this.child);
            this.details = (ome.model.internal.Details) filter.filter(DETAILS, this.details);
            return true;
        }
        catch (RuntimeException re)
        {
            // A RuntimeException caused by InstantiationException counts as success: fields
            // already replaced stay replaced, then unload clears all but the id.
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
        // Reads the id directly, so it works on proxies; id 12 gives
        // "ome.model.annotations.ChannelAnnotationLink:Id_12", and with no id the hash code
        // follows ":Hash_".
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
        // Returns the shared unmodifiable set; keys added through putAt never appear in it.
        return FIELDS;
    }

    /* (non-Javadoc)
	 * @see ome.model.IObject#retrieve(java.lang.String)
	 */
    public Object retrieve(String field)
    {
        // Mapped keys go through the getters, so on a proxy every key but ID throws
        // IllegalStateException; other keys read the extra map, giving null when nothing was
        // stored.
        if (field == null)
        {
            return null;
        }
        if (field.equals(ID))
        {
            return this.getId();
        }
        if (field.equals(VERSION))
        {
            return this.getVersion();
        }
        if (field.equals(PARENT))
        {
            return this.getParent();
        }
        if (field.equals(CHILD))
        {
            return this.getChild();
        }
        if (field.equals(DETAILS))
        {
            return this.getDetails();
        }
        if (_dynamicFields != null) return _dynamicFields.get(field);
        return null;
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
        // Values for mapped keys are cast to the field type, so a wrong type raises
        // ClassCastException.
        if (field.equals(ID))
        {
            this.setId((java.lang.Long) value);
        }
        else if (field.equals(VERSION))
        {
            this.setVersion((java.lang.Integer) value);
        }
        else if (field.equals(PARENT))
        {
            this.setParent((ome.model.IObject) value);
        }
        else if (field.equals(CHILD))
        {
            this.setChild((ome.model.IObject) value);
        }
        else if (field.equals(DETAILS))
        {
            this.setDetails((ome.model.internal.Details) value);
        }
        else
        {
            // Unknown keys go into a map created on first use, with no loaded check;
            // putAt("score", 3) makes retrieve("score") return 3.
            if (_dynamicFields == null) _dynamicFields = new HashMap<String, Object>();
            _dynamicFields.put(field, value);
        }
    }

    public static final Set<String> FIELDS;

    static {
        // Holds exactly the five mapped keys; the unmodifiable wrapper makes the shared set
        // read-only for callers.
        Set<String> _temp = new HashSet<String>();
        _temp.add(ID);
        _temp.add(VERSION);
        _temp.add(PARENT);
        _temp.add(CHILD);
        _temp.add(DETAILS);
        FIELDS = Collections.unmodifiableSet(_temp);
    }

    // Only unload sets this to false, and nothing in this class sets it back to true.
    @javax.persistence.Transient
    protected boolean _loaded = true;

    // Stays null until putAt receives an unknown key; being transient, its contents are never
    // persisted.
    @javax.persistence.Transient
    protected Map<String, Object> _dynamicFields = null;

    @javax.persistence.Transient
    public boolean isLoaded()
    {
        return _loaded;
    }

    protected void errorIfUnloaded()
    {
        // The message calls toString, which reads only the id, so building it does not re-enter a
        // loaded check.
        throw new IllegalStateException("Object unloaded:" + this);
    }

    public void unload()
    {
        // The id survives so the object can still be identified; after this, getDetails also
        // throws.
        _loaded = false;
        this.version = null;
        this.parent = null;
        this.child = null;
        this.details = null;
    }

    @javax.persistence.Transient
    private transient ome.model.internal.GraphHolder _graphHolder;

    /* (non-Javadoc)
	 * @see ome.model.IObject#getGraphHolder()
	 */
    @javax.persistence.Transient
    public final ome.model.internal.GraphHolder getGraphHolder()
    {
        // The first call creates the holder and later calls return the same one; it is transient
        // and not serialized.
        if (_graphHolder == null)
        {
            _graphHolder = new ome.model.internal.GraphHolder();
        }
        return _graphHolder;
    }

    protected void throwNullCollectionException(String propertyName)
    {
        // Always throws ApiUsageException; the message explains that a null collection means it
        // was unloaded and the object must be refreshed.
        throw new ome.conditions.ApiUsageException("Error updating collection:"
                + propertyName + "\n" + "Collection is currently null. This can be seen\n"
                + "by testing \"sizeOf" + propertyName + " < 0\". This implies\n"
                + "that this collection was unloaded. Please refresh this object\n"
                + "in order to update this collection.\n");
    }

    // Unlike setParent and setChild, this overload accepts only a Channel and an Annotation.
    public void link(ome.model.core.Channel parent, ome.model.annotations.Annotation child)
    {
        this.setParent(parent);
        this.setChild(child);
    }

    public ome.model.core.Channel parent()
    {
        // Casts the stored parent, so a null parent returns null and an unloaded link throws from
        // getParent first.
        return (ome.model.core.Channel) this.getParent();
    }

    public ome.model.annotations.Annotation child()
    {
        // Same pattern as parent(): a null child returns null and a proxy throws before the cast.
        return (ome.model.annotations.Annotation) this.getChild();
    }

}
