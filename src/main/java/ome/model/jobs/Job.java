/*
 * Maps the job table as an abstract Hibernate entity carrying a version, a required JobStatus and
 * embedded details, with JOINED inheritance so subclass rows live in their own tables joined on
 * the id. An instance is either loaded or an unloaded proxy holding just its id. Once unloaded,
 * every getter and setter except the id's throws IllegalStateException. Generic code reaches the
 * fields through the string keys in FIELDS via retrieve and putAt, and acceptFilter lets a filter
 * swap each field directly. The nested Details maps owner, group, creation and update events and
 * external info to this table's columns.
 */
package ome.model.jobs;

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
import ome.util.Validation;
import ome.util.Validator;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Target;

/** A job run by the system; its status is one of the JobStatus values. */
@Entity
@Table(name = "job")
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@Inheritance(strategy = InheritanceType.JOINED)
@GenericGenerator(name = "seq_job", strategy = "ome.util.TableIdGenerator", parameters = {
    @Parameter(name = "table_name", value = "seq_table"),
    @Parameter(name = "segment_value", value = "seq_job"),
    @Parameter(name = "optimizer", value = "pooled"),
    @Parameter(name = "increment_size", value = "50")})
public abstract class Job implements Serializable, IObject, IMutable
{

    private static final long serialVersionUID = 3221233858L;

    // String key for the id in FIELDS, retrieve, putAt and acceptFilter.
    public static final String ID = "ome.model.jobs.Job_id";

    /** Id of the object. Null if not yet persisted. */
    protected Long id;

    /** Default constructor. */
    public Job() {
        // A null id with loaded set yields a new unsaved job whose details refer back to it.
        this(null, true);
    }

    /** Id-only constructor creating a loaded instance. */
    protected Job(Long id) {
        this(id, true);
    }

