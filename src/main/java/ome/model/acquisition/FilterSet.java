/*
 * Maps a filter set onto the filterset table through JPA and Hibernate annotations. It holds
 * manufacturer, model, lot and serial strings, a required instrument, an optional dichroic, two
 * sets of link objects to excitation and emission filters, and read-only per-owner counts of those
 * links. Its string fields go into a full-text index. Most accessors first check the shared
 * _loaded flag, so after unload(), or on an object built as a proxy, they throw; the id and the
 * count maps stay reachable. Link sets change from one side, or from both when the two-argument
 * methods reach a loaded filter, and acceptFilter, retrieve and putAt reach the same fields
 * through the property-name constants.
 */
package ome.model.acquisition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import ome.conditions.ApiUsageException;
import ome.model.IMutable;
import ome.model.IObject;
import ome.model.internal.GraphHolder;
import ome.util.CBlock;
import ome.util.EmptyIterator;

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
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Fields;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.Store;

/**
 * Declares twelve named Hibernate filters, each taking one parameter: one group of four for the
 * filterset rows and one group of four for each link collection. A filter only narrows queries
 * once a session enables it by name and binds its parameter.
 */
@FilterDefs({
	@FilterDef(name=FilterSet.OWNER_FILTER, parameters= { 
		@ParamDef( name = "ownerId", type = "java.lang.Long")
	}),
	@FilterDef(name=FilterSet.GROUP_FILTER, parameters= { 
		@ParamDef( name = "groupId", type = "java.lang.Long")
	}),
	@FilterDef(name=FilterSet.EVENT_FILTER, parameters= { 
		@ParamDef( name = "eventId", type = "java.lang.Long")
	}),
	@FilterDef(name=FilterSet.PERMS_FILTER, parameters= { 
		@ParamDef( name = "permsStr", type = "java.lang.String")
	}),
	@FilterDef(name=FilterSet.OWNER_FILTER_EXCITATIONFILTERLINK, parameters= { 
		@ParamDef( name = "ownerId", type = "java.lang.Long")
	}),
	@FilterDef(name=FilterSet.GROUP_FILTER_EXCITATIONFILTERLINK, parameters= { 
		@ParamDef( name = "groupId", type = "java.lang.Long")
	}),
	@FilterDef(name=FilterSet.EVENT_FILTER_EXCITATIONFILTERLINK, parameters= { 
		@ParamDef( name = "eventId", type = "java.lang.Long")
	}),
	@FilterDef(name=FilterSet.PERMS_FILTER_EXCITATIONFILTERLINK, parameters= { 
		@ParamDef( name = "permsStr", type = "java.lang.String")
	}),
	@FilterDef(name=FilterSet.OWNER_FILTER_EMISSIONFILTERLINK, parameters= { 
		@ParamDef( name = "ownerId", type = "java.lang.Long")
	}),
	@FilterDef(name=FilterSet.GROUP_FILTER_EMISSIONFILTERLINK, parameters= { 
		@ParamDef( name = "groupId", type = "java.lang.Long")
	}),
	@FilterDef(name=FilterSet.EVENT_FILTER_EMISSIONFILTERLINK, parameters= { 
		@ParamDef( name = "eventId", type = "java.lang.Long")
	}),
	@FilterDef(name=FilterSet.PERMS_FILTER_EMISSIONFILTERLINK, parameters= { 
		@ParamDef( name = "permsStr", type = "java.lang.String")
	}) })
@Filters( {
	// Each class-level condition compares a bound parameter with a column of the filterset row.
	// For example, enabling filterset_owner_filter with ownerId 5 keeps only rows whose owner_id
	// is 5. securityFilter is attached without a condition, so the condition given in its own
	// definition applies.
	@org.hibernate.annotations.Filter(name=FilterSet.OWNER_FILTER,condition=":ownerId = owner_id"),
	@org.hibernate.annotations.Filter(name=FilterSet.GROUP_FILTER,condition=":groupId = group_id"),
	@org.hibernate.annotations.Filter(name=FilterSet.EVENT_FILTER,condition=":eventId = event_id"),
	@org.hibernate.annotations.Filter(name=FilterSet.PERMS_FILTER,condition=":permsStr = permissions"),
	@org.hibernate.annotations.Filter(name="securityFilter")
	})
@Entity
@Table(name="filterset", uniqueConstraints = {})
@org.hibernate.annotations.Entity(
	selectBeforeUpdate=true
)
@Inheritance(strategy=javax.persistence.InheritanceType.JOINED)

@GenericGenerator(name="seq_filterset", strategy="ome.util.TableIdGenerator", parameters = {
	@Parameter(name="table_name", value="seq_table"),
	@Parameter(name="segment_value", value="seq_filterset"),
	@Parameter(name="optimizer", value="pooled"),
	@Parameter(name="increment_size", value="50" ) 
	})

