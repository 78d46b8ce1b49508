package ome.model.acquisition;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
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
import javax.persistence.Transient;
import javax.persistence.Version;

import ome.conditions.ApiUsageException;
import ome.model.IMutable;
import ome.model.IObject;
import ome.model.internal.GraphHolder;
import ome.model.internal.Permissions;
import ome.model.meta.Event;
import ome.model.meta.Experimenter;
import ome.model.meta.ExperimenterGroup;
import ome.model.meta.ExternalInfo;
import ome.util.DetailsFieldBridge;
import ome.util.Validation;
import ome.util.Validator;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.FilterDefs;
import org.hibernate.annotations.Filters;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.ParamDef;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Target;
import org.hibernate.search.annotations.ClassBridge;
import org.hibernate.search.annotations.DocumentId;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.Store;

/**
 * Persistent, full-text indexed stage label with a position on three axes and a required name. The
 * filter names declared here must match the constants below. Each condition compares its parameter
 * with a column of the stagelabel table.
 */
@FilterDefs({
    @FilterDef(name = StageLabel.OWNER_FILTER, parameters = @ParamDef(name = "ownerId", type = "java.lang.Long")),
    @FilterDef(name = StageLabel.GROUP_FILTER, parameters = @ParamDef(name = "groupId", type = "java.lang.Long")),
    @FilterDef(name = StageLabel.EVENT_FILTER, parameters = @ParamDef(name = "eventId", type = "java.lang.Long")),
    @FilterDef(name = StageLabel.PERMS_FILTER, parameters = @ParamDef(name = "permsStr", type = "java.lang.String")) })
@Filters(value = {
    @org.hibernate.annotations.Filter(name = StageLabel.OWNER_FILTER, condition = ":ownerId = owner_id"),
    @org.hibernate.annotations.Filter(name = StageLabel.GROUP_FILTER, condition = ":groupId = group_id"),
    @org.hibernate.annotations.Filter(name = StageLabel.EVENT_FILTER, condition = ":eventId = event_id"),
    @org.hibernate.annotations.Filter(name = StageLabel.PERMS_FILTER, condition = ":permsStr = permissions"),
    @org.hibernate.annotations.Filter(name = "securityFilter") })

@Entity
@Table(name = "stagelabel", uniqueConstraints = {})
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@Inheritance(strategy = InheritanceType.JOINED)
@GenericGenerator(name = "seq_stagelabel", strategy = "ome.util.TableIdGenerator", parameters = {
    @Parameter(name = "table_name", value = "seq_table"),
    @Parameter(name = "segment_value", value = "seq_stagelabel"),
    @Parameter(name = "optimizer", value = "pooled"),
    @Parameter(name = "increment_size", value = "50") })
@Indexed(index = "FullText")
@ClassBridge(name = "details", impl = DetailsFieldBridge.class, index = Index.UN_TOKENIZED, store = Store.NO)
public class StageLabel implements Serializable, IObject, IMutable {

    // Changing this breaks deserialization of instances serialized under the current value.
    private static final long serialVersionUID = 3221233858L;

    /* following constants represent filter names */
    public static final java.lang.String OWNER_FILTER = "stagelabel_owner_filter";

    public static final java.lang.String GROUP_FILTER = "stagelabel_group_filter";

    public static final java.lang.String EVENT_FILTER = "stagelabel_event_filter";

    public static final java.lang.String PERMS_FILTER = "stagelabel_perms_filter";

    /* field key of this property for generic access */
    public static final java.lang.String ID = "ome.model.acquisition.StageLabel_id";

    protected java.lang.Long id;

    /**
     * Unique identifier.
     * 
     * @return the value of the property, or null if it has not been set.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq_stagelabel")
    @DocumentId
    public java.lang.Long getId() {
        return this.id;
    }

    /**
     * Generic setter for the identifier.
     * 
     * @param id
     *            The identifier for this instance.
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }

    /* field key of this property for generic access */
    public static final java.lang.String VERSION = "ome.model.acquisition.StageLabel_version";

    // A new instance starts at version 0, and each optimistic-locking check compares this value
    // against the stored row.
    protected java.lang.Integer version = 0;