    /** Creates a loaded instance, or an unloaded proxy which requires an id. */
    public Job(Long id, boolean loaded) {
        // setId must run first since the proxy branch tests this.id; the loaded branch's
        // getDetails succeeds because _loaded is initialised to true before this body runs.
        setId(id);
        if (loaded) {
            getDetails().setContext(this);
        } else {
            // For example a constructor passing (null, false) gets ApiUsageException, whereas (4L,
            // false) leaves id 4 and clears version, status and details.
            if (this.id == null) {
                throw new ApiUsageException("Id cannot be null for a proxy");
            }
            unload();
        }
    }

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq_job")
    public Long getId() {
        // Readable even on a proxy, as it skips the loaded check; ids come from the seq_job
        // generator declared on the class.
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public static final String VERSION = "ome.model.jobs.Job_version";

    // Starts at 0 for a new job; unload sets it to null.
    protected Integer version = 0;

    // @Version marks this as the JPA optimistic-locking column, which the persistence provider
    // checks and increments on each update, so saving a stale copy fails instead of overwriting.
    @Version
    @Column(name = "version")
    public Integer getVersion() {
        if (!_loaded) errorIfUnloaded();
        return this.version;
    }

    public void setVersion(Integer version) {
        if (!_loaded) errorIfUnloaded();
        this.version = version;
    }

    public static final String STATUS = "ome.model.jobs.Job_status";

    // The status column is non-null, yet the field is null until set; the relation is fetched
    // lazily.
    protected JobStatus status = null;

    // Each job row references one JobStatus row through the status column, which later updates may
    // change; saving or merging the job cascades to the status as listed.
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH}, targetEntity = JobStatus.class)
    @Cascade({org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
    @JoinColumn(name = "status", nullable = false, unique = false, insertable = true, updatable = true)
    @ForeignKey(name = "FKjob_status_jobstatus")
    public JobStatus getStatus() {
        // Throws IllegalStateException on a proxy, where status has been cleared.
        if (!_loaded) errorIfUnloaded();
        return this.status;
    }

    public void setStatus(JobStatus status) {
        if (!_loaded) errorIfUnloaded();
        this.status = status;
    }

    public static final String DETAILS = "ome.model.jobs.Job_details";

    // Holds Job's nested Details so the owner, group and event mappings below apply.
    protected ome.model.internal.Details details = new Details();

    @Embedded
    @Target(Details.class)
    public ome.model.internal.Details getDetails() {
        if (!_loaded) errorIfUnloaded();
        return this.details;
    }

    protected void setDetails(ome.model.internal.Details details) {
        if (!_loaded) errorIfUnloaded();
        // Only Job.Details or null survives this cast; other Details types throw
        // ClassCastException.
        this.details = (Details) details;
    }

    public static final Set<String> FIELDS;

    static {
        Set<String> s = new HashSet<String>();
        s.add(ID);
        s.add(VERSION);
        s.add(STATUS);
        // Four keys in an unmodifiable set shared by every Job instance and returned as is by
        // fields().
        s.add(DETAILS);
        FIELDS = Collections.unmodifiableSet(s);
    }

    public Set<String> fields() {
        return FIELDS;
    }

    // Stays true until unload; nothing in this class sets it back.
    @Transient
    protected boolean _loaded = true;

    /** dynamic properties */
    @Transient
    protected Map<String, Object> _dynamicFields;

    @Transient
    public boolean isValid() {
        // Validates afresh each time and reports only whether the result is valid.
        return Validator.validate(this).isValid();
    }

    public Validation validate() {
        return Validator.validate(this);
    }

    // Fields are written directly, so this also works on an unloaded instance.
    public boolean acceptFilter(ome.util.Filter filter) {
        try {
            // Fields are swapped one after another, so a filter failing on status has already
            // replaced id and version.
            this.id = (Long) filter.filter(ID, this.id);
            this.version = (Integer) filter.filter(VERSION, this.version);
            this.status = (JobStatus) filter.filter(STATUS, this.status);
            // This cast is to the base Details type, unlike setDetails, so any Details the filter
            // returns is accepted here.
            this.details = (ome.model.internal.Details) filter.filter(DETAILS, this.details);
            return true;
        } catch (RuntimeException re) {
            // A failure caused by InstantiationException unloads this object and still reports
            // true. Any other runtime failure propagates.
            if (re.getCause() instanceof InstantiationException) {
                unload();
                return true;
            }
            throw re;
        }
    }

    @Override
    public String toString() {
        // Reads the id field directly, since errorIfUnloaded calls this on unloaded jobs; the name
        // is the runtime subclass, so id 9 prints that class name followed by :Id_9.
        String name = getClass().getName();
        StringBuilder sb = new StringBuilder(name.length() + 24);
        sb.append(name);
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
        // A null key gives null, as does any unknown key before putAt has made the dynamic map.
        if (field == null) return null;
        if (field.equals(ID)) return getId();
        // On a proxy this throws IllegalStateException instead of returning the cleared version.
        if (field.equals(VERSION)) return getVersion();
        if (field.equals(STATUS)) return getStatus();
        if (field.equals(DETAILS)) return getDetails();
        if (_dynamicFields != null) return _dynamicFields.get(field);
        return null;
    }

    public void putAt(String field, Object value) {
        if (field == null) return;
        // Every known key but the id is routed through a checked setter, so on a proxy only the id
        // and dynamic keys can be written; a wrongly typed value throws ClassCastException.
        if (field.equals(ID)) setId((Long) value);
        else if (field.equals(VERSION)) setVersion((Integer) value);
        else if (field.equals(STATUS)) setStatus((JobStatus) value);
        else if (field.equals(DETAILS)) setDetails((ome.model.internal.Details) value);
        else {
            // The dynamic map is made on first use and holds any key not in FIELDS.
            if (_dynamicFields == null) _dynamicFields = new HashMap<String, Object>();
            _dynamicFields.put(field, value);
        }
    }

    @Transient
    public boolean isLoaded() {
        return _loaded;
    }

    protected void errorIfUnloaded() {
        // Always throws; for a job with id 4 the message reads Object unloaded: then the runtime
        // class name and :Id_4.
        throw new IllegalStateException("Object unloaded:" + this);
    }

    /** Nulls every field but the id. */
    public void unload() {
        // Keeps the id, dynamic fields and graph holder; after this any getter except getId
        // throws.
        this._loaded = false;
        this.version = null;
        this.status = null;
        this.details = null;
    }

    @Transient
    private transient GraphHolder _graphHolder;

    @Transient
    public final GraphHolder getGraphHolder() {
        // Built on first request; being transient, the holder is also rebuilt after
        // deserialization.
        if (_graphHolder == null) {
            _graphHolder = new GraphHolder();
        }
        return _graphHolder;
    }

    // Always throws ApiUsageException with a message naming the property and telling the caller to
    // refresh the object.
    protected void throwNullCollectionException(String propertyName) {
        throw new ApiUsageException("Error updating collection:" + propertyName + "\n"
                + "Collection is currently null. This can be seen\n"
                + "by testing \"sizeOf" + propertyName + " < 0\". This implies\n"
                + "that this collection was unloaded. Please refresh this object\n"
                + "in order to update this collection.\n");
    }

    /** Details carrying the job table's mapping. */
    public static class Details extends ome.model.internal.Details {

        private static final long serialVersionUID = 3221233857L;

        @Override
        public ome.model.internal.Details newInstance() {
            // Keeps the Job-specific subclass so a fresh copy still carries these column mappings.
            return new Details();
        }

        @Override
        @Embedded
        public Permissions getPermissions() {
            // Overridden only to carry @Embedded, putting the permissions string in this table's
            // permissions column.
            return super.getPermissions();
        }

        @Override
        @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
        @Cascade({org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
        @JoinColumn(name = "external_id", nullable = true, unique = true, insertable = true, updatable = false)
        @ForeignKey(name = "FKjob_external_id_externalinfo")
        public ExternalInfo getExternalInfo() {
            // Optional unique external_id link that is written on insert and excluded from
            // updates.
            return super.getExternalInfo();
        }

        @Override
        @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
        @Cascade({org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
        @JoinColumn(name = "owner_id", nullable = false, unique = false, insertable = true, updatable = true)
        @ForeignKey(name = "FKjob_owner_id_experimenter")
        public Experimenter getOwner() {
            // Every job needs an owner in owner_id, and later updates may change the owner.
            return super.getOwner();
        }

        @Override
        @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
        @Cascade({org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
        @JoinColumn(name = "creation_id", nullable = false, unique = false, insertable = true, updatable = false)
        @ForeignKey(name = "FKjob_creation_id_event")
        public Event getCreationEvent() {
            // The creation event in creation_id is required and, with updatable=false, fixed once
            // inserted.
            return super.getCreationEvent();
        }

        @Override
        @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
        @Cascade({org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
        @JoinColumn(name = "group_id", nullable = false, unique = false, insertable = true, updatable = true)
        @ForeignKey(name = "FKjob_group_id_experimentergroup")
        public ExperimenterGroup getGroup() {
            // Required group in group_id, which updates may change.
            return super.getGroup();
        }

        @Override
        @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
        @Cascade({org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
        @JoinColumn(name = "update_id", nullable = false, unique = false, insertable = true, updatable = true)
        @ForeignKey(name = "FKjob_update_id_event")
        public Event getUpdateEvent() {
            // Required update event in update_id; unlike the creation event, updates may rewrite
            // it.
            return super.getUpdateEvent();
        }
    }

}
