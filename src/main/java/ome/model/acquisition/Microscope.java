/*
 * Maps a microscope record (manufacturer, model, lot and serial numbers, a required type link and
 * ownership details) to the microscope table through JPA and Hibernate annotations, and to a
 * full-text index through Hibernate Search. Every typed property getter and setter except those
 * for the id checks a _loaded flag. An instance built through the proxy path or emptied by unload
 * keeps only its id and throws IllegalStateException on any other property access. The key
 * constants drive string-keyed access through retrieve, putAt and acceptFilter, and FIELDS lists
 * them; unknown keys go into a map of dynamic fields. The nested Details subclass attaches this
 * table's foreign-key column mappings to the shared ownership and event data.
 */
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
import ome.model.enums.MicroscopeType;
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
 * Each of the four named filters takes exactly one parameter. When a filter is enabled on a
 * Hibernate session with a bound value, every query on this entity gets the matching condition
 * below added to it.
 */
@FilterDefs({
@FilterDef(name=Microscope.OWNER_FILTER, parameters= { @ParamDef( name="ownerId", type="java.lang.Long" )} ),
@FilterDef(name=Microscope.GROUP_FILTER, parameters= { @ParamDef( name="groupId", type="java.lang.Long" )} ),
@FilterDef(name=Microscope.EVENT_FILTER, parameters= { @ParamDef( name="eventId", type="java.lang.Long" )} ),
@FilterDef(name=Microscope.PERMS_FILTER, parameters= { @ParamDef( name="permsStr", type="java.lang.String" )} )
})
@Filters( {
// Each condition compares the bound parameter with a raw column of the microscope table. For
// example, enabling OWNER_FILTER with ownerId 7 keeps only rows whose owner_id is 7.
@org.hibernate.annotations.Filter(name=Microscope.OWNER_FILTER, condition=":ownerId = owner_id"),
@org.hibernate.annotations.Filter(name=Microscope.GROUP_FILTER, condition=":groupId = group_id"),
@org.hibernate.annotations.Filter(name=Microscope.EVENT_FILTER, condition=":eventId = event_id"),
@org.hibernate.annotations.Filter(name=Microscope.PERMS_FILTER, condition=":permsStr = permissions"),
@org.hibernate.annotations.Filter(name="securityFilter")
})

@Entity
@Table(name="microscope")
@org.hibernate.annotations.Entity (
  selectBeforeUpdate=true
)
@Inheritance(strategy=InheritanceType.JOINED)
@GenericGenerator(name = "seq_microscope", strategy = "ome.util.TableIdGenerator", parameters = { 
    @Parameter( name = "table_name", value = "seq_table"),
    @Parameter( name = "segment_value", value="seq_microscope"),
    @Parameter (name = "optimizer", value = "pooled"),
    @Parameter (name = "increment_size", value = "50")
})
@Indexed(index="FullText")
@ClassBridge(name="details",impl=DetailsFieldBridge.class,
        index=Index.UN_TOKENIZED,
        store=Store.NO)