    /**
     * Used for optimistic locking.
     * 
     * @return Object to be compared against itself to detect concurrent
     *         updates.
     */
    @Version
    @Column(name = "version")
    public java.lang.Integer getVersion() {
        // errorIfUnloaded always throws, so the check only decides whether to fail. The same guard
        // precedes every property access except the id.
        if (!_loaded) {
            errorIfUnloaded();
        }
        return this.version;
    }

    /**
     * Used for optimistic locking.
     * 
     * @param version
     *            Object to be compared against itself to detect concurrent
     *            updates.
     */
    public void setVersion(java.lang.Integer version) {
        if (!_loaded) {
            errorIfUnloaded();
        }
        this.version = version;
    }

    /* field key of this property for generic access */
    public static final java.lang.String POSITIONX = "ome.model.acquisition.StageLabel_positionX";

    protected java.lang.Double positionX = null;

    /**
     * Position of the stage label along the X axis.
     * 
     * @return the value of the property, or null if it has not been set.
     */
    @Fields({
        @Field(index = Index.UN_TOKENIZED),
        @Field(index = Index.TOKENIZED, name = "combined_fields") })
    @Column(columnDefinition = "", nullable = true, unique = false, name = "positionX", updatable = true)
    public java.lang.Double getPositionX() {
        if (!_loaded) {
            errorIfUnloaded();
        }
        return this.positionX;
    }

    /**
     * Position of the stage label along the X axis.
     * 
     * @param positionX
     *            the new value for the property, or null to unset it.
     */
    public void setPositionX(java.lang.Double positionX) {
        if (!_loaded) {
            errorIfUnloaded();
        }
        this.positionX = positionX;
    }

    /* field key of this property for generic access */
    public static final java.lang.String POSITIONY = "ome.model.acquisition.StageLabel_positionY";

    protected java.lang.Double positionY = null;

    /**
     * Position of the stage label along the Y axis.
     * 
     * @return the value of the property, or null if it has not been set.
     */
    @Fields({
        @Field(index = Index.UN_TOKENIZED),
        @Field(index = Index.TOKENIZED, name = "combined_fields") })
    @Column(columnDefinition = "", nullable = true, unique = false, name = "positionY", updatable = true)
    public java.lang.Double getPositionY() {
        if (!_loaded) {
            errorIfUnloaded();
        }
        return this.positionY;
    }

    /**
     * Position of the stage label along the Y axis.
     * 
     * @param positionY
     *            the new value for the property, or null to unset it.
     */
    public void setPositionY(java.lang.Double positionY) {
        if (!_loaded) {
            errorIfUnloaded();
        }
        this.positionY = positionY;
    }

    /* field key of this property for generic access */
    public static final java.lang.String POSITIONZ = "ome.model.acquisition.StageLabel_positionZ";

    protected java.lang.Double positionZ = null;

    /**
     * Position of the stage label along the Z axis.
     * 
     * @return the value of the property, or null if it has not been set.
     */
    @Fields({
        @Field(index = Index.UN_TOKENIZED),
        @Field(index = Index.TOKENIZED, name = "combined_fields") })
    @Column(columnDefinition = "", nullable = true, unique = false, name = "positionZ", updatable = true)
    public java.lang.Double getPositionZ() {
        if (!_loaded) {
            errorIfUnloaded();
        }
        return this.positionZ;
    }

    /**
     * Position of the stage label along the Z axis.
     * 
     * @param positionZ
     *            the new value for the property, or null to unset it.
     */
    public void setPositionZ(java.lang.Double positionZ) {
        if (!_loaded) {
            errorIfUnloaded();
        }
        this.positionZ = positionZ;
    }

    /* field key of this property for generic access */
    public static final java.lang.String NAME = "ome.model.acquisition.StageLabel_name";

    // The column is declared not null, so a label whose name is still null fails at insert even
    // though the setter accepts null.
    protected java.lang.String name = null;

