/*
 * A persistent script job that lives in table scriptjob, joined to its parent Job row by job_id,
 * and adds one optional, full-text-indexed description. Every generic operation handles the
 * description key itself and hands all other keys to Job. FIELDS joins DESCRIPTION with
 * Job.FIELDS, retrieve and putAt test DESCRIPTION first, acceptFilter filters the description
 * before calling super, and unload clears the description and then calls super.
 */
package ome.model.jobs;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import ome.model.IMutable;
import ome.model.IObject;
import ome.util.DetailsFieldBridge;
import ome.util.Filter;
import ome.util.Validation;
import ome.util.Validator;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.search.annotations.ClassBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.Store;

/** Job entity for running a script, with an optional description. */
@Entity
@PrimaryKeyJoinColumn(name = "job_id")
@Table(
    name = "scriptjob",
    uniqueConstraints = {
        
    })
@ForeignKey(name = "FKscriptjob_job_id_job")
@Indexed(index = "FullText")
@ClassBridge(name = "details", impl = DetailsFieldBridge.class, index=org.hibernate.search.annotations.Index.UN_TOKENIZED, store=Store.NO)
public class ScriptJob extends Job implements Serializable, IObject, IMutable
{

    private static final long serialVersionUID = 3221233858L;
    // Names under which per-owner, per-group, per-event and per-permissions filters for this type
    // are identified.
    public static final java.lang.String OWNER_FILTER = "scriptjob_owner_filter";
    public static final java.lang.String GROUP_FILTER = "scriptjob_group_filter";
    public static final java.lang.String EVENT_FILTER = "scriptjob_event_filter";
    public static final java.lang.String PERMS_FILTER = "scriptjob_perms_filter";
    /** Default constructor. */
    public ScriptJob() { 
        this(null,true);
    }
    /** Id-only constructor creating a loaded instance. */
    protected ScriptJob(java.lang.Long __id){ 
        this(__id,true);
    }
    /** Creates a loaded instance, or an unloaded proxy which requires an id. */
    public ScriptJob(java.lang.Long __id, boolean loaded){ 
        // All construction, including proxy handling, is left to Job's constructor; the only state
        // added here is description, which starts as null.
        super(__id,loaded);
    
        
    }

    /** table column value */
    protected java.lang.String description = null;
    public static final java.lang.String DESCRIPTION = "ome.model.jobs.ScriptJob_description";
    public static final java.util.Set<String> FIELDS; 
    static {
        java.util.Set<String> s = new java.util.HashSet<String>();
        s.add( DESCRIPTION);
        // Java initializes Job before this subclass, so Job.FIELDS is already filled when it is
        // copied here.
        s.addAll(Job.FIELDS); 
        FIELDS = java.util.Collections.unmodifiableSet(s);
    }
    @org.hibernate.search.annotations.Fields(
        { 
            @org.hibernate.search.annotations.Field(index=org.hibernate.search.annotations.Index.TOKENIZED),
            @org.hibernate.search.annotations.Field(index=org.hibernate.search.annotations.Index.TOKENIZED,name="combined_fields")
        })
    @Column(columnDefinition = "", nullable = true, unique = false, name = "description", updatable = true )
    public java.lang.String getDescription(){
        // _loaded is inherited from Job, so unloading through either class makes this getter
        // throw.
        if ( ! _loaded  )
        { 
            errorIfUnloaded(); 
        }
        return this.description;
    }
    /** setter of description */
    public void setDescription(java.lang.String description){
        if ( ! _loaded  )
        { 
            errorIfUnloaded(); 
        }
        this.description = description;
    }
    @Override
    @Transient
    public boolean isValid(){
        return Validator.validate( this ).isValid();
    }
    @Override
    public Validation validate(){
        return Validator.validate( this );
    }
    public ScriptJob newInstance( ){  
        return new ScriptJob();
    }
    /** Returns a new unloaded instance with the specified id */
    public ScriptJob proxy( ){ 
        // Uses the id inherited from Job; the proxy carries no description.
        return new ScriptJob( id, false );
    }
    @Override
    public boolean acceptFilter( Filter filter){ 
        try
        {
            // The description is filtered before Job's fields. The catch below also covers
            // exceptions thrown from super.acceptFilter, so an InstantiationException cause there
            // unloads the whole object.
            this.description = (java.lang.String) filter.filter( DESCRIPTION, this.description );
            return super.acceptFilter( filter );
        } catch ( RuntimeException re )
        {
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
    @Override
    public String toString(){
        // Buffer sized up front: class name plus room for the separator and id or hash.
        String clazzName = this.getClass().getName();
        StringBuilder buf = new StringBuilder(clazzName.length()+24);
        buf.append(clazzName);
        // E.g. a saved script job with id 12 prints as "ome.model.jobs.ScriptJob:Id_12".
        if (this.id == null) {
            buf.append(":Hash_");
            buf.append(this.hashCode());
        } else {
            buf.append(":Id_");
            buf.append(this.id);
        }
        return buf.toString();
    }
    @Override
    public java.util.Set<String> fields(){ 
        return FIELDS;
    }
    @Override
    public Object retrieve(final String path){
        // A null path returns null before delegating, and only DESCRIPTION is handled here; every
        // other key, including Job's, goes to Job.retrieve.
        if (path == null) return null;
        else if (path.equals( DESCRIPTION)) return this.getDescription();

        return super.retrieve( path );
    }
    @Override
    public void putAt( final String path, final Object object){
        // A null path is ignored; a non-String value for DESCRIPTION throws ClassCastException in
        // the cast.
        if (path == null) ;
        else if (path.equals( DESCRIPTION)) this.setDescription((java.lang.String) object);
        else super.putAt( path , object);
    }
    @Override
    public void unload(){ 
        // The flag is cleared first, then the description, and then Job.unload runs for the
        // inherited fields.
        this._loaded = false;
        this.description = null;
        super.unload();
    }
    @Override
    protected void throwNullCollectionException( String collectionName )
    {
        // Builds the same guidance text as JobStatus, naming the collection and the sizeOf test
        // for detecting an unloaded collection.
        throw new ome.conditions.ApiUsageException(
            "Error updating collection:" + collectionName + "\n"
            + "Collection is currently null. This can be seen\n"
            + "by testing \"sizeOf" + collectionName + " < 0\". This implies\n"
            + "that this collection was unloaded. Please refresh this object\n"
            + "in order to update this collection.\n" );
    }
}