/** 
* domain entity in the OMERO.blitz environment.
* 
*  
* @see MicroscopeType
* @see Details
*/ 
public class Microscope 
   implements Serializable, IObject, IMutable { 

   private static final long serialVersionUID = 3221233858L;

   // These names are the strings a caller passes to enable the filters declared above. They must
   // stay equal to the names used in the FilterDef and Filter annotations.
   public final static String OWNER_FILTER = "microscope_owner_filter";

   public final static String GROUP_FILTER = "microscope_group_filter";

   public final static String EVENT_FILTER = "microscope_event_filter";

   public final static String PERMS_FILTER = "microscope_perms_filter";


/** simple getter for property id.
* @return id.
**/
@Id
@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq_microscope")
@DocumentId
public Long getId(){
    // Unlike the other Microscope property getters, this one has no _loaded check. An unloaded
    // proxy can therefore still report its id, which proxy(), toString and retrieve(ID) rely on.
    return this.id;
}

/** property for field {@link #id}
* @see #getId()
* @see #setId(Long)
**/
protected Long id;

/** setter for field id. 
* @param id a Long
* @see #getId()
**/
public void setId(Long id){
    // No _loaded check here either, so putAt(ID, ...) still works on an unloaded instance.
    this.id = id;
}


// Key strings like this one are matched with equals in retrieve, putAt and acceptFilter, and all
// of them are collected into FIELDS. A caller must pass the full qualified string.
public final static String VERSION = "ome.model.acquisition.Microscope_version";

/** simple getter for property version.
* @return version.
**/
@Version
@Column(name="version")
public Integer getVersion(){
    // errorIfUnloaded always throws, so this getter never returns a value from an unloaded
    // instance. Every other guarded accessor below follows the same pattern.
    if (!_loaded) errorIfUnloaded();
    // Being the @Version property, this counter is compared and increased by the persistence layer
    // on each update, for optimistic locking. A new instance starts at 0.
    return this.version;
}

/** property for field {@link #version}
* @see #getVersion()
* @see #setVersion(Integer)
**/
protected Integer version = 0;

/** setter for field version. 
* @param version a Integer
* @see #getVersion()
**/
public void setVersion(Integer version){
    if (!_loaded) errorIfUnloaded();
    this.version = version;
}


/** simple getter for property manufacturer.
* @return manufacturer.
**/
@Fields( {
    // Each string property is indexed twice: once under its own name, and once into the shared
    // combined_fields field. A single query on combined_fields can therefore match text in
    // manufacturer, model, lot number or serial number.
    @Field(index = Index.TOKENIZED),
    @Field(index = Index.TOKENIZED, name = "combined_fields")
} )
@Column(
 columnDefinition = "",
 nullable = true,
 unique = false,
 name = "manufacturer",
 updatable = true
)
public String getManufacturer(){
    if (!_loaded) errorIfUnloaded();
    return this.manufacturer;
}

/** property for field {@link #manufacturer}
* @see #getManufacturer()
* @see #setManufacturer(String)
**/
protected String manufacturer = null;

/** setter for field manufacturer. 
* @param manufacturer a String
* @see #getManufacturer()
**/
public void setManufacturer(String manufacturer){
    if (!_loaded) errorIfUnloaded();
    this.manufacturer = manufacturer;
}


/** simple getter for property model.
* @return model.
**/
@Fields( {
    // Same two-way indexing as manufacturer, so model terms are also searchable through
    // combined_fields.
    @Field(index = Index.TOKENIZED),
    @Field(index = Index.TOKENIZED, name = "combined_fields")
} )
@Column(
 columnDefinition = "",
 nullable = true,
 unique = false,
 name = "model",
 updatable = true
)
public String getModel(){
    if (!_loaded) errorIfUnloaded();
    return this.model;
}

/** property for field {@link #model}
* @see #getModel()
* @see #setModel(String)
**/
protected String model = null;

/** setter for field model. 
* @param model a String
* @see #getModel()
**/
public void setModel(String model){
    if (!_loaded) errorIfUnloaded();
    this.model = model;
}


/** simple getter for property lotNumber.
* @return lotNumber.
**/
@Fields( {
    @Field(index = Index.TOKENIZED),
    @Field(index = Index.TOKENIZED, name = "combined_fields")
} )
@Column(
 columnDefinition = "",
 nullable = true,
 unique = false,
 name = "lotNumber",
 updatable = true
)
public String getLotNumber(){
    if (!_loaded) errorIfUnloaded();
    return this.lotNumber;
}

/** property for field {@link #lotNumber}
* @see #getLotNumber()
* @see #setLotNumber(String)
**/
protected String lotNumber = null;

/** setter for field lotNumber. 
* @param lotNumber a String
* @see #getLotNumber()
**/
public void setLotNumber(String lotNumber){
    if (!_loaded) errorIfUnloaded();
    this.lotNumber = lotNumber;
}


/** simple getter for property serialNumber.
* @return serialNumber.
**/
@Fields( {
    // The serial number is tokenized too, so a query can match any single term of it, not only the
    // whole string.
    @Field(index = Index.TOKENIZED),
    @Field(index = Index.TOKENIZED, name = "combined_fields")
} )
@Column(
 columnDefinition = "",
 nullable = true,
 unique = false,
 name = "serialNumber",
 updatable = true
)
public String getSerialNumber(){
    if (!_loaded) errorIfUnloaded();
    return this.serialNumber;
}

/** property for field {@link #serialNumber}
* @see #getSerialNumber()
* @see #setSerialNumber(String)
**/
protected String serialNumber = null;

/** setter for field serialNumber. 
* @param serialNumber a String
* @see #getSerialNumber()
**/
public void setSerialNumber(String serialNumber){
    if (!_loaded) errorIfUnloaded();
    this.serialNumber = serialNumber;
}


/** simple getter for property type.
* @return type.
**/
@ManyToOne( fetch = FetchType.LAZY, 
 cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH }, 
targetEntity = MicroscopeType.class )
@Cascade( value = { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT } )
@JoinColumn(
 name = "type",
 nullable = false,
 unique = false,
 insertable = true,
 updatable = true
)
@ForeignKey( name = "FKmicroscope_type_microscopetype" )
public MicroscopeType getType(){
    // The association is lazy, so the returned object may be an uninitialised persistence proxy
    // that loads its state on first access. The cascade settings include PERSIST and SAVE_UPDATE,
    // so an unsaved MicroscopeType set here is saved along with the microscope.
    if (!_loaded) errorIfUnloaded();
    return this.type;
}