    /**
     * The name of the {@link StageLabel}.
     * 
     * @return the value of the property, or null if it has not been set.
     */
    @Fields({
        // The name is tokenized for word search, while the positions are indexed as single terms.
        // Every property is also copied into combined_fields so that a single search field covers
        // all of them; those copies are all tokenized, because Hibernate Search analyses every
        // field of one name alike, and one untokenized copy would keep the name from word search.
        @Field(index = Index.TOKENIZED),
        @Field(index = Index.TOKENIZED, name = "combined_fields") })
    @Column(columnDefinition = "", nullable = false, unique = false, name = "name", updatable = true)
    public java.lang.String getName() {
        if (!_loaded) {
            errorIfUnloaded();
        }
        return this.name;
    }

    /**
     * The name of the {@link StageLabel}.
     * 
     * @param name
     *            the new value for the property.
     */
    public void setName(java.lang.String name) {
        if (!_loaded) {
            errorIfUnloaded();
        }
        this.name = name;
    }

    /* field key of this property for generic access */
    public static final java.lang.String DETAILS = "ome.model.acquisition.StageLabel_details";

    // Starts as a StageLabel.Details; unload() sets it to null.
    protected ome.model.internal.Details details = new Details();

    /**
     * Ownership, permission and event information of this object.
     * 
     * @return the value of the property, or null if it has not been set.
     */
    @Embedded
    @Target(Details.class)
    public ome.model.internal.Details getDetails() {
        if (!_loaded) {
            errorIfUnloaded();
        }
        return this.details;
    }

    /**
     * Ownership, permission and event information of this object.
     * 
     * @param details
     *            the new value for the property, or null to unset it.
     */
    protected void setDetails(ome.model.internal.Details details) {
        if (!_loaded) {
            errorIfUnloaded();
        }
        // The argument must be a StageLabel.Details or null. Any other Details subclass fails this
        // cast with ClassCastException.
        this.details = (Details) details;
    }

    /**
     * Empty constructor.
     */
    public StageLabel() {
        this((java.lang.Long) null, true /* isLoaded */);
    }

    /**
     * Identifier constructor.
     */
    protected StageLabel(java.lang.Long id) {
        this(id, true /* isLoaded */);
    }

    /**
     * Identifier constructor. An unloaded instance (proxy) requires a
     * non-null id.
     */
    public StageLabel(java.lang.Long id, boolean isLoaded) {
        // The id is set first because the proxy branch below reads it. Field initializers have
        // already run, so _loaded is true and details holds a fresh Details at this point.
        setId(id);

        if (isLoaded) {
            // This must stay in the loaded branch. getDetails() throws on an unloaded instance,
            // and unload() sets details to null.
            getDetails().setContext(this);
        } else {
            // An unloaded instance carries nothing but its id, so a proxy without one could never
            // be resolved. It is rejected with ApiUsageException before any field is cleared.
            if (this.id == null) {
                throw new ApiUsageException(
                        "Id cannot be null for a proxy");
            }
            // After this call, every getter and setter except getId/setId throws
            // IllegalStateException.
            unload();
        }
    }

    /**
     * Useful method for initializing all the non-collection fields.
     * 
     * @param _name
     */
    public StageLabel(java.lang.String _name) {
        // This delegates straight to the full constructor so that details gets its context before
        // the name is set.
        this((java.lang.Long) null /* id */, true /* isLoaded */);

        this.setName(_name);

    }

    /**
     * Returns a new, empty instance of this class.
     * 
     * @return new instance
     */
    public StageLabel newInstance() {
        return new StageLabel();
    }

    /**
     * Returns an unloaded version of this object which carries only its id.
     * 
     * @return unloaded proxy
     */
    public StageLabel proxy() {
        // On an instance without an id this throws ApiUsageException, through the two-argument
        // constructor.
        return new StageLabel(this.id, false);
    }

    /**
     * Returns whether this object contains valid data.
     * 
     * @return boolean
     */
    @Transient()
    public boolean isValid() {
        // Each call runs a full validation, and the result is not cached.
        Validation v = Validator.validate(this);
        return v.isValid();
    }

