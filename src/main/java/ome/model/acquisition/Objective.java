/*
 * Persistent record of an objective lens: manufacturer, model, lot and serial numbers,
 * magnifications, numerical aperture, working distance and iris, plus required links to an
 * immersion, a correction and an instrument. It is mapped to table objective, with a nested
 * Details subclass that supplies the ownership and event columns. Each property is read and
 * written through accessors guarded by the _loaded flag, so a proxy built from an id alone exposes
 * nothing but that id. The same properties can also be reached by string keys: retrieve and putAt
 * dispatch on the name constants, acceptFilter passes each field through an ome.util.Filter, and
 * names outside FIELDS go to a lazily created dynamic map. unload is the one method that clears
 * _loaded, and it nulls every field except id.
 */
package ome.model.acquisition;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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
import ome.model.enums.Correction;
import ome.model.enums.Immersion;
import ome.model.internal.Permissions;
import ome.model.meta.Event;
import ome.model.meta.Experimenter;
import ome.model.meta.ExperimenterGroup;
import ome.model.meta.ExternalInfo;
import ome.util.DetailsFieldBridge;
import ome.util.Validation;
import ome.util.Validator;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Check;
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
 * Design of an object for magnifying an image for viewing. This specification
 * includes the manufacturer, model, magnification, etc.
 */
@FilterDefs({@FilterDef(name = "objective_owner_filter", parameters = @ParamDef(name = "ownerId", type = "java.lang.Long")), @FilterDef(name = "objective_group_filter", parameters = @ParamDef(name = "groupId", type = "java.lang.Long")), @FilterDef(name = "objective_event_filter", parameters = @ParamDef(name = "eventId", type = "java.lang.Long")), @FilterDef(name = "objective_perms_filter", parameters = @ParamDef(name = "permsStr", type = "java.lang.String"))})
@Filters({@org.hibernate.annotations.Filter(name = "objective_owner_filter", condition = ":ownerId = owner_id"), @org.hibernate.annotations.Filter(name = "objective_group_filter", condition = ":groupId = group_id"), @org.hibernate.annotations.Filter(name = "objective_event_filter", condition = ":eventId = event_id"), @org.hibernate.annotations.Filter(name = "objective_perms_filter", condition = ":permsStr = permissions"), @org.hibernate.annotations.Filter(name = "securityFilter")})
@Entity
@Table(name = "objective")
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@Inheritance(
    strategy = InheritanceType.JOINED
)
@GenericGenerator(name = "seq_objective", strategy = "ome.util.TableIdGenerator",
parameters = { 
@Parameter(name = "table_name", value = "seq_table"),
@Parameter(name = "segment_value", value = "seq_objective"),
@Parameter(name = "optimizer", value = "pooled"),
@Parameter(name = "increment_size", value = "50")})
@Indexed(index = "FullText")
@ClassBridge(name = "details", impl = DetailsFieldBridge.class, index = org.hibernate.search.annotations.Index.UN_TOKENIZED, store = Store.NO)@Check( constraints = "nominalMagnification > 0")@SuppressWarnings("all")
public class Objective implements Serializable, IObject, IMutable
{
    // Fixed stream version for Java serialization; changing it makes instances serialized under
    // the old value fail to deserialize.
    private static final long serialVersionUID = 3221233858L;

    // Filter names //

    public static final String OWNER_FILTER = "objective_owner_filter";

    // These filter name constants must equal the literal names in the @FilterDef and @Filters
    // annotations on the class, because those annotations spell the strings out rather than
    // referring to these fields; a session enables a filter by this name and binds the parameter,
    // e.g. groupId, that its condition compares with the group_id column.
    public static final String GROUP_FILTER = "objective_group_filter";

    public static final String EVENT_FILTER = "objective_event_filter";

    // The perms filter binds permsStr as a String and compares it with the permissions column,
    // unlike the other three, which bind Long ids.
    public static final String PERMS_FILTER = "objective_perms_filter";

    // Property names //

    public static final String ID = "ome.model.acquisition.Objective_id";

    // Primary key, null for a new object until one is generated by the seq_objective generator
    // declared on the class; getId and setId skip the loaded check, so the id is the one value a
    // proxy still exposes, and toString and retrieve(ID) depend on that.
    protected Long id;

    /**
     * Tracks the version of the {@link IObject } - corresponds to the 
     * &lt;optimistic-lock/&gt;.
     */
    public static final String VERSION = "ome.model.acquisition.Objective_version";

