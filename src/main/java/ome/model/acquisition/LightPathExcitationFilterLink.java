/*
 * Maps one row of the lightpathexcitationfilterlink table, which joins a LightPath parent to a
 * Filter child, as a Hibernate entity with full-text indexing and owner, group, event and
 * permission filters. Each instance is either loaded or an unloaded proxy that keeps only its id:
 * unload() nulls every other field and clears _loaded, after which the guarded getters and setters
 * throw IllegalStateException. Generic access goes through string keys: fields(), retrieve() and
 * putAt() route the five known keys to the accessors and store any other key in a lazily created
 * map. The nested Details subclass only re-declares the inherited audit getters so that their
 * owner, group, event and external-info columns are mapped for this table.
 */
package ome.model.acquisition;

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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import ome.conditions.ApiUsageException;
import ome.model.ILink;
import ome.model.IMutable;
import ome.model.IObject;
import ome.model.internal.Permissions;
import ome.model.meta.Event;
import ome.model.meta.Experimenter;
import ome.model.meta.ExperimenterGroup;
import ome.model.meta.ExternalInfo;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.FilterDefs;
import org.hibernate.annotations.Filters;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.ParamDef;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Target;
import org.hibernate.search.annotations.ClassBridge;
import org.hibernate.search.annotations.DocumentId;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.Store;

/**
 * Each named filter compares one column with a session parameter, such as ":ownerId = owner_id",
 * and applies only when enabled; securityFilter is listed with no condition of its own.
 */
@FilterDefs({@FilterDef(name = LightPathExcitationFilterLink.OWNER_FILTER, parameters = @ParamDef(name = "ownerId", type = "java.lang.Long")), @FilterDef(name = LightPathExcitationFilterLink.GROUP_FILTER, parameters = @ParamDef(name = "groupId", type = "java.lang.Long")), @FilterDef(name = LightPathExcitationFilterLink.EVENT_FILTER, parameters = @ParamDef(name = "eventId", type = "java.lang.Long")), @FilterDef(name = LightPathExcitationFilterLink.PERMS_FILTER, parameters = @ParamDef(name = "permsStr", type = "java.lang.String"))})
@Filters({@org.hibernate.annotations.Filter(name = LightPathExcitationFilterLink.OWNER_FILTER, condition = ":ownerId = owner_id"), @org.hibernate.annotations.Filter(name = LightPathExcitationFilterLink.GROUP_FILTER, condition = ":groupId = group_id"), @org.hibernate.annotations.Filter(name = LightPathExcitationFilterLink.EVENT_FILTER, condition = ":eventId = event_id"), @org.hibernate.annotations.Filter(name = LightPathExcitationFilterLink.PERMS_FILTER, condition = ":permsStr = permissions"), @org.hibernate.annotations.Filter(name = "securityFilter")})
@Entity
@Table(name = "lightpathexcitationfilterlink", uniqueConstraints = {@UniqueConstraint(columnNames = {"parent", "child", "owner_id"}), @UniqueConstraint(columnNames = {"parent", "parent_index"})})
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@Inheritance(strategy = InheritanceType.JOINED)
@GenericGenerator(name = "seq_lightpathexcitationfilterlink", strategy = "ome.util.TableIdGenerator", parameters = {@Parameter(name = "table_name", value = "seq_table"), @Parameter(name = "segment_value", value = "seq_lightpathexcitationfilterlink"), @Parameter(name = "optimizer", value = "pooled"), @Parameter(name = "increment_size", value = "50")})
@Indexed(index = "FullText")
@ClassBridge(name = "details", impl = ome.util.DetailsFieldBridge.class, index = Index.UN_TOKENIZED, store = Store.NO)
public class LightPathExcitationFilterLink implements java.io.Serializable, IObject, IMutable, ILink {
  private static final long serialVersionUID = 3221233858L;
  public static final String OWNER_FILTER = "lightpathexcitationfilterlink_owner_filter";
  public static final String GROUP_FILTER = "lightpathexcitationfilterlink_group_filter";
  public static final String EVENT_FILTER = "lightpathexcitationfilterlink_event_filter";
  public static final String PERMS_FILTER = "lightpathexcitationfilterlink_perms_filter";

  // Builds a loaded, transient link with no id, ready to have parent and child set before it is
  // saved.
  public LightPathExcitationFilterLink() {
    this((Long) null, true);
  }

  protected LightPathExcitationFilterLink(Long id) {
    this(id, true);
  }