    /**
     * Validates this object.
     * 
     * @return {@link Validation} containing all requires/nullables/range issues or lack thereof.
     */
    public Validation validate() {
        return Validator.validate(this);
    }

    /**
     * Acceptor of external {@link ome.util.Filter filter implementations}.
     * 
     * @return <code>true</code>
     */
    public boolean acceptFilter(ome.util.Filter f) {
        try {
            // Fields are assigned directly rather than through the setters, so filtering also
            // works on an unloaded instance without tripping errorIfUnloaded(). The filter may
            // replace the id as well.
            this.id = (java.lang.Long) f.filter(
                    "ome.model.acquisition.StageLabel_id", id);
            this.version = (java.lang.Integer) f.filter(
                    "ome.model.acquisition.StageLabel_version", version);
            this.positionX = (java.lang.Double) f.filter(
                    "ome.model.acquisition.StageLabel_positionX", positionX);
            this.positionY = (java.lang.Double) f.filter(
                    "ome.model.acquisition.StageLabel_positionY", positionY);
            this.positionZ = (java.lang.Double) f.filter(
                    "ome.model.acquisition.StageLabel_positionZ", positionZ);
            this.name = (java.lang.String) f.filter(
                    "ome.model.acquisition.StageLabel_name", name);
            this.details = (ome.model.internal.Details) f.filter(
                    "ome.model.acquisition.StageLabel_details", details);

            return true;
        } catch (RuntimeException re) {
            // Only a failure caused by InstantiationException is absorbed. The instance is
            // unloaded, which nulls every field except id, whatever the filter had already
            // assigned, and true is still returned. Any other RuntimeException propagates and
            // leaves the fields assigned so far in place.
            if (re.getCause() instanceof InstantiationException) {
                // A filtered type could not be instantiated
                unload();
                return true;
            }
            // Something else.
            throw re;
        }
    }

    /**
     * Class-name and id of current instance for easy identification.
     * 
     * @return non-null, non-empty string
     */
    public java.lang.String toString() {
        String name = this.getClass().getName();
        // The capacity leaves room for the longest suffix. ":Id_" plus Long.MIN_VALUE is 4 + 20 =
        // 24 characters, while ":Hash_" plus an int needs at most 6 + 11 = 17.
        StringBuilder sb = new StringBuilder(name.length() + 24);
        sb.append(name);
        // This reads the field rather than getId() and appends no other property, so toString is
        // usable on unloaded instances, including inside the errorIfUnloaded message.
        if (this.id == null) {
            sb.append(":Hash_");
            sb.append(hashCode());
        } else {
            sb.append(":Id_");
            sb.append(this.id);
        }
        return sb.toString();
    }

    // The serialVersionUID differs from the enclosing class's by one, so the two serialized forms
    // stay distinct.
    public static class Details extends ome.model.internal.Details {
        private static final long serialVersionUID = 3221233857L;

        /**
         * Returns this subclass so that copies keep the stagelabel mappings declared below.
         */
        public ome.model.internal.Details newInstance() {
            return new Details();
        }

        @Embedded
        public Permissions getPermissions() {
            return super.getPermissions();
        }