    // Constructors ......................

    /** default constructor */
    public Objective()
    {
        // Gives a loaded object with no id, as newInstance returns; passing true makes the
        // constructor set the details context.
        this(null, true);
    }

    /**
     * constructor with identifier. This constructor is equivalent to
     * the no-arg constructor, except that the id parameter will be set.
     * <em>This constructor should only be used internally.</em>
     * @param  id the unique identifier for this object.
     */
    protected Objective(Long id)
    {
        // Same as the no-arg constructor but with an id; the object is still fully loaded, not a
        // proxy.
        this(id, true);
    }

    /**
     * constructor with identifier. This constructor is equivalent to the
     * no-arg constructor, except that the id parameter will be set.
     * 
     * @param  id       the unique identifier for this object.
     * @param  loaded   to what extent the current object is loaded, in other 
     *                  words, how much data is present in this data object.
     */
    public Objective(Long id, boolean loaded)
    {
        // The id is stored first so the proxy branch can test it, and unload, which leaves id
        // alone, keeps it.
        this.setId(id);
        if (loaded) {
        	// Hands this object to the details via setContext; details is already non-null here
        	// because field initializers run before the constructor body.
        	getDetails().setContext(this);
        } else {
            // Proxy implementations must provide an id value.
            if (this.id == null) {
                // A proxy keeps nothing but its id, so without one it could not be identified at
                // all.
                throw new ApiUsageException("Id cannot be null for a proxy");
            }
            // unload sets _loaded false and nulls every other field, details included, so from
            // here every getter and setter except the id pair throws IllegalStateException.
            this.unload();
        }
    }

    /**
     * Constructor for required properties.
     */
    public Objective(Immersion immersion, Correction correction, Instrument instrument)
    {
        // Chains to the loaded constructor first, so _loaded is true and details has its context
        // before the setters run, since they would throw on an unloaded object; these three are
        // the associations whose join columns are declared not nullable.
        this(null, true);
        this.setImmersion(immersion);
        this.setCorrection(correction);
        this.setInstrument(instrument);
    }

    // Property accessors ......................

    /**
     * Database identifier of this object.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq_objective")
    @DocumentId
    public Long getId()
    {
        return this.id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    // Starts at 0 for a new object and is mapped as the JPA @Version column through its getter, so
    // it serves as the optimistic-lock counter; unload sets it to null.
    protected Integer version =  0 ;

    /**
     *  Tracks the version of the entity.
     */
    @Version
    @Column(name = "version")
    public Integer getVersion()
    {
        // Same guard as every property accessor below: errorIfUnloaded always throws, so on an
        // unloaded object the return is never reached, and the message carries toString, e.g.
        // "Object unloaded:ome.model.acquisition.Objective:Id_42".
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.version;
    }

    public void setVersion(Integer version)
    {
        // Setters are guarded too, so an unloaded proxy cannot be filled in field by field; putAt
        // gets the same check because it calls these setters.
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.version = version;
    }

    // The four text properties are nullable columns, and each getter maps to two full-text fields:
    // a tokenized one under its own name and a tokenized copy folded into combined_fields.
    protected String manufacturer =  null ;

    /**
     *  Manufacturer of the objective
     * 
     */
    @Fields({@Field(index=Index.TOKENIZED), @Field(index=Index.TOKENIZED, name="combined_fields")})   
@Column( name = "manufacturer", unique = false, nullable = true, insertable = true, updatable = true, columnDefinition = "")
    public String getManufacturer()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.manufacturer;
    }

    public void setManufacturer(String manufacturer)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.manufacturer = manufacturer;
    }

    protected String model =  null ;

    /**
     *  Model
     * 
     */
    @Fields({@Field(index=Index.TOKENIZED), @Field(index=Index.TOKENIZED, name="combined_fields")})   
@Column( name = "model", unique = false, nullable = true, insertable = true, updatable = true, columnDefinition = "")
    public String getModel()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.model;
    }

    public void setModel(String model)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.model = model;
    }

    protected String lotNumber =  null ;

    /**
     *  Lot number
     * 
     */
    @Fields({@Field(index=Index.TOKENIZED), @Field(index=Index.TOKENIZED, name="combined_fields")})   