/** property for field {@link #type}
* @see #getType()
* @see #setType(MicroscopeType)
**/
protected MicroscopeType type = null;

/** setter for field type. 
* @param type a MicroscopeType
* @see #getType()
**/
public void setType(MicroscopeType type){
    // null is accepted in memory, but the join column is declared nullable=false, so the row
    // cannot be written until a type is set.
    if (!_loaded) errorIfUnloaded();
    this.type = type;
}


/** simple getter for property details.
* @return details.
**/
@Embedded
@Target(ome.model.acquisition.Microscope.Details.class)
public ome.model.internal.Details getDetails(){
    // The @Target annotation makes the persistence layer build a Microscope.Details for this
    // embedded component. That is how the owner_id, group_id and other column mappings declared in
    // the nested class take effect.
    if (!_loaded) errorIfUnloaded();
    return this.details;
}

/** property for field {@link #details}
* @see #getDetails()
* @see #setDetails(ome.model.internal.Details)
**/
protected ome.model.internal.Details details = new Details();

/** protected setter for field details; the value must be a {@link Details}. 
* @param details a Details
* @see #getDetails()
**/
protected void setDetails(ome.model.internal.Details details){
    if (!_loaded) errorIfUnloaded();
    // The cast makes any Details that is not a Microscope.Details fail with ClassCastException
    // before the field is changed.
    this.details = (Details) details;
}


public final static String ID = "ome.model.acquisition.Microscope_id";

public final static String MANUFACTURER = "ome.model.acquisition.Microscope_manufacturer";

public final static String MODEL = "ome.model.acquisition.Microscope_model";

public final static String LOTNUMBER = "ome.model.acquisition.Microscope_lotNumber";

public final static String SERIALNUMBER = "ome.model.acquisition.Microscope_serialNumber";

public final static String TYPE = "ome.model.acquisition.Microscope_type";

public final static String DETAILS = "ome.model.acquisition.Microscope_details";

