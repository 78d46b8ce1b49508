/*
 * A persistent enumeration entity for job states: each row holds one unique, non-null string
 * value, mapped to table jobstatus, with ids taken from a pooled table generator in blocks of 50,
 * and indexed for full-text search. An instance is either loaded or an unloaded proxy. The _loaded
 * flag guards every accessor of value and details, and unload() clears them so a proxy carries
 * only its id. Generic access uses string keys: FIELDS holds the three known keys, retrieve and
 * putAt dispatch on them and send any other key to a lazily created dynamic map, and acceptFilter
 * passes each field through a Filter. The nested Details subclass supplies the embedded metadata
 * mapping for this table.
 */
package ome.model.jobs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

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

import ome.model.IEnum;
import ome.model.IGlobal;
import ome.model.IObject;
import ome.util.DetailsFieldBridge;
import ome.util.Filter;
import ome.util.Validation;
import ome.util.Validator;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.hibernate.search.annotations.ClassBridge;
import org.hibernate.search.annotations.DocumentId;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.Store;

/** Enumeration entity holding the possible states of a job. */
@Entity
@Table(
    name = "jobstatus",
    uniqueConstraints = {
        
    })
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@Inheritance(strategy = InheritanceType.JOINED)
@GenericGenerator(name = "seq_jobstatus", strategy = "ome.util.TableIdGenerator", parameters = {
    @Parameter(name = "table_name", value = "seq_table"),
    @Parameter(name = "segment_value", value = "seq_jobstatus"), 
    @Parameter(name = "optimizer", value = "pooled"),
    @Parameter(name = "increment_size", value = "50")})
@Indexed(index = "FullText")
@ClassBridge(name = "details", impl = DetailsFieldBridge.class, index=org.hibernate.search.annotations.Index.UN_TOKENIZED, store=Store.NO)
public class JobStatus implements Serializable, IObject, IGlobal, IEnum
{

    private static final long serialVersionUID = 3221233858L;

    // Key for the id in fields(), retrieve, putAt and acceptFilter; the class-name prefix keeps it
    // distinct from keys of other entity types.
    public static final java.lang.String ID="ome.model.jobs.JobStatus_id";
    /** 
     * Id of the object. Null if not yet persisted.
     */
    protected java.lang.Long id;
    /** Default constructor. */
    public JobStatus() { 
        // Goes through the two-argument constructor with a null id and loaded=true, so the new
        // instance still gets its details context set.
        this(null,true);
    }
    /** Id-only constructor creating a loaded instance. */
    protected JobStatus(java.lang.Long __id){ 
        this(__id,true);
    }
    /** Creates a loaded instance, or an unloaded proxy which requires an id. */
    public JobStatus(java.lang.Long __id, boolean loaded){ 
        // The id is set before the loaded check because the proxy branch below needs it to be
        // non-null.
        this.setId( __id );
        if ( loaded ) 
        {
        	// _loaded is still true at this point, so getDetails does not throw; this links the
        	// details back to this entity.
        	getDetails().setContext( this );
        } else
        {
        	// A proxy with no id could never be identified later; e.g. new JobStatus(null, false)
        	// throws ApiUsageException, while new JobStatus(5L, false) yields an unloaded proxy
        	// with id 5.
        	if ( this.id == null )
        		throw new ome.conditions.ApiUsageException(
        				"Id cannot be null for a proxy" );
        	// Clears value and details, so the proxy keeps only its id.
        	this.unload();
        }
    }
    