@Column( name = "lotNumber", unique = false, nullable = true, insertable = true, updatable = true, columnDefinition = "")
    public String getLotNumber()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.lotNumber;
    }

    public void setLotNumber(String lotNumber)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.lotNumber = lotNumber;
    }

    protected String serialNumber =  null ;

    /**
     *  Serial number
     * 
     */
    @Fields({@Field(index=Index.TOKENIZED), @Field(index=Index.TOKENIZED, name="combined_fields")})   
@Column( name = "serialNumber", unique = false, nullable = true, insertable = true, updatable = true, columnDefinition = "")
    public String getSerialNumber()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.serialNumber = serialNumber;
    }

    // The class-level check constraint requires nominalMagnification > 0 in the database, but the
    // setter accepts any Integer, so a value such as 0 is not rejected here and fails only when
    // written; null passes both because the column is nullable.
    protected Integer nominalMagnification =  null ;

    /**
     *  The 'advertised' magnification to which this lens is corrected. It does
     * not reflect the actual magnification of this lens as used in an optical
     * light train
     * 
     */
    @Fields({@Field(index=Index.UN_TOKENIZED), @Field(index=Index.TOKENIZED, name="combined_fields")})   
    @Column( name = "nominalMagnification", unique = false, nullable = true, insertable = true, updatable = true, columnDefinition = "")
    public Integer getNominalMagnification()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.nominalMagnification;
    }

    public void setNominalMagnification(Integer nominalMagnification)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.nominalMagnification = nominalMagnification;
    }

    // Numeric properties are indexed UN_TOKENIZED under their own names, keeping each value whole,
    // and are tokenized again into combined_fields.
    protected Double calibratedMagnification =  null ;

    /**
     *  Calculated magnification of this Objective as used in the light train
     * taking into account any intermediate optics
     * 
     */
    @Fields({@Field(index=Index.UN_TOKENIZED), @Field(index=Index.TOKENIZED, name="combined_fields")})   
    @Column( name = "calibratedMagnification", unique = false, nullable = true, insertable = true, updatable = true, columnDefinition = "")
    public Double getCalibratedMagnification()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.calibratedMagnification;
    }

    public void setCalibratedMagnification(Double calibratedMagnification)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.calibratedMagnification = calibratedMagnification;
    }

    // No range check applies to lensNA anywhere in this class; any Double, including null, is
    // stored as given.
    protected Double lensNA =  null ;

    /**
     *  Lens numerical aperture
     * 
     */
    @Fields({@Field(index=Index.UN_TOKENIZED), @Field(index=Index.TOKENIZED, name="combined_fields")})   
    @Column( name = "lensNA", unique = false, nullable = true, insertable = true, updatable = true, columnDefinition = "")
    public Double getLensNA()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.lensNA;
    }

    public void setLensNA(Double lensNA)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.lensNA = lensNA;
    }

    //many to one

    protected Immersion immersion =  null ;

    /**
     *  Immersion medium
     * 
     */
        @ManyToOne( cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH}, targetEntity = Immersion.class, fetch = FetchType.LAZY )@Cascade( {org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT} )@JoinColumn( name = "immersion", unique = false, nullable = false, insertable = true, updatable = true)@ForeignKey( name = "FKobjective_immersion_immersion" )
    public Immersion getImmersion()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.immersion;
    }

    // Immersion, correction and instrument are required many-to-one links: their join columns are
    // declared nullable = false, so the setter accepts null but the database refuses it on insert
    // or update. They are fetched lazily, and persist, merge, refresh and save-update cascade to
    // the referenced object.
    public void setImmersion(Immersion immersion)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.immersion = immersion;
    }

    // Mapped like immersion, in column correction with foreign key
    // FKobjective_correction_correction; the same null and cascade rules apply.
    protected Correction correction =  null ;

    /**
     *  Correction type of the Objective
     * 
     */
        @ManyToOne( cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH}, targetEntity = Correction.class, fetch = FetchType.LAZY )@Cascade( {org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT} )@JoinColumn( name = "correction", unique = false, nullable = false, insertable = true, updatable = true)@ForeignKey( name = "FKobjective_correction_correction" )
    public Correction getCorrection()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.correction;
    }

    public void setCorrection(Correction correction)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.correction = correction;
    }

    protected Double workingDistance =  null ;

    /**
     *  working distance
     * 
     */
    @Fields({@Field(index=Index.UN_TOKENIZED), @Field(index=Index.TOKENIZED, name="combined_fields")})   
    @Column( name = "workingDistance", unique = false, nullable = true, insertable = true, updatable = true, columnDefinition = "")
    public Double getWorkingDistance()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.workingDistance;
    }

    public void setWorkingDistance(Double workingDistance)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.workingDistance = workingDistance;
    }

    // Three-valued Boolean: true, false or null. Unlike the other descriptive properties it
    // carries no @Field, so it is not searchable in the full-text index.
    protected Boolean iris =  null ;

    /**
     *  Indicates whether the Objective has an adjustable iris
     * 
     */
    @Column( name = "iris", unique = false, nullable = true, insertable = true, updatable = true, columnDefinition = "")
    public Boolean getIris()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.iris;
    }

    public void setIris(Boolean iris)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.iris = iris;
    }

    // Owning instrument; it is required like immersion and is set by the required-properties
    // constructor.
    protected Instrument instrument =  null ;

    /**
     *  Many-to-one association to {@link Instrument}
     * 
     */
        @ManyToOne( cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH}, targetEntity = Instrument.class, fetch = FetchType.LAZY )@Cascade( {org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT} )@JoinColumn( name = "instrument", unique = false, nullable = false, insertable = true, updatable = true)@ForeignKey( name = "FKobjective_instrument_instrument" )
    public Instrument getInstrument()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.instrument;
    }

    public void setInstrument(Instrument instrument)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        this.instrument = instrument;
    }

    // The unqualified Details here resolves to the nested Objective.Details, not the base class,
    // so a new Objective starts with the subclass whose getters carry this table's column
    // mappings.
    protected ome.model.internal.Details details = new Details( );

    // Field definitions
    public static final String MANUFACTURER = "ome.model.acquisition.Objective_manufacturer"; 
    // These name constants, like ID and VERSION, are formed from the qualified class name, an
    // underscore and the property name; they are the keys shared by retrieve, putAt, acceptFilter
    // and FIELDS.
    public static final String MODEL = "ome.model.acquisition.Objective_model"; 
    public static final String LOTNUMBER = "ome.model.acquisition.Objective_lotNumber"; 
    public static final String SERIALNUMBER = "ome.model.acquisition.Objective_serialNumber"; 
    public static final String NOMINALMAGNIFICATION = "ome.model.acquisition.Objective_nominalMagnification"; 
    public static final String CALIBRATEDMAGNIFICATION = "ome.model.acquisition.Objective_calibratedMagnification"; 
    public static final String LENSNA = "ome.model.acquisition.Objective_lensNA"; 
    public static final String IMMERSION = "ome.model.acquisition.Objective_immersion"; 
    public static final String CORRECTION = "ome.model.acquisition.Objective_correction"; 
    public static final String WORKINGDISTANCE = "ome.model.acquisition.Objective_workingDistance"; 
    public static final String IRIS = "ome.model.acquisition.Objective_iris"; 
    public static final String INSTRUMENT = "ome.model.acquisition.Objective_instrument"; 
    public static final String DETAILS = "ome.model.acquisition.Objective_details"; 
    // Names of the 15 mapped properties, filled in the static block below; fields() hands out this
    // one shared set, and callers cannot add to it.
    public static final Set<String> FIELDS;
    // Holds values put under names not in FIELDS; putAt creates it on first use, it is marked
    // @Transient so nothing in it is persisted, and unload leaves it untouched.
    @Transient
    protected Map<String,Object> _dynamicFields;

    // @Target points the embedded mapping at the nested Details class so its overridden getters
    // supply the column names; the loaded guard applies, though an unloaded object's details is
    // null anyway.
    @Embedded
    @Target(Details.class)
    public ome.model.internal.Details getDetails()
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        return this.details;
    }

    protected void setDetails(ome.model.internal.Details details)
    {
        if ( ! this._loaded ) { errorIfUnloaded(); }
        // The cast narrows to Objective.Details: null passes, but any Details that is not an
        // Objective.Details throws ClassCastException, including one passed through
        // putAt(DETAILS).
        this.details = (ome.model.acquisition.Objective.Details) details;
    }

    // Both isValid and validate run Validator.validate afresh on each call with nothing cached, so
    // a change made between calls is seen.
    @Transient
    public boolean isValid() {
        return Validator.validate(this).isValid();
    }

    public Validation validate() {
        return Validator.validate(this);
    }

    // Returns a fresh, loaded, id-less Objective; no values are copied from this one.
    public Objective newInstance(){
        return new Objective();
    }

    // Builds an unloaded proxy carrying only this object's id; the constructor throws
    // ApiUsageException if id is null, e.g. for an object that has none yet.
    public Objective proxy(){
        return new Objective(id, false);
    }

    // Visits the fields in declaration order and replaces each with what the filter returns for
    // its name constant, cast back to the field's type, so a filter returning the wrong type
    // throws ClassCastException. Fields are assigned directly, bypassing the setters' loaded
    // checks.
    public boolean acceptFilter(ome.util.Filter filter){
        try {
            id = (Long) filter.filter(ID, id);
            version = (Integer) filter.filter(VERSION, version);
            manufacturer = (String) filter.filter(MANUFACTURER, manufacturer);
            model = (String) filter.filter(MODEL, model);
            lotNumber = (String) filter.filter(LOTNUMBER, lotNumber);
            serialNumber = (String) filter.filter(SERIALNUMBER, serialNumber);
            nominalMagnification = (Integer) filter.filter(NOMINALMAGNIFICATION, nominalMagnification);
            calibratedMagnification = (Double) filter.filter(CALIBRATEDMAGNIFICATION, calibratedMagnification);
            lensNA = (Double) filter.filter(LENSNA, lensNA);
            immersion = (Immersion) filter.filter(IMMERSION, immersion);
            correction = (Correction) filter.filter(CORRECTION, correction);
            workingDistance = (Double) filter.filter(WORKINGDISTANCE, workingDistance);
            iris = (Boolean) filter.filter(IRIS, iris);
            instrument = (Instrument) filter.filter(INSTRUMENT, instrument);
            details = (ome.model.internal.Details) filter.filter(DETAILS, details);
            // True is returned whether or not the filter changed anything.
            return true;
        } catch (RuntimeException re){
            // A filter that cannot instantiate a value leaves this object unloaded
            if (re.getCause() instanceof InstantiationException){
                 unload();
                 return true;
            } else {
                // Any other failure propagates, and fields visited before it keep their new
                // values, so the object may be left partly filtered.
                throw re;
            }
        }
    }

    /**
     * Class name followed by the id, or by the hash code if no id is set.
     */
    @Override
    public String toString()
    {
    	// Reads id directly rather than through getters, so it works on unloaded objects;
    	// errorIfUnloaded builds its message from this.
    	String name = getClass().getName();
    	// The 24 spare characters cover ":Hash_" or ":Id_" plus the digits of the number;
    	// StringBuilder grows beyond that if needed.
    	StringBuilder sb = new StringBuilder(name.length()+24);
    	sb.append(name);
    	if (id == null){
    	   sb.append(":Hash_");
    	   // Objective does not override hashCode, so this is Object's identity hash, e.g.
    	   // "ome.model.acquisition.Objective:Hash_12345".
    	   sb.append(hashCode());
    	} else {
    	   sb.append(":Id_");
    	   sb.append(id);
    	}
        return sb.toString();
    }

    public Set<String> fields()
    {
        return FIELDS;
    }

    // Dispatches on the name constants with equals; a known name goes through its getter, so on an
    // unloaded object any name other than ID throws IllegalStateException.
    public Object retrieve(String field)
    {
        if (field == null){
            return null;
        } else if ( field.equals(ID) ) {
            return getId();
        } else if ( field.equals(VERSION) ) {
            return getVersion();
        } else if ( field.equals(MANUFACTURER) ) {
            return getManufacturer();
        } else if ( field.equals(MODEL) ) {
            return getModel();
        } else if ( field.equals(LOTNUMBER) ) {
            return getLotNumber();
        } else if ( field.equals(SERIALNUMBER) ) {
            return getSerialNumber();
        } else if ( field.equals(NOMINALMAGNIFICATION) ) {
            return getNominalMagnification();
        } else if ( field.equals(CALIBRATEDMAGNIFICATION) ) {
            return getCalibratedMagnification();
        } else if ( field.equals(LENSNA) ) {
            return getLensNA();
        } else if ( field.equals(IMMERSION) ) {
            return getImmersion();
        } else if ( field.equals(CORRECTION) ) {
            return getCorrection();
        } else if ( field.equals(WORKINGDISTANCE) ) {
            return getWorkingDistance();
        } else if ( field.equals(IRIS) ) {
            return getIris();
        } else if ( field.equals(INSTRUMENT) ) {
            return getInstrument();
        } else if ( field.equals(DETAILS) ) {
            return getDetails();
        }
        // Unknown names fall back to the dynamic map; null comes back when the map does not exist,
        // when the name was never put, and when it was put with null, so a caller cannot tell
        // these apart.
        if (_dynamicFields == null) return null;
        return _dynamicFields.get(field);
    }

    // Mirror of retrieve: a known name has its value cast to the property type and passed to the
    // setter, so putAt(NOMINALMAGNIFICATION, 10L) throws ClassCastException because a Long is not
    // an Integer. A null field name is ignored without error.
    public void putAt(String field, Object value)
    {
        if (field == null){
            return;
        } else if ( field.equals(ID) ) {
            setId((java.lang.Long) value);
        } else if ( field.equals(VERSION) ) {
            setVersion((java.lang.Integer) value);
        } else if ( field.equals(MANUFACTURER) ) {
            setManufacturer((java.lang.String) value);
        } else if ( field.equals(MODEL) ) {
            setModel((java.lang.String) value);
        } else if ( field.equals(LOTNUMBER) ) {
            setLotNumber((java.lang.String) value);
        } else if ( field.equals(SERIALNUMBER) ) {
            setSerialNumber((java.lang.String) value);
        } else if ( field.equals(NOMINALMAGNIFICATION) ) {
            setNominalMagnification((java.lang.Integer) value);
        } else if ( field.equals(CALIBRATEDMAGNIFICATION) ) {
            setCalibratedMagnification((java.lang.Double) value);
        } else if ( field.equals(LENSNA) ) {
            setLensNA((java.lang.Double) value);
        } else if ( field.equals(IMMERSION) ) {
            setImmersion((ome.model.enums.Immersion) value);
        } else if ( field.equals(CORRECTION) ) {
            setCorrection((ome.model.enums.Correction) value);
        } else if ( field.equals(WORKINGDISTANCE) ) {
            setWorkingDistance((java.lang.Double) value);
        } else if ( field.equals(IRIS) ) {
            setIris((java.lang.Boolean) value);
        } else if ( field.equals(INSTRUMENT) ) {
            setInstrument((ome.model.acquisition.Instrument) value);
        } else if ( field.equals(DETAILS) ) {
            setDetails((ome.model.internal.Details) value);
        } else {
            // Any other name, including a misspelled one, is stored in the dynamic map without
            // error; the map is created here on first use, and a later put under the same name
            // replaces the value.
            if ( _dynamicFields == null )
            { _dynamicFields = new HashMap<String,Object>(); }
             _dynamicFields.put(field, value);
        }
    }

    // Read by every accessor guard; it is true from construction, only unload sets it false, and
    // no method here sets it back to true.
    @Transient
    protected boolean _loaded = true;
    // Created lazily by getGraphHolder; the field is transient, so it is not serialized, and a
    // deserialized object gets a new holder on first request.
    @Transient
    private transient ome.model.internal.GraphHolder _graphHolder;

    // Runs once at class load and adds the 15 name constants; wrapping the set in unmodifiableSet
    // lets fields() return it directly without callers being able to change it.
    static
    {
        final Set<String> s = new HashSet<String>();
                        s.add(ID);
                                    s.add(VERSION);
                                    s.add(MANUFACTURER);
                                    s.add(MODEL);
                                    s.add(LOTNUMBER);
                                    s.add(SERIALNUMBER);
                                    s.add(NOMINALMAGNIFICATION);
                                    s.add(CALIBRATEDMAGNIFICATION);
                                    s.add(LENSNA);
                    s.add(IMMERSION);
                    s.add(CORRECTION);
                                    s.add(WORKINGDISTANCE);
                                    s.add(IRIS);
                    s.add(INSTRUMENT);
                    s.add(DETAILS);
                FIELDS = Collections.unmodifiableSet(s);
    }

    // Reads the flag without the guard, so it can be asked of a proxy before touching any other
    // property.
    @Transient
    public boolean isLoaded()
    {
        return this._loaded;
    }

    // Always throws; the guards call it only after finding _loaded false.
    protected void errorIfUnloaded()
    {
        throw new IllegalStateException("Object unloaded:"+this);
    }

    // Leaves id, _dynamicFields and _graphHolder as they are and sets everything else, details
    // included, to null; the object stays unloaded because no method here reloads it.
    public void unload()
    {
        this._loaded = false;
        this.version = null;
        this.manufacturer = null;
        this.model = null;
        this.lotNumber = null;
        this.serialNumber = null;
        this.nominalMagnification = null;
        this.calibratedMagnification = null;
        this.lensNA = null;
        this.immersion = null;
        this.correction = null;
        this.workingDistance = null;
        this.iris = null;
        this.instrument = null;
        this.details = null;
    }
 
    // Graph holder
    @Transient
    public final ome.model.internal.GraphHolder getGraphHolder()
    {
        // Created on first request, so objects never asked carry no holder; the method is final,
        // so subclasses cannot replace how the holder is obtained.
        if ( _graphHolder == null )
        { _graphHolder = new ome.model.internal.GraphHolder(); }
        return _graphHolder;
    }
    
    // Throws an ApiUsageException whose text names the property and tells the caller to refresh,
    // treating a null collection as an unloaded one that sizeOf<property> reports as below zero.
    protected void throwNullCollectionException(String propertyName){
        throw new ApiUsageException(
                "Error updating collection:" + propertyName + "\n" +
                "Collection is currently null. This can be seen\n" + 
                "by testing \"sizeOf" + propertyName + " < 0\". This implies\n" +
                "that this collection was unloaded. Please refresh this object\n" +
                "in order to update this collection.\n"
                );
    }
    
    // Embedded details subclass that exists to attach this table's column mappings: each override
    // only calls super and adds annotations giving the column name, nullability, updatability and
    // foreign key name.
    @SuppressWarnings("all")
    public static class Details extends ome.model.internal.Details{

        /**
         * Separate serialization version for the nested class, with the same rule as the outer
         * one.
         */
        private static final long serialVersionUID = 3221233857L;
        
        /**
         * Returns the nested type, so a Details made through newInstance is again an
         * Objective.Details, which setDetails requires.
         */
        @Override
        public ome.model.internal.Details newInstance(){
            return new Details();
        }

        @Override
        @Embedded
        public Permissions getPermissions(){
            return super.getPermissions();
        }

                    /**
                     * external_id is optional, unique across rows and not updatable, so once
                     * inserted it stays fixed.
                     */
                    @Override @ManyToOne(cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH}, fetch = FetchType.LAZY)@JoinColumn(name="external_id", nullable=true, unique=true, insertable=true, updatable=false) 
            @Cascade( {org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT} )@ForeignKey( name = "FKobjective_external_id_externalinfo" )        public ExternalInfo getExternalInfo(){
            return super.getExternalInfo();
        }        

                    /**
                     * owner_id is required and updatable, and it is the column the owner filter
                     * compares with ownerId.
                     */
                    @Override @ManyToOne(cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH}, fetch = FetchType.LAZY)@JoinColumn(name="owner_id", nullable=false, unique=false, insertable=true, updatable=true) 
            @Cascade( {org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT} )@ForeignKey( name = "FKobjective_owner_id_experimenter" )        public Experimenter getOwner(){
            return super.getOwner();
        }        

                    /**
                     * creation_id is required and written only on insert, since updatable is
                     * false.
                     */
                    @Override @ManyToOne(cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH}, fetch = FetchType.LAZY)@JoinColumn(name="creation_id", nullable=false, unique=false, insertable=true, updatable=false) 
            @Cascade( {org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT} )@ForeignKey( name = "FKobjective_creation_id_event" )        public Event getCreationEvent(){
            return super.getCreationEvent();
        }        

                    /**
                     * group_id is required and updatable; the group filter compares it with
                     * groupId.
                     */
                    @Override @ManyToOne(cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH}, fetch = FetchType.LAZY)@JoinColumn(name="group_id", nullable=false, unique=false, insertable=true, updatable=true) 
            @Cascade( {org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT} )@ForeignKey( name = "FKobjective_group_id_experimentergroup" )        public ExperimenterGroup getGroup(){
            return super.getGroup();
        }        

                    /**
                     * update_id is required and, unlike creation_id, updatable.
                     */
                    @Override @ManyToOne(cascade = {javax.persistence.CascadeType.MERGE, javax.persistence.CascadeType.PERSIST, javax.persistence.CascadeType.REFRESH}, fetch = FetchType.LAZY)@JoinColumn(name="update_id", nullable=false, unique=false, insertable=true, updatable=true) 
            @Cascade( {org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT} )@ForeignKey( name = "FKobjective_update_id_event" )        public Event getUpdateEvent(){
            return super.getUpdateEvent();
        }        

        }
}