// Assigned exactly once, in the static block near the end of the class.
public final static Set<String> FIELDS;

    
    // Builds a loaded, empty instance with a null id; the persistence layer assigns an id from
    // seq_microscope when it is saved.
    public Microscope() { this(null,true); };
    protected Microscope(Long id) { this(id,true); };
    // With init true, the instance is loaded and its details are bound to it. With init false, it
    // becomes an id-only unloaded instance.
    public Microscope(Long id, boolean init) {
        setId( id );
        if (init){
            // Field initialisers have already run, so _loaded is true and details is a fresh
            // Details, which means getDetails does not throw here.
            getDetails().setContext(this);
        } else {
            // Without init this instance is an unloaded proxy, which needs an id.
            if (this.id == null ){
               // For example, new Microscope(null, false) fails here, whereas new Microscope(5L,
               // false) yields an instance whose getId returns 5 and whose getModel throws.
               throw new ApiUsageException("Id cannot be null for a proxy");
            } else {
               unload();
            }
        }


    }

    
    
   // Convenience constructor for the one property whose column is not nullable.
   public Microscope(
    MicroscopeType _type
   )
   {
        this(null, true);
        
    setType(_type);
    
           
   }

    // @Transient stops the persistence layer from mapping isValid as a boolean property called
    // valid. The method only reports the overall result of a full validation.
    @Transient
    public boolean isValid(){
        return Validator.validate(this).isValid();
    }

    public Validation validate() {
        return Validator.validate(this);
    }

    
    // Returns a new, empty, loaded Microscope; nothing from this instance is copied.
    public Microscope newInstance(){
        return new Microscope();
    }

    // Yields an unloaded instance carrying only this id. It throws ApiUsageException when this
    // instance has no id yet.
    public Microscope proxy(){
        return new Microscope(this.id, false);
    }

    // Each field is passed through the filter under its key, and the result is written straight
    // back to the field. This bypasses the _loaded guards, so it also runs on unloaded instances.
    // The casts fail with ClassCastException if the filter returns a value of another type.
    public boolean acceptFilter( ome.util.Filter filter ) {
        try {
            this.id = (Long) filter.filter( ID, this.id );
            this.version = (Integer) filter.filter( VERSION, this.version );
            this.manufacturer = (String) filter.filter( MANUFACTURER, this.manufacturer );
            this.model = (String) filter.filter( MODEL, this.model );
            this.lotNumber = (String) filter.filter( LOTNUMBER, this.lotNumber );
            this.serialNumber = (String) filter.filter( SERIALNUMBER, this.serialNumber );
            this.type = (MicroscopeType) filter.filter( TYPE, this.type );
            this.details = (ome.model.internal.Details) filter.filter( DETAILS, this.details );
            return true;
        } catch ( RuntimeException re ) {
            // A RuntimeException wrapping an InstantiationException unloads this object and still
            // reports success. For example, if the TYPE call fails this way, id through
            // serialNumber already hold filtered values, and unload then clears everything but id.
            // Any other RuntimeException is rethrown with the earlier fields already reassigned.
            if ( re.getCause() instanceof InstantiationException ) {
                unload();
                return true;
            } 
            throw re;
        }
    }

    @Override
    public String toString(){
        // Produces for example "ome.model.acquisition.Microscope:Id_5", or ":Hash_" followed by
        // the identity hash code while id is null.
        String name = getClass().getName();
        // The capacity leaves 24 characters after the class name for the tag and the number.
        StringBuilder sb = new StringBuilder( name.length() + 24 );
        sb.append(name);
        // Reads the id field directly rather than calling getters, so toString works on unloaded
        // instances and can be used inside errorIfUnloaded's message.
        if ( id == null ){
           sb.append(":Hash_");
           sb.append( hashCode() );
        } else {
           sb.append(":Id_");
           sb.append( id );
        }
        return sb.toString();
    }
    
    // Returns the shared unmodifiable set of typed keys; dynamic fields added by putAt are not
    // included.
    public Set<String> fields(){
       return FIELDS;
    }
    
    // Known keys are answered through the guarded getters, so on an unloaded instance only ID
    // returns a value, and the other keys throw IllegalStateException. Any other key is looked up
    // among the dynamic fields.
    public Object retrieve( String field ){
    
        if ( field == null) return null; // EARLY EXIT!
        
        
        if ( field.equals( ID ) )
            return getId( );
        
        if ( field.equals( VERSION ) )
            return getVersion( );
        
        if ( field.equals( MANUFACTURER ) )
            return getManufacturer( );
        
        if ( field.equals( MODEL ) )
            return getModel( );
        
        if ( field.equals( LOTNUMBER ) )
            return getLotNumber( );
        
        if ( field.equals( SERIALNUMBER ) )
            return getSerialNumber( );
        
        if ( field.equals( TYPE ) )
            return getType( );
        
        if ( field.equals( DETAILS ) )
            return getDetails( );
        
        // Field not found. Check dynamic fields.
        if ( _dynamicFields != null )
            return _dynamicFields.get( field );
        // Reached when no dynamic field has ever been stored, or when the map has no entry for the
        // key.
        return null;
    }

    // Known keys go through the typed setters. A value of the wrong type fails with
    // ClassCastException, and on an unloaded instance every key but ID throws. A DETAILS value
    // must be a Microscope.Details.
    public void putAt( String field, Object val ){

        if ( field == null) return; // EARLY EXIT!
        
        if ( field.equals( ID ) )
            setId( (Long) val );
        else
        if ( field.equals( VERSION ) )
            setVersion( (Integer) val );
        else
        if ( field.equals( MANUFACTURER ) )
            setManufacturer( (String) val );
        else
        if ( field.equals( MODEL ) )
            setModel( (String) val );
        else
        if ( field.equals( LOTNUMBER ) )
            setLotNumber( (String) val );
        else
        if ( field.equals( SERIALNUMBER ) )
            setSerialNumber( (String) val );
        else
        if ( field.equals( TYPE ) )
            setType( (MicroscopeType) val );
        else
        if ( field.equals( DETAILS ) )
            setDetails( (ome.model.internal.Details) val );
        else
        {   // Field not found. Add to dynamic fields.
            // The map is created only on the first unknown key. A later put with the same key
            // replaces the earlier value, and a null value is stored as well.
            if ( _dynamicFields == null ){
                _dynamicFields = new HashMap<String,Object>();
            }
            _dynamicFields.put(field, val);
        }
    }
    
    static {
        // The key constants are compile-time constants, so they are already set when this block
        // fills the set. The set is wrapped as unmodifiable so that callers of fields() cannot
        // alter the shared instance.
        Set<String> raw = new HashSet<String>();
        raw.add(ID);
        raw.add(VERSION);
        raw.add(MANUFACTURER);
        raw.add(MODEL);
        raw.add(LOTNUMBER);
        raw.add(SERIALNUMBER);
        raw.add(TYPE);
        raw.add(DETAILS);
        FIELDS = Collections.unmodifiableSet( raw );
    }

    /* Custom implementation for dynamic fields. */
    @Transient
    protected Map<String,Object> _dynamicFields;
    
    

    /** whether basic objects have been initialized. */
    @Transient
    protected boolean _loaded = true;

    // false after unload or after construction with init false. Nothing in this class sets it back
    // to true.
    @Transient
    public boolean isLoaded(){
       return _loaded;
    }

    /** thrown when properties are accessed while the object is unloaded. */
    protected void errorIfUnloaded(){
        // Always throws. The message includes toString, which reads only the class name and the
        // id, so building the message cannot itself trigger another unloaded-access error.
        throw new IllegalStateException(
           "Object unloaded:" + this);
    }

    /** unloads all values */
    public void unload(){
        // The flag is cleared and every property except the id is nulled. The dynamic fields map
        // is left as it is.
        this._loaded = false;
        this.version = null;
        this.manufacturer = null;
        this.model = null;
        this.lotNumber = null;
        this.serialNumber = null;
        this.type = null;
        this.details = null;
    
        
        
    }
    
    
    
    // Excluded from both persistence and Java serialisation, so after deserialisation it is null
    // and is rebuilt on the next call to getGraphHolder.
    @Transient
    private transient GraphHolder _graphHolder;
    
    @Transient
    public final GraphHolder getGraphHolder(){
       // Created on first request, and the same holder is returned from then on.
       if (_graphHolder == null){
           _graphHolder = new GraphHolder();
       }
       return _graphHolder;
    }

    /** signals an update of a collection that is currently null (unloaded). 
     */
    protected void throwNullCollectionException( String propertyName ){
        // Always throws ApiUsageException. The message names the property and tells the caller to
        // check sizeOf<property> < 0 and refresh the object before updating that collection.
        throw new ApiUsageException( new StringBuilder()
        .append("Error updating collection:")
        .append(propertyName)
        .append("\n")
        .append("Collection is currently null. This can be seen\n")
        .append("by testing \"sizeOf")
        .append(propertyName)
        .append(" < 0\". This implies\n")
        .append("that this collection was unloaded. Please refresh this object\n")
        .append("in order to update this collection.\n")
        .toString());
    }

    
   
    
    /** details of a microscope, mapped to the microscope table. */
    public static class Details extends ome.model.internal.Details
    {
        private static final long serialVersionUID = 3221233857L;
        
        /**
         * Returning the nested subclass, rather than the base Details, keeps the
         * microscope-specific column mappings on any new instance.
         */
        public ome.model.internal.Details newInstance(){
            return new Details();
        }
        
        
        
        /**
         * These overrides only attach mappings; each one returns the value held by the superclass
         * unchanged.
         */
        @Embedded
        public Permissions getPermissions(){
            return super.getPermissions();
        }
        
        @ManyToOne(
         fetch = FetchType.LAZY, 
         cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH } )
        @Cascade( value = { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT } )
        @JoinColumn(
         name = "external_id",
         nullable = true,
         unique = true,
         insertable = true,
         updatable = false
        )
        @ForeignKey( name = "FKmicroscope_external_id_externalinfo" )
        public ExternalInfo getExternalInfo(){
            // external_id is unique and not updatable: each ExternalInfo links to at most one
            // microscope, and the link is written only when the row is inserted.
            return super.getExternalInfo();
        }
        
        @ManyToOne(
         fetch = FetchType.LAZY, 
         cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH } )
        @Cascade( value = { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT } )
        @JoinColumn(
         name = "owner_id",
         nullable = false,
         unique = false,
         insertable = true,
         updatable = true
        )
        @ForeignKey( name = "FKmicroscope_owner_id_experimenter" )
        public Experimenter getOwner(){
            // owner_id is required but updatable, so ownership can change after insert. It is the
            // column OWNER_FILTER tests.
            return super.getOwner();
        }
        
        @ManyToOne(
         fetch = FetchType.LAZY, 
         cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH } )
        @Cascade( value = { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT } )
        @JoinColumn(
         name = "creation_id",
         nullable = false,
         unique = false,
         insertable = true,
         updatable = false
        )
        @ForeignKey( name = "FKmicroscope_creation_id_event" )
        public Event getCreationEvent(){
            // creation_id is written on insert and never updated afterwards.
            return super.getCreationEvent();
        }
        
        @ManyToOne(
         fetch = FetchType.LAZY, 
         cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH } )
        @Cascade( value = { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT } )
        @JoinColumn(
         name = "group_id",
         nullable = false,
         unique = false,
         insertable = true,
         updatable = true
        )
        @ForeignKey( name = "FKmicroscope_group_id_experimentergroup" )
        public ExperimenterGroup getGroup(){
            // group_id is required and is the column GROUP_FILTER tests.
            return super.getGroup();
        }
        
        @ManyToOne(
         fetch = FetchType.LAZY, 
         cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH } )
        @Cascade( value = { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT } )
        @JoinColumn(
         name = "update_id",
         nullable = false,
         unique = false,
         insertable = true,
         updatable = true
        )
        @ForeignKey( name = "FKmicroscope_update_id_event" )
        public Event getUpdateEvent(){
            // Unlike the creation event, update_id is updatable, so it can be rewritten after the
            // row is first inserted.
            return super.getUpdateEvent();
        }
        
        
    }

}