@Indexed(index="FullText")
@ClassBridge(name="details", impl=ome.util.DetailsFieldBridge.class, index=Index.UN_TOKENIZED, store=Store.NO)
public  class FilterSet 
	implements Serializable ,IObject  ,IMutable 
{

	// Fixed serialization id; changing it makes previously serialized FilterSet instances fail to
	// deserialize.
	private static final long serialVersionUID = 3221233858L;

	/** owner filter key.*/
	public final static String OWNER_FILTER = "filterset_owner_filter";
	/** group filter key.*/
	public final static String GROUP_FILTER = "filterset_group_filter";
	/** event filter key.*/
	public final static String EVENT_FILTER = "filterset_event_filter";
	/** world permissions filter key.*/
	public final static String PERMS_FILTER = "filterset_perms_filter";

	/** Id property name */
	public final static String ID = "ome.model.acquisition.FilterSet_id";
	
	/**
	* the primary key of this object. Treat as private.
	*/
	
	protected  Long id;
	
	// The id comes from the seq_filterset table generator declared on the class and also serves as
	// the full-text document id. Neither getId nor setId checks _loaded, so an unloaded proxy
	// still reports the id it was built with.
	@Id
	@GeneratedValue(
		strategy=GenerationType.SEQUENCE,
		generator="seq_filterset"
	)
	@DocumentId
	public  Long getId() {
		return id;
	}
	
	public  void setId(Long id){
		this.id = id;
	}
	
	
	/** VERSION FIELD **/
	
	/**
	* the version of this object. Treat as private.
	*/
	public final static String VERSION = "ome.model.acquisition.FilterSet_version";
	
	// A new object starts at 0; unload() sets this to null.
	protected  Integer version = 0;
	
	// This is the optimistic-lock column: Hibernate checks and increments it on each update, so
	// saving a copy with an outdated version fails.
	@Version
	@Column(
		name="version"
	)
	public  Integer getVersion(){
		// errorIfUnloaded never returns normally, so on an unloaded object this getter throws
		// IllegalStateException instead of returning null. The same guard appears in every
		// accessor below.
		if ( !_loaded ) errorIfUnloaded();
		return version;
	}
	
	public  void setVersion(Integer version){
		if ( !_loaded ) errorIfUnloaded();
		this.version = version;
	}
	
	/** Manufacturer property name */
	public final static String MANUFACTURER = "ome.model.acquisition.FilterSet_manufacturer";
	
	// Null means no manufacturer is recorded; the column is nullable.
	protected  String manufacturer = null;
	
	// Indexed twice, tokenized, once under its own property name and once into the shared
	// combined_fields field. All four string properties feed combined_fields, so one search there
	// matches text from manufacturer, model, lot number and serial number together.
	@Fields({
		@Field(index=Index.TOKENIZED),
		@Field(index=Index.TOKENIZED, name="combined_fields") })
	@Column(
		name="manufacturer",
		columnDefinition="",
		updatable=true,
		insertable=true,
		nullable=true,
		unique=false
	)
	public  String getManufacturer(){
		if ( !_loaded ) errorIfUnloaded();
		return manufacturer;
	}
	
	public  void setManufacturer(String manufacturer){
		if ( !_loaded ) errorIfUnloaded();
		this.manufacturer = manufacturer;
	}
	
	/** Model property name */
	public final static String MODEL = "ome.model.acquisition.FilterSet_model";
	
	// Null when unset; indexed like manufacturer, including into combined_fields.
	protected  String model = null;
	
	@Fields({
		@Field(index=Index.TOKENIZED),
		@Field(index=Index.TOKENIZED, name="combined_fields") })
	@Column(
		name="model",
		columnDefinition="",
		updatable=true,
		insertable=true,
		nullable=true,
		unique=false
	)
	public  String getModel(){
		if ( !_loaded ) errorIfUnloaded();
		return model;
	}
	
	public  void setModel(String model){
		if ( !_loaded ) errorIfUnloaded();
		this.model = model;
	}
	
	/** LotNumber property name */
	public final static String LOTNUMBER = "ome.model.acquisition.FilterSet_lotNumber";
	
	// Null when unset; indexed like manufacturer, including into combined_fields.
	protected  String lotNumber = null;
	
	@Fields({
		@Field(index=Index.TOKENIZED),
		@Field(index=Index.TOKENIZED, name="combined_fields") })
	@Column(
		name="lotNumber",
		columnDefinition="",
		updatable=true,
		insertable=true,
		nullable=true,
		unique=false
	)
	public  String getLotNumber(){
		if ( !_loaded ) errorIfUnloaded();
		return lotNumber;
	}
	
	public  void setLotNumber(String lotNumber){
		if ( !_loaded ) errorIfUnloaded();
		this.lotNumber = lotNumber;
	}
	
	/** SerialNumber property name */
	public final static String SERIALNUMBER = "ome.model.acquisition.FilterSet_serialNumber";
	
	// Null when unset; indexed like manufacturer, including into combined_fields.
	protected  String serialNumber = null;
	
	@Fields({
		@Field(index=Index.TOKENIZED),
		@Field(index=Index.TOKENIZED, name="combined_fields") })
	@Column(
		name="serialNumber",
		columnDefinition="",
		updatable=true,
		insertable=true,
		nullable=true,
		unique=false
	)
	public  String getSerialNumber(){
		if ( !_loaded ) errorIfUnloaded();
		return serialNumber;
	}
	
	public  void setSerialNumber(String serialNumber){
		if ( !_loaded ) errorIfUnloaded();
		this.serialNumber = serialNumber;
	}
	
	/** Instrument property name */
	public final static String INSTRUMENT = "ome.model.acquisition.FilterSet_instrument";
	
	// Starts null, but the join column is not nullable. A FilterSet must therefore get an
	// instrument, for example through the required-field constructor, before it can be inserted.
	protected  Instrument instrument = null;
	
	// Lazy many-to-one. Save, merge, refresh, lock, replicate and evict cascade to the instrument,
	// but delete is not in the cascade list, so deleting a filter set does not delete its
	// instrument.
	@ManyToOne(
		cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH},
		fetch=FetchType.LAZY,
		targetEntity=Instrument.class
	)
	@Cascade(value={org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
	@JoinColumn(
		name="instrument",
		updatable=true,
		insertable=true,
		nullable=false,
		unique=false
	)
	@org.hibernate.annotations.ForeignKey(name="FKfilterset_instrument_instrument")
	public  Instrument getInstrument(){
		if ( !_loaded ) errorIfUnloaded();
		return instrument;
	}
	
	// Only assigns the reference on this side.
	public  void setInstrument(Instrument instrument){
		if ( !_loaded ) errorIfUnloaded();
		this.instrument = instrument;
	}
	
	
	/** ExcitationFilterLink property name*/
	public final static String EXCITATIONFILTERLINK = "ome.model.acquisition.FilterSet_excitationFilterLink";
	
	// A new object starts with an empty set. unload() sets it to null, and after that the mutators
	// below throw ApiUsageException.
	protected Set<FilterSetExcitationFilterLink> excitationFilterLink = new HashSet<FilterSetExcitationFilterLink>();
	// Names of the four filters that narrow this link collection, declared in the FilterDefs at
	// the top of the class.
	public final static String OWNER_FILTER_EXCITATIONFILTERLINK = "filterset_owner_filter_EXCITATIONFILTERLINK";
	public final static String GROUP_FILTER_EXCITATIONFILTERLINK = "filterset_group_filter_EXCITATIONFILTERLINK";
	public final static String EVENT_FILTER_EXCITATIONFILTERLINK = "filterset_event_filter_EXCITATIONFILTERLINK";
	public final static String PERMS_FILTER_EXCITATIONFILTERLINK = "filterset_perms_filter_EXCITATIONFILTERLINK";
	
	// Mapped by each link's parent property, so the foreign key is written from the link's parent,
	// not from membership in this set. Cascade ALL with DELETE_ORPHAN saves and deletes links
	// together with this object, and deletes a link that is dropped from the set when the session
	// flushes.
	@OneToMany(
		mappedBy="parent",
		fetch=FetchType.LAZY,
		cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH}
	)
	@Cascade(value={org.hibernate.annotations.CascadeType.ALL,org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@Filters( {
		@org.hibernate.annotations.Filter(name="securityFilter"),
		@org.hibernate.annotations.Filter(name=FilterSet.OWNER_FILTER_EXCITATIONFILTERLINK,condition=":ownerId = owner_id"),
		@org.hibernate.annotations.Filter(name=FilterSet.GROUP_FILTER_EXCITATIONFILTERLINK,condition=":groupId = group_id"),
		@org.hibernate.annotations.Filter(name=FilterSet.EVENT_FILTER_EXCITATIONFILTERLINK,condition=":eventId = event_id"),
		@org.hibernate.annotations.Filter(name=FilterSet.PERMS_FILTER_EXCITATIONFILTERLINK,condition=":permsStr = permissions")
		} )
	protected Set<FilterSetExcitationFilterLink> getExcitationFilterLink(){
		// Protected, so outside callers change the set only through the methods below. It returns
		// the live set, not a copy.
		if ( !_loaded ) errorIfUnloaded();
		return excitationFilterLink;
	}
	// Replaces the whole set; Hibernate and putAt use it. The parent fields of old or new links
	// are not touched.
	protected void setExcitationFilterLink(Set<FilterSetExcitationFilterLink> excitationFilterLink){
		if ( !_loaded ) errorIfUnloaded();
		this.excitationFilterLink = excitationFilterLink;
	}
	
	// Returns -1 rather than 0 when the set is null, which tells a nulled collection apart from an
	// empty one. For example, after the setter or acceptFilter stores null this gives -1, while an
	// emptied set gives 0.
	public  int sizeOfExcitationFilterLink(){
		if ( !_loaded ) errorIfUnloaded();
		return excitationFilterLink == null ? -1 : excitationFilterLink.size();
	}
	
	/**
	 * Returns an iterator over FilterSetExcitationFilterLink elements.
	 * Do not cast to Collection.
	 */
	public  Iterator<FilterSetExcitationFilterLink> iterateExcitationFilterLink(){
		if ( !_loaded ) errorIfUnloaded();
		// A null set gives an empty iterator here, whereas the mutators throw in the same case.
		if (getExcitationFilterLink() == null) {
			return new EmptyIterator<FilterSetExcitationFilterLink>();
		}
		return getExcitationFilterLink().iterator();}
	
	/** read-only view (no remove()) of the FilterSetExcitationFilterLink list. */
	public  Collection<FilterSetExcitationFilterLink> unmodifiableExcitationFilterLink(){
		if ( !_loaded ) errorIfUnloaded();
		if (getExcitationFilterLink() == null) {
			// Empty list for a null set. Otherwise it returns a read-only view that still reflects
			// later changes to the set.
			return Collections.emptyList();
		}
		return Collections.unmodifiableCollection(getExcitationFilterLink());}
	
	/**
	 * Collect values into a list using a given code block. The code block
	 * is assumed to take a single parameter of {@link FilterSetExcitationFilterLink} type
	 * and return an instance of the templated type {@code <E>}.
	 * @param block code block to call
	 * @return See above.
	 */
	public  <E> List<E> collectExcitationFilterLink(CBlock<E> block){
		// With a null block, each link is added through an unchecked cast to E, so a mismatched E
		// only fails when the caller reads elements as E. The order follows HashSet iteration,
		// which is unspecified.
		if ( !_loaded ) errorIfUnloaded();
		List<E> result = new ArrayList<E>();
		for (Iterator<FilterSetExcitationFilterLink> it = iterateExcitationFilterLink(); it.hasNext();) {
			IObject obj = it.next();
			if (block != null) {
				result.add(block.<FilterSetExcitationFilterLink> call(obj));
			} else {
				result.add((E) obj);
			}
		}
		return result;
	}
	

	// Adds the link and points its parent at this object. A null target is still added to the set
	// but gets no parent. Throws ApiUsageException when the set is null.
	public  void addFilterSetExcitationFilterLink(FilterSetExcitationFilterLink target){
		if ( !_loaded ) errorIfUnloaded();
		if (getExcitationFilterLink()==null){
			throwNullCollectionException("ExcitationFilterLink");
		}
		getExcitationFilterLink().add(target);
		if (target != null){
			target.setParent(this);
			}
		}
	
	// Adds all targets first, then sets the parent of each non-null target to this object. A null
	// targets collection makes addAll throw NullPointerException.
	public  void addFilterSetExcitationFilterLinkSet(Collection<FilterSetExcitationFilterLink> targets){
		if ( !_loaded ) errorIfUnloaded();
		if (getExcitationFilterLink()==null){
			throwNullCollectionException("ExcitationFilterLink");
		}
		getExcitationFilterLink().addAll(targets);
		for (Iterator<FilterSetExcitationFilterLink> it = targets.iterator(); it.hasNext();) {
		FilterSetExcitationFilterLink target = it.next();
		if (target != null){
			target.setParent(this);
			}
		}
	}
	
	// target must not be null, because setParent(null) is called on it after removal, even when it
	// was not in the set.
	public  void removeFilterSetExcitationFilterLink(FilterSetExcitationFilterLink target){
		if ( !_loaded ) errorIfUnloaded();
		if (getExcitationFilterLink()==null){
			throwNullCollectionException("ExcitationFilterLink");
		}
		getExcitationFilterLink().remove(target);
		target.setParent(null);
		}
	
	// Removes all targets, then clears the parent of each one, including targets that were never
	// members. Every element must be non-null.
	public  void removeFilterSetExcitationFilterLinkSet(Collection<FilterSetExcitationFilterLink> targets){
		if ( !_loaded ) errorIfUnloaded();
		if (getExcitationFilterLink()==null){
			throwNullCollectionException("ExcitationFilterLink");
		}
		getExcitationFilterLink().removeAll(targets);
		for (Iterator<FilterSetExcitationFilterLink> it = targets.iterator(); it.hasNext();) {
		FilterSetExcitationFilterLink target = it.next();
		target.setParent(null);
	}
	}
	
	// Creates a fresh link, hands it this object and the filter through link(...), then adds it
	// here with bothSides true. The filter's own link set is also updated when that filter is
	// loaded.
	public  FilterSetExcitationFilterLink linkExcitationFilter(Filter addition){
		if ( !_loaded ) errorIfUnloaded();
		FilterSetExcitationFilterLink link = new FilterSetExcitationFilterLink();
		link.link(this,addition);
		this.addFilterSetExcitationFilterLink(link,true);
		return link;
	}
	
	// Unlike the single-argument add, this leaves the link's parent as it is. With bothSides true
	// it dereferences link.child(), so the link must have a child. The call on the filter passes
	// false, so a link added that way touches only one side.
	public  void addFilterSetExcitationFilterLink(FilterSetExcitationFilterLink link, boolean bothSides){
		if ( !_loaded ) errorIfUnloaded();
		if (getExcitationFilterLink()==null){
			throwNullCollectionException("ExcitationFilterLink");
		}
		getExcitationFilterLink().add( link );
		if ( bothSides && link.child().isLoaded()){
			link.child().addFilterSetExcitationFilterLink(link,false);
			}
		}
	
	public  Iterator<Filter> linkedExcitationFilterIterator(){
		if ( !_loaded ) errorIfUnloaded();
		
		if ( getExcitationFilterLink()==null)
		{
			return new EmptyIterator<Filter>();
		}
		// Wraps the link iterator and yields each link's child, one per link, so a filter reached
		// through two links appears twice. remove always throws UnsupportedOperationException;
		// filters are dropped through unlinkExcitationFilter instead.
		final Iterator<FilterSetExcitationFilterLink> it = getExcitationFilterLink().iterator();
		return new Iterator<Filter>() 
		{ 
			public boolean hasNext()
			{
				return it==null? false : it.hasNext();
			}
			public Filter next()
			{ 
				if ( it == null )
				{
					throw new NoSuchElementException(
					"excitationFilterLink is null; no elements.");
				}
				FilterSetExcitationFilterLink link = it.next();
				return link.child();
			} 
			public void remove(){  throw new UnsupportedOperationException("Cannot call remove on this iterator.");  }  
			
			};
		}
	// Matches by identity (==) on the link's child, not by equals. A different instance
	// representing the same filter therefore matches nothing. Returns an empty set when nothing
	// matches or the link set is null.
	public  Set<FilterSetExcitationFilterLink> findFilterSetExcitationFilterLink(Filter target){
		if ( !_loaded ) errorIfUnloaded();
		
		Iterator<FilterSetExcitationFilterLink> it = iterateExcitationFilterLink();
		Set<FilterSetExcitationFilterLink> result = new HashSet<FilterSetExcitationFilterLink>();
		while(it.hasNext()){
			FilterSetExcitationFilterLink link = it.next();
			if (link.child()==target){
				result.add( link );
			}
		}
		return result;
	}
	// Copies the children into a new list, so changing the list does not affect the links.
	public  List<Filter> linkedExcitationFilterList(){
		if ( !_loaded ) errorIfUnloaded();
		Iterator<Filter> it = linkedExcitationFilterIterator();
		List<Filter>list = new ArrayList<Filter>();
		while (it.hasNext()) {
			list.add(it.next());
		}
		return list;
	}
	
	/**
	 * Call a code block for each element of the collection.
	 * This code block is assumed to have one parameter of or a superclass of the
	 * type Filter and return an instance of the templated type E.
	 * @param block Code block to call.
	 * @return List of return values.
	 */
	public  <E> List<E> eachLinkedExcitationFilter(CBlock<E> block){
		// Same scheme as collectExcitationFilterLink, but over the linked filters. A null block
		// casts each Filter to E unchecked.
		if ( !_loaded ) errorIfUnloaded();
		List<E> result = new ArrayList<E>();
		for (Iterator<Filter> it = linkedExcitationFilterIterator(); it.hasNext();) {
			Filter obj = it.next();
			if (block != null) {
				result.add(block.<Filter> call(obj));
			} else {
				result.add((E) obj);
			}
		}
		return result;
	}
	
	
	// The matching links are gathered into a separate set before any removal, because removing
	// from the link set while iterating it would throw ConcurrentModificationException. Each
	// removal is two-sided.
	public  void unlinkExcitationFilter(Filter removal){
		if ( !_loaded ) errorIfUnloaded();
		
		Set<FilterSetExcitationFilterLink> toRemove = this.findFilterSetExcitationFilterLink(removal);
		for (Iterator<FilterSetExcitationFilterLink> it = toRemove.iterator(); it.hasNext();){
			this.removeFilterSetExcitationFilterLink( it.next() , true);
		}
	}
	// Removes the link from this set but, unlike the single-argument remove, does not clear its
	// parent. With bothSides true the link's child must be non-null, and it is told to drop the
	// link when it is loaded.
	public  void removeFilterSetExcitationFilterLink(FilterSetExcitationFilterLink link, boolean bothSides){
		if ( !_loaded ) errorIfUnloaded();
		if (getExcitationFilterLink()==null){
			throwNullCollectionException("ExcitationFilterLink");
		}
		getExcitationFilterLink().remove(link);
		if ( bothSides && link.child().isLoaded()){
			link.child().removeFilterSetExcitationFilterLink(link,false);
			}
		}
	// Copies the set into a list first, so the removals do not disturb the iteration. If the set
	// is null, the copy throws NullPointerException before anything is removed.
	public  void clearExcitationFilterLinks(){
		if ( !_loaded ) errorIfUnloaded();
		List<FilterSetExcitationFilterLink> list = new ArrayList<FilterSetExcitationFilterLink>(getExcitationFilterLink());
		for (FilterSetExcitationFilterLink link : list){
			this.removeFilterSetExcitationFilterLink(link,true);
		}
	}
	
	/** ExcitationFilterLinkCountPerOwner property name */
	public final static String EXCITATIONFILTERLINKCOUNTPEROWNER = "ome.model.acquisition.FilterSet_excitationFilterLinkCountPerOwner";
	
	/**
	 * Read-only count of excitation filter links per owner.
	 */
	private Map<Long, Long> excitationFilterLinkCountPerOwner = null;
	
	// Not guarded by _loaded, unlike the other setters; Hibernate and putAt use it.
	protected  void setExcitationFilterLinkCountPerOwner(Map<Long, Long> map)
	{
		excitationFilterLinkCountPerOwner = map;
	}
	
	// Loaded through CountCollectionPersister from count_FilterSet_excitationFilterLink_by_owner,
	// keyed by owner_id with the count as value. For example, {5=3} reads as owner 5 having three
	// excitation links. Both columns are neither insertable nor updatable, so edits to the map are
	// not written back.
	@org.hibernate.annotations.Persister( impl = ome.util.CountCollectionPersister.class )
	@org.hibernate.annotations.ForeignKey( name="FK_count_to_FilterSet_excitationFilterLink" )
	@ElementCollection
	@MapKeyColumn(name="owner_id", insertable = false, updatable = false, nullable = false)
	@Column(name="count", insertable = false, updatable = false, nullable = false)
	@CollectionTable(name="count_FilterSet_excitationFilterLink_by_owner", joinColumns={@JoinColumn(name="FilterSet_id")})
	public Map<Long, Long> getExcitationFilterLinkCountPerOwner() {
		// Null until filled; readable even on an unloaded object.
		return excitationFilterLinkCountPerOwner;
	}
	
	
	/** Dichroic property name */
	public final static String DICHROIC = "ome.model.acquisition.FilterSet_dichroic";
	
	// Null means no dichroic; both the mapping and the column allow it.
	protected  Dichroic dichroic = null;
	
	// Optional lazy many-to-one with the same cascades as instrument, so delete does not cascade
	// to the dichroic.
	@ManyToOne(
		optional=true,
		cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH},
		fetch=FetchType.LAZY,
		targetEntity=Dichroic.class
	)
	@Cascade(value={org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
	@JoinColumn(
		name="dichroic",
		updatable=true,
		insertable=true,
		nullable=true,
		unique=false
	)
	@org.hibernate.annotations.ForeignKey(name="FKfilterset_dichroic_dichroic")
	public  Dichroic getDichroic(){
		if ( !_loaded ) errorIfUnloaded();
		return dichroic;
	}
	
	public  void setDichroic(Dichroic dichroic){
		if ( !_loaded ) errorIfUnloaded();
		this.dichroic = dichroic;
	}
	
	
	/** EmissionFilterLink property name*/
	public final static String EMISSIONFILTERLINK = "ome.model.acquisition.FilterSet_emissionFilterLink";
	
	// Same rules as the excitation link set: it starts empty, becomes null after unload(), and the
	// mutators then throw ApiUsageException.
	protected Set<FilterSetEmissionFilterLink> emissionFilterLink = new HashSet<FilterSetEmissionFilterLink>();
	// Names of the four filters that narrow the emission link collection.
	public final static String OWNER_FILTER_EMISSIONFILTERLINK = "filterset_owner_filter_EMISSIONFILTERLINK";
	public final static String GROUP_FILTER_EMISSIONFILTERLINK = "filterset_group_filter_EMISSIONFILTERLINK";
	public final static String EVENT_FILTER_EMISSIONFILTERLINK = "filterset_event_filter_EMISSIONFILTERLINK";
	public final static String PERMS_FILTER_EMISSIONFILTERLINK = "filterset_perms_filter_EMISSIONFILTERLINK";
	
	// Mapped by each link's parent; links are saved and deleted with this object, and a link
	// dropped from the set is deleted on flush.
	@OneToMany(
		mappedBy="parent",
		fetch=FetchType.LAZY,
		cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH}
	)
	@Cascade(value={org.hibernate.annotations.CascadeType.ALL,org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	@Filters( {
		@org.hibernate.annotations.Filter(name="securityFilter"),
		@org.hibernate.annotations.Filter(name=FilterSet.OWNER_FILTER_EMISSIONFILTERLINK,condition=":ownerId = owner_id"),
		@org.hibernate.annotations.Filter(name=FilterSet.GROUP_FILTER_EMISSIONFILTERLINK,condition=":groupId = group_id"),
		@org.hibernate.annotations.Filter(name=FilterSet.EVENT_FILTER_EMISSIONFILTERLINK,condition=":eventId = event_id"),
		@org.hibernate.annotations.Filter(name=FilterSet.PERMS_FILTER_EMISSIONFILTERLINK,condition=":permsStr = permissions")
		} )
	protected Set<FilterSetEmissionFilterLink> getEmissionFilterLink(){
		// Returns the live set; outside callers use the methods below.
		if ( !_loaded ) errorIfUnloaded();
		return emissionFilterLink;
	}
	// Replaces the whole set without touching the links' parent fields.
	protected void setEmissionFilterLink(Set<FilterSetEmissionFilterLink> emissionFilterLink){
		if ( !_loaded ) errorIfUnloaded();
		this.emissionFilterLink = emissionFilterLink;
	}
	
	// Returns -1 for a null set, as opposed to 0 for an empty one.
	public  int sizeOfEmissionFilterLink(){
		if ( !_loaded ) errorIfUnloaded();
		return emissionFilterLink == null ? -1 : emissionFilterLink.size();
	}
	
	/**
	 * Returns an iterator over FilterSetEmissionFilterLink elements.
	 * Do not cast to Collection.
	 */
	public  Iterator<FilterSetEmissionFilterLink> iterateEmissionFilterLink(){
		if ( !_loaded ) errorIfUnloaded();
		// An empty iterator for a null set, where the mutators throw instead.
		if (getEmissionFilterLink() == null) {
			return new EmptyIterator<FilterSetEmissionFilterLink>();
		}
		return getEmissionFilterLink().iterator();}
	
	/** read-only view (no remove()) of the FilterSetEmissionFilterLink list. */
	public  Collection<FilterSetEmissionFilterLink> unmodifiableEmissionFilterLink(){
		if ( !_loaded ) errorIfUnloaded();
		// Empty list for a null set; otherwise a live read-only view.
		if (getEmissionFilterLink() == null) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableCollection(getEmissionFilterLink());}
	
	/**
	 * Collect values into a list using a given code block. The code block
	 * is assumed to take a single parameter of {@link FilterSetEmissionFilterLink} type
	 * and return an instance of the templated type {@code <E>}.
	 * @param block code block to call
	 * @return See above.
	 */
	public  <E> List<E> collectEmissionFilterLink(CBlock<E> block){
		// A null block casts each link to E unchecked; the order is unspecified.
		if ( !_loaded ) errorIfUnloaded();
		List<E> result = new ArrayList<E>();
		for (Iterator<FilterSetEmissionFilterLink> it = iterateEmissionFilterLink(); it.hasNext();) {
			IObject obj = it.next();
			if (block != null) {
				result.add(block.<FilterSetEmissionFilterLink> call(obj));
			} else {
				result.add((E) obj);
			}
		}
		return result;
	}
	

	// Adds the link and sets its parent to this object; a null target is added but gets no parent.
	public  void addFilterSetEmissionFilterLink(FilterSetEmissionFilterLink target){
		if ( !_loaded ) errorIfUnloaded();
		if (getEmissionFilterLink()==null){
			throwNullCollectionException("EmissionFilterLink");
		}
		getEmissionFilterLink().add(target);
		if (target != null){
			target.setParent(this);
			}
		}
	
	// Adds everything first, then sets the parent of each non-null target; a null collection
	// throws NullPointerException.
	public  void addFilterSetEmissionFilterLinkSet(Collection<FilterSetEmissionFilterLink> targets){
		if ( !_loaded ) errorIfUnloaded();
		if (getEmissionFilterLink()==null){
			throwNullCollectionException("EmissionFilterLink");
		}
		getEmissionFilterLink().addAll(targets);
		for (Iterator<FilterSetEmissionFilterLink> it = targets.iterator(); it.hasNext();) {
		FilterSetEmissionFilterLink target = it.next();
		if (target != null){
			target.setParent(this);
			}
		}
	}
	
	// target must be non-null, because its parent is cleared after removal.
	public  void removeFilterSetEmissionFilterLink(FilterSetEmissionFilterLink target){
		if ( !_loaded ) errorIfUnloaded();
		if (getEmissionFilterLink()==null){
			throwNullCollectionException("EmissionFilterLink");
		}
		getEmissionFilterLink().remove(target);
		target.setParent(null);
		}
	
	// Clears the parent of every target, members or not; all elements must be non-null.
	public  void removeFilterSetEmissionFilterLinkSet(Collection<FilterSetEmissionFilterLink> targets){
		if ( !_loaded ) errorIfUnloaded();
		if (getEmissionFilterLink()==null){
			throwNullCollectionException("EmissionFilterLink");
		}
		getEmissionFilterLink().removeAll(targets);
		for (Iterator<FilterSetEmissionFilterLink> it = targets.iterator(); it.hasNext();) {
		FilterSetEmissionFilterLink target = it.next();
		target.setParent(null);
	}
	}
	
	// Creates a fresh link for the filter and adds it on both sides when the filter is loaded.
	public  FilterSetEmissionFilterLink linkEmissionFilter(Filter addition){
		if ( !_loaded ) errorIfUnloaded();
		FilterSetEmissionFilterLink link = new FilterSetEmissionFilterLink();
		link.link(this,addition);
		this.addFilterSetEmissionFilterLink(link,true);
		return link;
	}
	
	// Leaves the link's parent unchanged. With bothSides true, link.child() must be non-null, and
	// the filter receives the call with false.
	public  void addFilterSetEmissionFilterLink(FilterSetEmissionFilterLink link, boolean bothSides){
		if ( !_loaded ) errorIfUnloaded();
		if (getEmissionFilterLink()==null){
			throwNullCollectionException("EmissionFilterLink");
		}
		getEmissionFilterLink().add( link );
		if ( bothSides && link.child().isLoaded()){
			link.child().addFilterSetEmissionFilterLink(link,false);
			}
		}
	
	// Yields each link's child, one per link; remove always throws.
	public  Iterator<Filter> linkedEmissionFilterIterator(){
		if ( !_loaded ) errorIfUnloaded();
		
		if ( getEmissionFilterLink()==null)
		{
			return new EmptyIterator<Filter>();
		}
		final Iterator<FilterSetEmissionFilterLink> it = getEmissionFilterLink().iterator();
		return new Iterator<Filter>() 
		{ 
			public boolean hasNext()
			{
				return it==null? false : it.hasNext();
			}
			public Filter next()
			{ 
				if ( it == null )
				{
					throw new NoSuchElementException(
					"emissionFilterLink is null; no elements.");
				}
				FilterSetEmissionFilterLink link = it.next();
				return link.child();
			} 
			public void remove(){  throw new UnsupportedOperationException("Cannot call remove on this iterator.");  }  
			
			};
		}
	// Identity match on the child; empty result when nothing matches or the set is null.
	public  Set<FilterSetEmissionFilterLink> findFilterSetEmissionFilterLink(Filter target){
		if ( !_loaded ) errorIfUnloaded();
		
		Iterator<FilterSetEmissionFilterLink> it = iterateEmissionFilterLink();
		Set<FilterSetEmissionFilterLink> result = new HashSet<FilterSetEmissionFilterLink>();
		while(it.hasNext()){
			FilterSetEmissionFilterLink link = it.next();
			if (link.child()==target){
				result.add( link );
			}
		}
		return result;
	}
	// Returns a new list that is independent of the link set.
	public  List<Filter> linkedEmissionFilterList(){
		if ( !_loaded ) errorIfUnloaded();
		Iterator<Filter> it = linkedEmissionFilterIterator();
		List<Filter>list = new ArrayList<Filter>();
		while (it.hasNext()) {
			list.add(it.next());
		}
		return list;
	}
	
	/**
	 * Call a code block for each element of the collection.
	 * This code block is assumed to have one parameter of or a superclass of the
	 * type Filter and return an instance of the templated type E.
	 * @param block Code block to call.
	 * @return List of return values.
	 */
	public  <E> List<E> eachLinkedEmissionFilter(CBlock<E> block){
		// Applies the block to each linked filter; a null block casts unchecked.
		if ( !_loaded ) errorIfUnloaded();
		List<E> result = new ArrayList<E>();
		for (Iterator<Filter> it = linkedEmissionFilterIterator(); it.hasNext();) {
			Filter obj = it.next();
			if (block != null) {
				result.add(block.<Filter> call(obj));
			} else {
				result.add((E) obj);
			}
		}
		return result;
	}
	
	
	// Collects the matches first so that removal does not run while the set is being iterated.
	public  void unlinkEmissionFilter(Filter removal){
		if ( !_loaded ) errorIfUnloaded();
		
		Set<FilterSetEmissionFilterLink> toRemove = this.findFilterSetEmissionFilterLink(removal);
		for (Iterator<FilterSetEmissionFilterLink> it = toRemove.iterator(); it.hasNext();){
			this.removeFilterSetEmissionFilterLink( it.next() , true);
		}
	}
	// Does not clear the link's parent. With bothSides true the child must be non-null and drops
	// the link when loaded.
	public  void removeFilterSetEmissionFilterLink(FilterSetEmissionFilterLink link, boolean bothSides){
		if ( !_loaded ) errorIfUnloaded();
		if (getEmissionFilterLink()==null){
			throwNullCollectionException("EmissionFilterLink");
		}
		getEmissionFilterLink().remove(link);
		if ( bothSides && link.child().isLoaded()){
			link.child().removeFilterSetEmissionFilterLink(link,false);
			}
		}
	// Copies before removing; a null set throws NullPointerException at the copy.
	public  void clearEmissionFilterLinks(){
		if ( !_loaded ) errorIfUnloaded();
		List<FilterSetEmissionFilterLink> list = new ArrayList<FilterSetEmissionFilterLink>(getEmissionFilterLink());
		for (FilterSetEmissionFilterLink link : list){
			this.removeFilterSetEmissionFilterLink(link,true);
		}
	}
	
	/** EmissionFilterLinkCountPerOwner property name */
	public final static String EMISSIONFILTERLINKCOUNTPEROWNER = "ome.model.acquisition.FilterSet_emissionFilterLinkCountPerOwner";
	
	/**
	 * Read-only count of emission filter links per owner.
	 */
	private Map<Long, Long> emissionFilterLinkCountPerOwner = null;
	
	// Unguarded setter for the read-only count map.
	protected  void setEmissionFilterLinkCountPerOwner(Map<Long, Long> map)
	{
		emissionFilterLinkCountPerOwner = map;
	}
	
	// Per-owner counts of emission links, read through CountCollectionPersister from
	// count_FilterSet_emissionFilterLink_by_owner. Its columns are neither insertable nor
	// updatable.
	@org.hibernate.annotations.Persister( impl = ome.util.CountCollectionPersister.class )
	@org.hibernate.annotations.ForeignKey( name="FK_count_to_FilterSet_emissionFilterLink" )
	@ElementCollection
	@MapKeyColumn(name="owner_id", insertable = false, updatable = false, nullable = false)
	@Column(name="count", insertable = false, updatable = false, nullable = false)
	@CollectionTable(name="count_FilterSet_emissionFilterLink_by_owner", joinColumns={@JoinColumn(name="FilterSet_id")})
	public Map<Long, Long> getEmissionFilterLinkCountPerOwner() {
		return emissionFilterLinkCountPerOwner;
	}
	
	
	
	/** Details property name*/
	public final static String DETAILS = "ome.model.acquisition.FilterSet_details";
	
	// Starts as this class's nested Details subclass; the loaded constructor then sets its context
	// to this object.
	protected ome.model.internal.Details details = new Details();
	
	// @Target makes Hibernate instantiate the nested Details, whose overridden getters carry this
	// table's column and foreign-key mappings.
	@Embedded
	@Target(ome.model.acquisition.FilterSet.Details.class)
	public ome.model.internal.Details getDetails(){
		if ( !_loaded ) errorIfUnloaded();
		return details;
	}
	// Casts to the nested FilterSet.Details, so any other Details subtype throws
	// ClassCastException; null passes the cast.
	protected void setDetails(ome.model.internal.Details details){
		if ( !_loaded ) errorIfUnloaded();
		this.details = (Details) details;
	}
	
	// Each getter override only attaches mapping annotations for the filterset table and returns
	// the superclass value unchanged.
	public static class Details extends ome.model.internal.Details {
		
		private static final long serialVersionUID = 3221233857L;
		@Override
		public ome.model.internal.Details newInstance(){
			return new ome.model.acquisition.FilterSet.Details();
		}
	
		@Override
		@Embedded
		public ome.model.internal.Permissions getPermissions(){
			return super.getPermissions();
		}
		
		/**
		 * external_id is optional and unique, so no two filter sets share one external record, and
		 * it is not updatable once inserted.
		 */
		@Override
		@ManyToOne(
			optional=true,
			cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH},
			fetch=FetchType.LAZY
		)
		@Cascade(value={org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
		@JoinColumn(
			name="external_id",
			updatable=false,
			insertable=true,
			nullable=true,
			unique=true
		)
		@org.hibernate.annotations.ForeignKey(name="FKfilterset_external_id_externalinfo")
		public ome.model.meta.ExternalInfo getExternalInfo(){
			return super.getExternalInfo();
		}
		
		/**
		 * owner_id is required and updatable; the owner filters compare against this column.
		 */
		@Override
		@ManyToOne(
			cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH},
			fetch=FetchType.LAZY
		)
		@Cascade(value={org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
		@JoinColumn(
			name="owner_id",
			updatable=true,
			insertable=true,
			nullable=false,
			unique=false
		)
		@org.hibernate.annotations.ForeignKey(name="FKfilterset_owner_id_experimenter")
		public ome.model.meta.Experimenter getOwner(){
			return super.getOwner();
		}
		
		/**
		 * creation_id is required and is written only on insert.
		 */
		@Override
		@ManyToOne(
			cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH},
			fetch=FetchType.LAZY
		)
		@Cascade(value={org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
		@JoinColumn(
			name="creation_id",
			updatable=false,
			insertable=true,
			nullable=false,
			unique=false
		)
		@org.hibernate.annotations.ForeignKey(name="FKfilterset_creation_id_event")
		public ome.model.meta.Event getCreationEvent(){
			return super.getCreationEvent();
		}
		
		/**
		 * group_id is required and updatable; the group filters compare against it.
		 */
		@Override
		@ManyToOne(
			cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH},
			fetch=FetchType.LAZY
		)
		@Cascade(value={org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
		@JoinColumn(
			name="group_id",
			updatable=true,
			insertable=true,
			nullable=false,
			unique=false
		)
		@org.hibernate.annotations.ForeignKey(name="FKfilterset_group_id_experimentergroup")
		public ome.model.meta.ExperimenterGroup getGroup(){
			return super.getGroup();
		}
		
		/**
		 * update_id is required and updatable.
		 */
		@Override
		@ManyToOne(
			cascade={CascadeType.MERGE,CascadeType.PERSIST,CascadeType.REFRESH},
			fetch=FetchType.LAZY
		)
		@Cascade(value={org.hibernate.annotations.CascadeType.LOCK,org.hibernate.annotations.CascadeType.MERGE,org.hibernate.annotations.CascadeType.PERSIST,org.hibernate.annotations.CascadeType.REPLICATE,org.hibernate.annotations.CascadeType.REFRESH,org.hibernate.annotations.CascadeType.SAVE_UPDATE,org.hibernate.annotations.CascadeType.EVICT})
		@JoinColumn(
			name="update_id",
			updatable=true,
			insertable=true,
			nullable=false,
			unique=false
		)
		@org.hibernate.annotations.ForeignKey(name="FKfilterset_update_id_event")
		public ome.model.meta.Event getUpdateEvent(){
			return super.getUpdateEvent();
		}
	}
	
	/** field set for introspection */
	public final static Set<String> FIELDS;
	
	// Holds values under names not in FIELDS. putAt creates it on first use, and it is not mapped
	// to any column.
	@Transient
	protected Map<String,Object> _dynamicFields;
	
	/** default constructor */
	public  FilterSet(){
		// A new object has a null id and is loaded.
		this(null, true);
	}
	/** constructor with identity parameter */
	protected  FilterSet(Long id){
		this(id, true);
	}
	
	/** everything-allowed constructor */
	public  FilterSet(Long id, boolean loaded)
	{
		// setId runs first so the proxy branch can test the id. With loaded true, the details'
		// context is pointed at this object.
		setId(id);
		if ( loaded )
		{
			getDetails().setContext(this);
		}
		else
		{
			// A proxy keeps nothing but its id, so the id is required. new FilterSet(null, false)
			// throws ApiUsageException, while new FilterSet(7L, false) gives an unloaded object
			// whose guarded accessors throw.
			if (this.id == null)
			{
				throw new ome.conditions.ApiUsageException(
					"Id cannot be null for a proxy");
			}
			unload();
			}
		}
		
	/** required-field constructor */
	public  FilterSet(ome.model.acquisition.Instrument _instrument)
	{
		this(null, true);
		// The instrument is the one property whose column is not nullable, which is why this
		// constructor takes it.
		setInstrument(_instrument);
	}
	
	@Transient
	public  boolean isValid(){
		// Runs a full validation and keeps only the result flag. @Transient keeps Hibernate from
		// mapping isValid as a property.
		return ome.util.Validator.validate(this).isValid();
	}
	public ome.util.Validation validate(){
		return ome.util.Validator.validate(this);
	}
	
	/** creates a new empty instance.*/
	public  ome.model.acquisition.FilterSet newInstance(){
		return new ome.model.acquisition.FilterSet();
	}
	
	/** proxy creation method */
	public  ome.model.acquisition.FilterSet proxy(){
		// Copies only the id into an unloaded instance, so calling proxy() on an unsaved object
		// (null id) throws ApiUsageException.
		return new ome.model.acquisition.FilterSet(id, false);
	}
	
	/** filtering method called on every field.*/
	public boolean acceptFilter(ome.util.Filter __filter){
		try
		{
			// Each field is replaced by whatever the filter returns for its property name. A value
			// of the wrong type throws ClassCastException, which is rethrown below because it has
			// no InstantiationException cause.
			id = (Long) __filter.filter(ID, id);
			version = (Integer) __filter.filter(VERSION, version);
			manufacturer = (String) __filter.filter(MANUFACTURER, manufacturer);
			model = (String) __filter.filter(MODEL, model);
			lotNumber = (String) __filter.filter(LOTNUMBER, lotNumber);
			serialNumber = (String) __filter.filter(SERIALNUMBER, serialNumber);
			instrument = (Instrument) __filter.filter(INSTRUMENT, instrument);
			excitationFilterLinkCountPerOwner = __filter.filter(EXCITATIONFILTERLINKCOUNTPEROWNER, excitationFilterLinkCountPerOwner); 
			excitationFilterLink = (Set<FilterSetExcitationFilterLink>) __filter.filter(EXCITATIONFILTERLINK, excitationFilterLink);
			dichroic = (Dichroic) __filter.filter(DICHROIC, dichroic);
			emissionFilterLinkCountPerOwner = __filter.filter(EMISSIONFILTERLINKCOUNTPEROWNER, emissionFilterLinkCountPerOwner); 
			emissionFilterLink = (Set<FilterSetEmissionFilterLink>) __filter.filter(EMISSIONFILTERLINK, emissionFilterLink);
			details = (ome.model.internal.Details) __filter.filter(DETAILS, details);
			return true;
		}
		catch ( RuntimeException re )
		{
			// A RuntimeException caused by InstantiationException unloads the object and still
			// returns true. Fields replaced before the failure are then nulled by unload(), except
			// the id.
			if ( re.getCause() instanceof InstantiationException )
			{
				unload();
				return true;
			}
			else
			{
				throw re;
			}
		}
	}
	
	@Override
	public  String toString()
	{
		// Builds the class name plus either Id_ and the id, or Hash_ and the identity hash when
		// the object is unsaved, for example ome.model.acquisition.FilterSet:Id_42. It reads id
		// directly, so it also works on unloaded objects.
		String name = this.getClass().getName();
		StringBuilder sb = new StringBuilder( name.length() + 24 );
		sb.append( name );
		if ( id == null )
		{
			sb.append( ":Hash_" );
			sb.append( hashCode() );
		}
		else
		{
			sb.append( ":Id_" );
			sb.append( id );
		}
		return sb.toString();
	}
	
	/** introspection method allow enumeration of fields. */
	public Set<String> fields(){
		// Returns the shared read-only set of the 13 mapped property names; dynamic field names
		// are not included.
		return FIELDS;
	}
	/** returns the value of a field by name, falling back to dynamic fields. */
	public  Object retrieve(String field){
		// A null name gives null. Known names go through the getters, so on an unloaded object
		// most of them throw; ID and the two count maps do not. Unknown names are looked up in
		// _dynamicFields and give null when absent.
		if (field == null)
		{
			return null;
		}
		if (field.equals(ID))return getId();
		if (field.equals(VERSION))return getVersion();
		if (field.equals(MANUFACTURER))return getManufacturer();
		if (field.equals(MODEL))return getModel();
		if (field.equals(LOTNUMBER))return getLotNumber();
		if (field.equals(SERIALNUMBER))return getSerialNumber();
		if (field.equals(INSTRUMENT))return getInstrument();
		if (field.equals(EXCITATIONFILTERLINKCOUNTPEROWNER))return getExcitationFilterLinkCountPerOwner();
		if (field.equals(EXCITATIONFILTERLINK))return getExcitationFilterLink();
		if (field.equals(DICHROIC))return getDichroic();
		if (field.equals(EMISSIONFILTERLINKCOUNTPEROWNER))return getEmissionFilterLinkCountPerOwner();
		if (field.equals(EMISSIONFILTERLINK))return getEmissionFilterLink();
		if (field.equals(DETAILS))return getDetails();
		if (_dynamicFields != null)
		{
			return _dynamicFields.get(field);
		}
		return null;
	}
	
	/** sets a field by name; unknown names are stored as dynamic fields. */
	public  void putAt(String field, Object value){
		// A null name is ignored. Known names go through the setters, so the value must have the
		// field's type or a ClassCastException follows, and most of them throw on an unloaded
		// object. Any other name is stored in _dynamicFields.
		if (field == null)
		{
			return;
		}
		if (field.equals(ID))setId((Long) value);
		else
		if (field.equals(VERSION))setVersion((Integer) value);
		else
		if (field.equals(MANUFACTURER))setManufacturer((String) value);
		else
		if (field.equals(MODEL))setModel((String) value);
		else
		if (field.equals(LOTNUMBER))setLotNumber((String) value);
		else
		if (field.equals(SERIALNUMBER))setSerialNumber((String) value);
		else
		if (field.equals(INSTRUMENT))setInstrument((Instrument) value);
		else
		if (field.equals(EXCITATIONFILTERLINKCOUNTPEROWNER))setExcitationFilterLinkCountPerOwner((Map<Long, Long>)value);
		else
		if (field.equals(EXCITATIONFILTERLINK))setExcitationFilterLink((Set<FilterSetExcitationFilterLink>)value);
		else
		if (field.equals(DICHROIC))setDichroic((Dichroic) value);
		else
		if (field.equals(EMISSIONFILTERLINKCOUNTPEROWNER))setEmissionFilterLinkCountPerOwner((Map<Long, Long>)value);
		else
		if (field.equals(EMISSIONFILTERLINK))setEmissionFilterLink((Set<FilterSetEmissionFilterLink>)value);
		else
		if (field.equals(DETAILS))setDetails((ome.model.internal.Details) value);
		else
		{
			if (_dynamicFields == null)
			{
				_dynamicFields = new HashMap<String,Object>();
			}
			_dynamicFields.put(field, value);
		}
	}
	
	static
	{
		// Filled once when the class loads and wrapped read-only, so callers of fields() cannot
		// change it.
		Set<String> f = new HashSet<String>();
		f.add(ID);
		f.add(VERSION);
		f.add(MANUFACTURER);
		f.add(MODEL);
		f.add(LOTNUMBER);
		f.add(SERIALNUMBER);
		f.add(INSTRUMENT);
		f.add(EXCITATIONFILTERLINKCOUNTPEROWNER);
		f.add(EXCITATIONFILTERLINK);
		f.add(DICHROIC);
		f.add(EMISSIONFILTERLINKCOUNTPEROWNER);
		f.add(EMISSIONFILTERLINK);
		f.add(DETAILS);
		FIELDS = Collections.unmodifiableSet(f);
	}
	/** interceptor flag. */
	@Transient
	protected boolean _loaded = true;
	/** whether this object is loaded or only a proxy. */
	@Transient
	public boolean isLoaded(){
		// False after unload(), including for every object built as a proxy.
		return _loaded;
	}
	protected void errorIfUnloaded(){
		// Always throws; the message appends toString(), for example "Object
		// unloaded:ome.model.acquisition.FilterSet:Id_42".
		throw new IllegalStateException("Object unloaded:"+this);
	}
	/** reset all fields and collections to null */
	public  void unload(){
		// _loaded is cleared and fields are nulled by direct assignment, bypassing the guarded
		// setters. The id, _dynamicFields and the graph holder survive, so the object still
		// identifies itself.
		_loaded = false;
		version = null ;
		manufacturer = null ;
		model = null ;
		lotNumber = null ;
		serialNumber = null ;
		instrument = null;
		excitationFilterLinkCountPerOwner = null;
		excitationFilterLink = null;
		dichroic = null;
		emissionFilterLinkCountPerOwner = null;
		emissionFilterLink = null;
		details = null;
	}
	
	/** private field for interceptor use. */
	@Transient
	private transient GraphHolder _graphHolder;
	/** 
	* lazily created graph holder.
	*/
	@Transient
	public final GraphHolder getGraphHolder(){
		// Created on first call. The field is transient, so a deserialized object starts without
		// one and gets a fresh holder here.
		if (_graphHolder == null)
		{
			_graphHolder = new GraphHolder();
		}
		return _graphHolder;
	}
	/** helper method for collection null exceptions.*/
	protected void throwNullCollectionException(String propertyName){
		// Always throws ApiUsageException. The message names the collection and points to the
		// sizeOf check, for example sizeOfExcitationFilterLink() returning -1 when the set is
		// null.
		throw new ApiUsageException(
			"Error updating collection:" + propertyName + "\n" +
			"Collection is currently null. This can be seen\n" +
			"by testing \"sizeOf" + propertyName + " < 0\". This implies\n" +
			"that this collection was unloaded. Please refresh this object\n" +
			"in order to update this collection.\n");
	}
}