  // The id is set first, so a proxy keeps it after unload() clears the rest. With loaded true the
  // details are given this object as context; with loaded false a null id throws
  // ApiUsageException, because a proxy can be identified only by its id. new
  // LightPathExcitationFilterLink(5L, false) gives an unloaded object that reports Id_5.
  public LightPathExcitationFilterLink(Long id, boolean loaded) {
    setId(id);
    // The _loaded initializer has already run, so getDetails() below does not throw here.
    if (loaded) {
      getDetails().setContext(this);
    } else if (this.id == null) {
      throw new ApiUsageException("Id cannot be null for a proxy");
    } else {
      unload();
    }
  }

  /** Creates a link between the given parent and child. **/
  public LightPathExcitationFilterLink(IObject _parent, IObject _child) {
    // Chaining to the loaded constructor first creates the details and their context before the
    // parent and child setters, which require _loaded, are called.
    this((Long) null, true);
    this.setParent(_parent);
    this.setChild(_child);
  }

  /** id record identifier **/
  public static final String ID = "ome.model.acquisition.LightPathExcitationFilterLink_id";

  /** id record identifier **/
  protected Long id;

  /** id record identifier **/
  @Id
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "seq_lightpathexcitationfilterlink")
  @DocumentId
  public Long getId() {
    // No loaded check here, so the id stays readable on an unloaded proxy.
    return id;
  }

  /** id record identifier **/
  public void setId(Long id) {
    this.id = id;
  }

  /** version object version for locking **/
  public static final String VERSION = "ome.model.acquisition.LightPathExcitationFilterLink_version";

  /** version object version for locking **/
  protected Integer version = 0;

  /** version object version for locking **/
  @Version
  @Column(name = "version")
  public Integer getVersion() {
    // errorIfUnloaded() always throws, so a proxy never returns its version.
    if (!_loaded) {
      errorIfUnloaded();
    }
    return version;
  }

  /** version object version for locking **/
  public void setVersion(Integer version) {
    if (!_loaded) {
      errorIfUnloaded();
    }

    this.version = version;
  }

  // Typed as IObject, but the mapping targets LightPath, so a parent of any other type breaks
  // parent() with a ClassCastException.
  protected IObject parent = null;
  @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH},  targetEntity = ome.model.acquisition.LightPath.class)
  @Cascade( { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
  @JoinColumn(name = "parent", nullable = false, unique = false, insertable = false, updatable = false)
  @org.hibernate.annotations.ForeignKey(name = "FKlightpathexcitationfilterlink_parent_lightpath")
  @Target(value = ome.model.acquisition.LightPath.class)
  public IObject getParent() {
    if (!_loaded) {
      errorIfUnloaded();
    }

    return parent;
  }

  public void setParent(IObject parent) {
    if (!_loaded) {
      errorIfUnloaded();
    }

    this.parent = parent;
  }

  // Typed as IObject, but mapped to Filter; child() casts to Filter.
  protected IObject child = null;
  @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH},  targetEntity = ome.model.acquisition.Filter.class)
  @Cascade( { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
  @JoinColumn(name = "child", nullable = false, unique = false, insertable = true, updatable = true)
  @org.hibernate.annotations.ForeignKey(name = "FKlightpathexcitationfilterlink_child_filter")
  @Target(value = ome.model.acquisition.Filter.class)
  public IObject getChild() {
    if (!_loaded) {
      errorIfUnloaded();
    }

    return child;
  }

  public void setChild(IObject child) {
    if (!_loaded) {
      errorIfUnloaded();
    }

    this.child = child;
  }

  /** represents the details which must be sent with every request in order to uniquely identify the
  transaction and principal **/
  protected ome.model.internal.Details details = new Details();
  /** parent **/
  public static final String PARENT = "ome.model.acquisition.LightPathExcitationFilterLink_parent";
  /** child **/
  public static final String CHILD = "ome.model.acquisition.LightPathExcitationFilterLink_child";
  /** details **/
  public static final String DETAILS = "ome.model.acquisition.LightPathExcitationFilterLink_details";
  /** fields available **/
  public static final Set<String> FIELDS;
  static  {
    // Lists exactly the five keys that retrieve() and putAt() resolve to accessors; the wrapped
    // set cannot be changed by callers.
    Set<String> fields = new java.util.HashSet<String>();
    fields.add(ID);
    fields.add(VERSION);
    fields.add(PARENT);
    fields.add(CHILD);
    fields.add(DETAILS);
    FIELDS = java.util.Collections.unmodifiableSet(fields);
  }

  /** dynamic properties map */
  @Transient
  protected java.util.Map<String,Object> _dynamicFields;

  @Embedded
  @Target(value = Details.class)
  public ome.model.internal.Details getDetails() {
    if (!_loaded) {
      errorIfUnloaded();
    }

    return details;
  }

  protected void setDetails(ome.model.internal.Details details) {
    if (!_loaded) {
      errorIfUnloaded();
    }

    // Any Details that is not this class's nested subclass fails this cast with a
    // ClassCastException.
    this.details = (Details) details;
  }

  /**
  * Validate instance. For detailed results, use {@link #validate()}
  * @return true unless the entity is invalid
  * @see #validate()
  **/
  @Transient
  public boolean isValid(){
    // Runs the same validation as validate() and keeps only its overall result.
    return ome.util.Validator.validate(this).isValid();
  }

  /**
  * Validate instance and return the validation result object, with
  * detailed errors. For a simple check, use {@link #isValid()}
  * @return Validation object with errors.
  * @see #isValid()
  **/
  public ome.util.Validation validate(){
    return ome.util.Validator.validate(this);
  }

  /**
  * Returns a new empty instance.
  **/
  public ome.model.acquisition.LightPathExcitationFilterLink newInstance() {
    return new LightPathExcitationFilterLink();
  }

  /**
  * Returns an unloaded proxy carrying this instance's id.
  **/
  public ome.model.acquisition.LightPathExcitationFilterLink proxy() {
    // The proxy shares only the id; if id is null the constructor throws ApiUsageException.
    return new LightPathExcitationFilterLink(id, false);
  }

  // Each field, in the order id, version, parent, child, details, is replaced by what the filter
  // returns for its key. If the filter throws a RuntimeException caused by InstantiationException,
  // the object is unloaded and the method still returns true; any other runtime exception is
  // rethrown. Values already assigned before the failure are then cleared by unload(), except id.
  public boolean acceptFilter(ome.util.Filter filter) {
    try {
      this.id = (Long) filter.filter(ID, this.id);
      this.version = (Integer) filter.filter(VERSION, this.version);
      this.parent = (IObject) filter.filter(PARENT, this.parent);
      this.child = (IObject) filter.filter(CHILD, this.child);
      this.details = (ome.model.internal.Details) filter.filter(DETAILS, this.details);
    } catch (RuntimeException re) {
      if (re.getCause() instanceof java.lang.InstantiationException) {
        unload();
        return true;
      } else {
        throw re;
      }
    }
    return true;
  }

  public String toString() {
    // With id 7 this gives the class name plus ":Id_7"; without an id it appends ":Hash_" and
    // hashCode(). The extra 24 characters of capacity cover the suffix.
    String name = this.getClass().getName();
    StringBuilder sb = new StringBuilder(name.length() + 24);
    sb.append(name);
    if (id == null) {
      sb.append(":Hash_");
      sb.append(hashCode());
    } else {
      sb.append(":Id_");
      sb.append(id);
    }
    return sb.toString();
  }

  public Set<String> fields() {
    return FIELDS;
  }

  public Object retrieve(String field) {
    // Known keys go through the getters, so on an unloaded object every key but ID throws
    // IllegalStateException. Unknown keys read the dynamic map and return null if it was never
    // created.
    if (field == null) { return null; }
    if (field.equals(ID)) {return getId();}
    if (field.equals(VERSION)) {return getVersion();}
    if (field.equals(PARENT)) {return getParent();}
    if (field.equals(CHILD)) {return getChild();}
    if (field.equals(DETAILS)) {return getDetails();}
    if (_dynamicFields != null) {return _dynamicFields.get(field);}
    return null;
  }

  // Values are cast to the field's type, so a wrongly typed value throws ClassCastException. A
  // null key is ignored. Unknown keys are stored without checks and are never persisted.
  public void putAt(String field, Object value) {
    if (field == null) { return; }
    if (field.equals(ID)) {this.setId((Long) value);}
    else if (field.equals(VERSION)) {this.setVersion((Integer) value);}
    else if (field.equals(PARENT)) {this.setParent((IObject) value);}
    else if (field.equals(CHILD)) {this.setChild((IObject) value);}
    else if (field.equals(DETAILS)) {this.setDetails((ome.model.internal.Details) value);}
    else {
      if (_dynamicFields == null)
      {
      // Created on the first unknown key, so retrieve() can tell that no dynamic value was ever
      // set.
      _dynamicFields = new java.util.HashMap<String,Object>();
      }
      _dynamicFields.put(field,value);
    }
  }

  /** whether the non-id fields of this object are loaded */
  @Transient protected boolean _loaded = true;
  @Transient
  public boolean isLoaded() {
       // False after unload() or after proxy construction; there is no method here to set it back
       // to true.
       return _loaded;
  }
  protected void errorIfUnloaded() {
       throw new IllegalStateException("Object unloaded:" + this);
  }
  /** helper method to unload all the non-id fields of this object */
  public void unload() {
    // Cleared first so every guarded accessor throws from this point on; id is left intact, which
    // lets proxy() and toString() still identify the object.
    _loaded = false;
  
    version = null;
    parent = null;
    child = null;
    details = null;
  }

  /** lazily created graph holder */
  @Transient private transient ome.model.internal.GraphHolder _graphHolder;
  @Transient
  public final ome.model.internal.GraphHolder getGraphHolder() {
    // Created on first use; as a transient field it is not serialized and is built again after
    // deserialization.
    if (_graphHolder == null) { _graphHolder = new ome.model.internal.GraphHolder(); }
    return _graphHolder;
  }

  /** helper method to throw an exception when a collection is null */
  protected void throwNullCollectionException(String propertyName) {
    throw new ApiUsageException("Error updating collection:" + propertyName + "\n"
    + "Collection is currently null. This can be seen\n"
    + "by testing \"sizeOf" + propertyName + " < 0\". This implies\n"
    + "that this collection was unloaded. Please refresh this object\n"
    + "in order to update this collection.\n"
    );
  }

// Typed wrapper that sets the parent and child in that order; both setters throw
// IllegalStateException on an unloaded link.
public void link(LightPath parent, Filter child) {
  setParent(parent);
  setChild(child);
}

public LightPath parent() {
  // Casts the stored IObject, so it returns null when no parent is set.
  return (LightPath) getParent();
}

public Filter child() {
  return (Filter) getChild();
}

// Overrides the inherited getters only to attach column mappings for this table; every body just
// delegates to the superclass.
public static class Details extends ome.model.internal.Details
{
  private static final long serialVersionUID = 3221233857L;


  /**
  * Returns a new empty instance.
  **/
  @Override
  public ome.model.internal.Details newInstance() {
    // Returns the nested type so that copies keep this table's mappings.
    return new Details();
  }

  @Embedded
  @Override
  public Permissions getPermissions() {
    return super.getPermissions();
  }

  @Override
  @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
  @Cascade( { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
  @JoinColumn(name = "external_id", nullable = true, unique = true, insertable = true, updatable = false)
  @org.hibernate.annotations.ForeignKey(name = "FKlightpathexcitationfilterlink_external_id_externalinfo")
  public ExternalInfo getExternalInfo() {
    return super.getExternalInfo();
  }

  @Override
  @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
  @Cascade( { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
  @JoinColumn(name = "owner_id", nullable = false, unique = false, insertable = true, updatable = true)
  @org.hibernate.annotations.ForeignKey(name = "FKlightpathexcitationfilterlink_owner_id_experimenter")
  public Experimenter getOwner() {
    return super.getOwner();
  }

  @Override
  @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
  @Cascade( { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
  @JoinColumn(name = "creation_id", nullable = false, unique = false, insertable = true, updatable = false)
  @org.hibernate.annotations.ForeignKey(name = "FKlightpathexcitationfilterlink_creation_id_event")
  public Event getCreationEvent() {
    return super.getCreationEvent();
  }

  @Override
  @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
  @Cascade( { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
  @JoinColumn(name = "group_id", nullable = false, unique = false, insertable = true, updatable = true)
  @org.hibernate.annotations.ForeignKey(name = "FKlightpathexcitationfilterlink_group_id_experimentergroup")
  public ExperimenterGroup getGroup() {
    return super.getGroup();
  }

  @Override
  @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
  @Cascade( { org.hibernate.annotations.CascadeType.LOCK, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.REPLICATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.EVICT})
  @JoinColumn(name = "update_id", nullable = false, unique = false, insertable = true, updatable = true)
  @org.hibernate.annotations.ForeignKey(name = "FKlightpathexcitationfilterlink_update_id_event")
  public Event getUpdateEvent() {
    return super.getUpdateEvent();
  }
}
}