    /** Creates a loaded instance with the given value. */
    public JobStatus(java.lang.String __value ){ 
        this(null,true);
        // This works because the instance was created loaded one line earlier.
        this.setValue( __value );
    }
    /** getter of id */
    @Id @GeneratedValue(strategy=GenerationType.SEQUENCE, generator="seq_jobstatus")
    @DocumentId
    public java.lang.Long getId(){
        return this.id;
    }
    /** setter of id */
    public void setId(java.lang.Long id){
        // Unlike the other setters, there is no load check here, so a proxy's id can still be
        // changed through setId, putAt or acceptFilter.
        this.id = id;
    }
    /** table column value */
    protected java.lang.String value = null;
    // The value is indexed twice: under its own field name and under the shared "combined_fields",
    // so a search across all text fields also matches it.
    @org.hibernate.search.annotations.Fields(
        { 
            @org.hibernate.search.annotations.Field(index=org.hibernate.search.annotations.Index.TOKENIZED),
            @org.hibernate.search.annotations.Field(index=org.hibernate.search.annotations.Index.TOKENIZED,name="combined_fields")
        })
    @Column(columnDefinition = "", nullable = false, unique = true, name = "value", updatable = true )
    public java.lang.String getValue(){
        // On an unloaded instance this throws IllegalStateException instead of returning the null
        // that unload() left behind.
        if ( ! _loaded  )
        { 
            errorIfUnloaded(); 
        }
        return this.value;
    }
    /** setter of value */
    public void setValue(java.lang.String value){
        if ( ! _loaded  )
        { 
            errorIfUnloaded(); 
        }
        this.value = value;
    }
    /** metadata container */
    protected ome.model.internal.Details details = new Details( );    
    public static final java.lang.String VALUE = "ome.model.jobs.JobStatus_value";
    public static final java.lang.String DETAILS = "ome.model.jobs.JobStatus_details";
    // The same unmodifiable set is returned by fields() for every instance, so callers cannot
    // change the shared key list.
    public static final java.util.Set<String> FIELDS; 
    public java.util.Set<String> fields(){ 
        return FIELDS;
    }
    static {
        java.util.Set<String> s = new java.util.HashSet<String>();
        s.add( ID);
        s.add( VALUE);
        s.add( DETAILS);
        
        FIELDS = java.util.Collections.unmodifiableSet(s);
    }
    // Starts true; among the code shown, only unload() sets it to false, and nothing sets it back.
    @Transient
    protected boolean _loaded = true;
    /** dynamic properties */
    @Transient
    protected Map<String, Object> _dynamicFields; 
    /** metadata container */
    @Embedded
    @org.hibernate.annotations.Target(Details.class)
    public ome.model.internal.Details getDetails(){
        if ( ! _loaded  )
        { 
            errorIfUnloaded(); 
        }
        return this.details;
    }
    /** setter of metadata container. Restricted to package internal access. */
    protected void setDetails( ome.model.internal.Details _details) {
        if ( ! _loaded  )
        { 
            errorIfUnloaded(); 
        }
        // The cast means a Details of any other subclass fails with ClassCastException.
        this.details = (Details) _details;
    }
    @Transient
    public boolean isValid(){
        // Runs a full validation on every call; the result is not cached.
        return Validator.validate( this ).isValid();
    }
    public Validation validate(){
        return Validator.validate( this );
    }
    public JobStatus newInstance( ){  
        return new JobStatus();
    }
    /** Returns a new unloaded instance with the specified id */
    public JobStatus proxy( ){ 
        // Goes through the constructor with loaded=false, so calling this on an instance with a
        // null id throws ApiUsageException.
        return new JobStatus( id, false );
    }
    // Each field is replaced by whatever the filter returns, in the order id, value, details.
    public boolean acceptFilter( Filter filter){ 
        try
        {
            this.id = (java.lang.Long) filter.filter( ID, this.id );
            this.value = (java.lang.String) filter.filter( VALUE, this.value );
            this.details = (ome.model.internal.Details) filter.filter( DETAILS, this.details );
            
            return true;
        } catch ( RuntimeException re )
        {
            // A RuntimeException caused by InstantiationException unloads this instance and the
            // method still returns true; any other runtime exception propagates to the caller.
            if ( re.getCause() instanceof InstantiationException )
            { 
                unload();
            } else
            { 
                throw re; 
            }
        }
        return true;
    }
    public String toString(){
        // Buffer sized up front: class name plus room for the separator and id or hash.
        String clazzName = this.getClass().getName();
        StringBuilder buf = new StringBuilder(clazzName.length()+24);
        buf.append(clazzName);
        // E.g. an unsaved instance prints as "ome.model.jobs.JobStatus:Hash_" plus its hash code,
        // and a saved one with id 7 prints as "ome.model.jobs.JobStatus:Id_7"; getClass() puts a
        // subclass's name in its place.
        if (this.id == null) {
            buf.append(":Hash_");
            buf.append(this.hashCode());
        } else {
            buf.append(":Id_");
            buf.append(this.id);
        }
        return buf.toString();
    }
    public Object retrieve(final String path){
        // Known keys go through the getters, so on an unloaded instance value and details throw.
        // Other keys are looked up in the dynamic map, and give null if that map was never
        // created.
        if (path == null) return null;
        else if (path.equals( ID)) return this.getId();
        else if (path.equals( VALUE)) return this.getValue();
        else if (path.equals( DETAILS)) return this.getDetails();

        if (this._dynamicFields != null)
            return this._dynamicFields.get( path );
        else
            return null;
    }
    public void putAt( final String path, final Object object){
        // A null path is silently ignored. Known keys are cast to the field's type, so a wrong
        // type throws ClassCastException. Any other key is stored in the dynamic map, which is
        // created on first use.
        if (path == null) ;
        else if (path.equals( ID)) this.setId((java.lang.Long) object);
        else if (path.equals( VALUE)) this.setValue((java.lang.String) object);
        else if (path.equals( DETAILS)) this.setDetails((ome.model.internal.Details) object);
        else 
        {
            if (this._dynamicFields == null)
                this._dynamicFields = new HashMap<String,Object>();
            this._dynamicFields.put( path, object );
        }
    }
    @Transient
    public boolean isLoaded(){ 
        return _loaded;
    }
    protected void errorIfUnloaded(){ 
        // The message uses toString, which reads only the id or hash code and no guarded getter,
        // so building it cannot throw again.
        throw new IllegalStateException("Object unloaded:" + this);
    }
    public void unload(){ 
        // The id and any dynamic fields are kept; only value and details are dropped.
        this._loaded = false;
        this.value = null;
        this.details = null;
    }
    @Transient
    private transient ome.model.internal.GraphHolder _graphHolder;
    @Transient
    public final ome.model.internal.GraphHolder getGraphHolder(){ 
        // The holder is created on first call; because the field is transient it is not serialized
        // and is recreated on demand after deserialization.
        return _graphHolder == null ? (_graphHolder = new ome.model.internal.GraphHolder()) : _graphHolder; 
    }
    protected void throwNullCollectionException( String collectionName )
    {
        throw new ome.conditions.ApiUsageException(
            "Error updating collection:" + collectionName + "\n"
            + "Collection is currently null. This can be seen\n"
            + "by testing \"sizeOf" + collectionName + " < 0\". This implies\n"
            + "that this collection was unloaded. Please refresh this object\n"
            + "in order to update this collection.\n" );
    }