        /**
         * Details is embedded in this entity, so these overrides exist only to attach
         * stagelabel-specific column and foreign-key mappings. The external_id link is unique and
         * cannot be changed after insert.
         */
        @ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.MERGE,
                CascadeType.PERSIST, CascadeType.REFRESH })
        @Cascade( { 
            org.hibernate.annotations.CascadeType.LOCK, 
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.PERSIST, 
            org.hibernate.annotations.CascadeType.REPLICATE,
            org.hibernate.annotations.CascadeType.REFRESH,  
            org.hibernate.annotations.CascadeType.SAVE_UPDATE,
            org.hibernate.annotations.CascadeType.EVICT} )
        @JoinColumn(name = "external_id", nullable = true, unique = true, insertable = true, updatable = false)
        @ForeignKey(name = "FKstagelabel_external_id_externalinfo")
        public ExternalInfo getExternalInfo() {
            return super.getExternalInfo();
        }

        /**
         * Owner and group are required columns but may be reassigned after insert.
         */
        @ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.MERGE,
                CascadeType.PERSIST, CascadeType.REFRESH })
        @Cascade( { 
            org.hibernate.annotations.CascadeType.LOCK, 
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.PERSIST, 
            org.hibernate.annotations.CascadeType.REPLICATE,
            org.hibernate.annotations.CascadeType.REFRESH,  
            org.hibernate.annotations.CascadeType.SAVE_UPDATE,
            org.hibernate.annotations.CascadeType.EVICT} )
        @JoinColumn(name = "owner_id", nullable = false, unique = false, insertable = true, updatable = true)
        @ForeignKey(name = "FKstagelabel_owner_id_experimenter")
        public Experimenter getOwner() {
            return super.getOwner();
        }

        /**
         * The creation event is fixed at insert (updatable = false), while update_id below may
         * change on each update.
         */
        @ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.MERGE,
                CascadeType.PERSIST, CascadeType.REFRESH })
        @Cascade( { 
            org.hibernate.annotations.CascadeType.LOCK, 
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.PERSIST, 
            org.hibernate.annotations.CascadeType.REPLICATE,
            org.hibernate.annotations.CascadeType.REFRESH,  
            org.hibernate.annotations.CascadeType.SAVE_UPDATE,
            org.hibernate.annotations.CascadeType.EVICT} )
        @JoinColumn(name = "creation_id", nullable = false, unique = false, insertable = true, updatable = false)
        @ForeignKey(name = "FKstagelabel_creation_id_event")
        public Event getCreationEvent() {
            return super.getCreationEvent();
        }

        @ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.MERGE,
                CascadeType.PERSIST, CascadeType.REFRESH })
        @Cascade( { 
            org.hibernate.annotations.CascadeType.LOCK, 
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.PERSIST, 
            org.hibernate.annotations.CascadeType.REPLICATE,
            org.hibernate.annotations.CascadeType.REFRESH,  
            org.hibernate.annotations.CascadeType.SAVE_UPDATE,
            org.hibernate.annotations.CascadeType.EVICT} )
        @JoinColumn(name = "group_id", nullable = false, unique = false, insertable = true, updatable = true)
        @ForeignKey(name = "FKstagelabel_group_id_experimentergroup")
        public ExperimenterGroup getGroup() {
            return super.getGroup();
        }

        @ManyToOne(fetch = FetchType.LAZY, cascade = { CascadeType.MERGE,
                CascadeType.PERSIST, CascadeType.REFRESH })
        @Cascade( { 
            org.hibernate.annotations.CascadeType.LOCK, 
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.PERSIST, 
            org.hibernate.annotations.CascadeType.REPLICATE,
            org.hibernate.annotations.CascadeType.REFRESH,  
            org.hibernate.annotations.CascadeType.SAVE_UPDATE,
            org.hibernate.annotations.CascadeType.EVICT} )
        @JoinColumn(name = "update_id", nullable = false, unique = false, insertable = true, updatable = true)
        @ForeignKey(name = "FKstagelabel_update_id_event")
        public Event getUpdateEvent() {
            return super.getUpdateEvent();
        }

    }

    /** Enumeration of all fields on ({@link StageLabel}). */
    public final static Set<String> FIELDS;

    static {
        // Dynamic keys stored through putAt never appear in this set.
        Set<String> temp = new HashSet<String>();
        temp.add(ID);
        temp.add(VERSION);
        temp.add(POSITIONX);
        temp.add(POSITIONY);
        temp.add(POSITIONZ);
        temp.add(NAME);
        temp.add(DETAILS);
        // The set is shared by every instance through fields(), so it is wrapped to keep callers
        // from altering it.
        FIELDS = Collections.unmodifiableSet(temp);
    }

    /** Access to the set of all field identifiers. */
    public Set<String> fields() {
        return FIELDS;
    }

    /** Container for values stored under field keys not known to this class. */
    @Transient()
    protected Map<String, Object> _dynamicFields;

    /**
     * Generic accessor to the properties of an instance. No type-safety
     * guaranteed. Returns null for a known property with a null value.
     */
    public Object retrieve(String field) {
        // A null key returns null instead of throwing, and putAt likewise ignores it.
        if (field == null) {
            return null;
        }

        Object rv = null;
        // Known keys go through the getters, so on an unloaded instance every key but ID throws
        // IllegalStateException. Keys are matched with equals against the constants, and an
        // unknown key returns null when nothing was stored under it.
        if (field.equals(ID)) {
            rv = getId();
        } else if (field.equals(VERSION)) {
            rv = getVersion();
        } else if (field.equals(POSITIONX)) {
            rv = getPositionX();
        } else if (field.equals(POSITIONY)) {
            rv = getPositionY();
        } else if (field.equals(POSITIONZ)) {
            rv = getPositionZ();
        } else if (field.equals(NAME)) {
            rv = getName();
        } else if (field.equals(DETAILS)) {
            rv = getDetails();

        } else if (_dynamicFields != null) {
            rv = _dynamicFields.get(field);
        }

        return rv;
    }

    /** Generic set method. */
    public void putAt(String field, Object newValue) {
        if (field == null) {
            return;
        }
        // Each known key casts newValue to the property's type, so a value of the wrong type
        // throws ClassCastException before anything is set.
        if (field.equals(ID)) {
            setId((java.lang.Long) newValue);
        } else if (field.equals(VERSION)) {
            setVersion((java.lang.Integer) newValue);
        } else if (field.equals(POSITIONX)) {
            setPositionX((java.lang.Double) newValue);
        } else if (field.equals(POSITIONY)) {
            setPositionY((java.lang.Double) newValue);
        } else if (field.equals(POSITIONZ)) {
            setPositionZ((java.lang.Double) newValue);
        } else if (field.equals(NAME)) {
            setName((java.lang.String) newValue);
        } else if (field.equals(DETAILS)) {
            setDetails((ome.model.internal.Details) newValue);

        } else {
            // The map is created only when the first unknown key is stored. retrieve treats a null
            // map as "no value".
            if (_dynamicFields == null) {
                _dynamicFields = new HashMap<String, Object>();
            }
            _dynamicFields.put(field, newValue);
        }
    }

    /**
     * loaded flag for lazy loading.
     */
    @Transient()
    protected boolean _loaded = true;

    /** Check if this instance is loaded. */
    @Transient()
    public boolean isLoaded() {
        return this._loaded;
    }

    /** Throws an exception; callers invoke this only on an unloaded instance. */
    protected void errorIfUnloaded() {
        // The message embeds toString(), which reads only the class name, id and hash code.
        throw new java.lang.IllegalStateException("Object unloaded:" + this);
    }

    /**
     * Unload this instance, nulling all fields except the id.
     */
    public void unload() {
        // The id is kept so that the instance can still be identified and reloaded. _dynamicFields
        // and _graphHolder are not cleared here.
        this._loaded = false;

        version = null;

        positionX = null;

        positionY = null;

        positionZ = null;

        name = null;

        details = null;

    }

    /** Holder of all unloaded collections of this object graph. */
    @Transient()
    private transient GraphHolder _graphHolder;

    /**
     * For internal use only. Returns a holder for all required collections
     * which have been unloaded in the current object graph.
     * 
     * @return a mutable instance
     */
    @Transient()
    public final GraphHolder getGraphHolder() {
        // The holder is created lazily. Being transient, it is rebuilt empty after
        // deserialization.
        if (_graphHolder == null) {
            _graphHolder = new GraphHolder();
        }
        return _graphHolder;
    }

    /**
     * Throws a meaningful exception if a particular collection is null due to
     * it having been unloaded. This is considered an
     * {@link ApiUsageException} since the user is referencing a field which
     * they have not yet loaded.
     * 
     * @param fieldName
     */
    protected void throwNullCollectionException(String fieldName) {

        throw new ApiUsageException(
                "Error updating collection:" + fieldName + "\n"
                        + "Collection is currently null. This can be seen\n"
                        + "by testing \"sizeOf" + fieldName
                        + " < 0\". This implies\n"
                        + "that this collection was unloaded. Please refresh this object\n"
                        + "in order to update this collection.\n");
    }

}