    // Overrides getters only to attach this table's mapping: permissions are embedded, and
    // external info is a lazy many-to-one through a unique external_id column that cannot be
    // updated after insert.
    public static class Details extends ome.model.internal.Details{ 
        private static final long serialVersionUID = 3221233857L;
        @Override
        public ome.model.internal.Details newInstance( ){ 
           // Returns the nested type, so new details objects keep this entity's mapping.
           return new Details();
        }
        @Override
        @Embedded
        public ome.model.internal.Permissions getPermissions() {
            return super.getPermissions();
        }
        @Override
        @ManyToOne(fetch=FetchType.LAZY,cascade={   
            CascadeType.MERGE,
            CascadeType.PERSIST,
            CascadeType.REFRESH })
        @org.hibernate.annotations.Cascade( { 
            // Hibernate-specific cascades, adding lock, replicate, save-update and evict, are
            // applied on top of the JPA cascades above.
            org.hibernate.annotations.CascadeType.LOCK,
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.PERSIST,
            org.hibernate.annotations.CascadeType.REPLICATE,
            org.hibernate.annotations.CascadeType.REFRESH,
            org.hibernate.annotations.CascadeType.SAVE_UPDATE,
            org.hibernate.annotations.CascadeType.EVICT
        })
        @JoinColumn(name = "external_id", unique = true, nullable = true, insertable = true, updatable = false)
        @org.hibernate.annotations.ForeignKey(name = "FKjobstatus_external_id_externalinfo")
        public ome.model.meta.ExternalInfo getExternalInfo() {
            return super.getExternalInfo();
        }
    }
}
