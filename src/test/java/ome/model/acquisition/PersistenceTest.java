/*
 * Checks, against a database built by Db.create, that acquisition entities, their links,
 * annotations and jobs survive saving and reloading. It also checks that the schema's count views,
 * id sequences, link ordering, Hibernate filters, optimistic versioning and database constraints
 * behave as asserted. setUp builds one factory and saves the experimenters, groups and event that
 * every test shares. Each test then creates its own rows and queries only by their ids, so rows
 * left by other tests do not disturb it. Saved and loaded objects are distinct instances, so
 * results are compared by ids and field values rather than by identity.
 */
package ome.model.acquisition;

import static ome.model.Db.own;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ome.model.Db;
import ome.model.IObject;
import ome.model.annotations.ChannelAnnotationLink;
import ome.model.annotations.CommentAnnotation;
import ome.model.core.Channel;
import ome.model.enums.Correction;
import ome.model.enums.Immersion;
import ome.model.enums.MicroscopeType;
import ome.model.internal.Details;
import ome.model.internal.Permissions;
import ome.model.jobs.JobStatus;
import ome.model.jobs.ScriptJob;
import ome.model.meta.Event;
import ome.model.meta.Experimenter;
import ome.model.meta.ExperimenterGroup;

import org.hibernate.JDBCException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.StaleObjectStateException;
import org.hibernate.proxy.HibernateProxy;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The mapping against PostgreSQL, on a schema created fresh by the SessionFactory. */
public class PersistenceTest {

    /**
     * Built once in setUp and closed in tearDown; every test opens its own sessions from it.
     */
    static SessionFactory factory;
    /**
     * Saved in setUp before any test runs, so their getId values are already set when used as
     * owner keys or filter parameters.
     */
    static Experimenter alice, bob;
    static ExperimenterGroup lab, other;
    static Event event;

    @BeforeClass
    public static void setUp() {
        factory = Db.create();
        alice = new Experimenter();
        bob = new Experimenter();
        lab = new ExperimenterGroup();
        other = new ExperimenterGroup();
        event = new Event();
        // These must be stored first because later objects refer to them as owners, groups and
        // events.
        save(alice, bob, lab, other, event);
    }

    @AfterClass
    public static void tearDown() {
        factory.close();
    }

    /**
     * Passes o to own with alice, lab and the shared event, and returns what own returns, so calls
     * can be nested inside constructors.
     */
    static <T extends IObject> T mine(T o) {
        return own(o, alice, lab, event);
    }

    static void save(IObject... objects) {
        Db.save(factory, objects);
    }

    /**
     * Binds params positionally from index 0 and expects one row with one column. The result is
     * cast to Number so any numeric type the driver returns for count(*) is accepted.
     */
    static long count(Session s, String sql, Object... params) {
        org.hibernate.SQLQuery q = s.createSQLQuery(sql);
        for (int i = 0; i < params.length; i++) {
            q.setParameter(i, params[i]);
        }
        return ((Number) q.uniqueResult()).longValue();
    }

    static Long id(Object o) {
        // Returns null for a null reference, so an unset owner or event compares equal on both
        // sides instead of throwing.
        return o == null ? null : ((IObject) o).getId();
    }

    /**
     * Keeps the iteration order of the collection, so list comparisons also check ordering.
     */
    static List<Long> ids(Collection<? extends IObject> objects) {
        List<Long> ids = new ArrayList<Long>();
        for (IObject o : objects) {
            ids.add(o.getId());
        }
        return ids;
    }

    @Test
    public void schemaIsCreatedWithTheCountViews() {
        Session s = factory.openSession();
        // Both per-owner count views must exist after schema creation; a missing or misnamed view
        // gives a count below 2.
        assertEquals(2, count(s, "select count(*) from information_schema.views where table_name in "
            + "('count_filterset_excitationfilterlink_by_owner', 'count_filterset_emissionfilterlink_by_owner')"));
        s.close();
    }

    @Test
    public void everyEntityRoundTrips() {
        Instrument instrument = mine(new Instrument());
        FilterSet fs = mine(new FilterSet(instrument));
        fs.setManufacturer("Maker");
        fs.setDichroic(mine(new Dichroic()));
        Microscope microscope = mine(new Microscope(new MicroscopeType("Upright")));
        microscope.setSerialNumber("S1");
        Objective objective = mine(new Objective(new Immersion("Oil"), new Correction("PlanApo"), instrument));
        objective.setNominalMagnification(40);
        objective.setIris(true);
        StageLabel label = mine(new StageLabel("A1"));
        label.setPositionZ(-2.5);
        LightPath path = mine(new LightPath());
        LightPathExcitationFilterLink lpLink = mine(path.linkExcitationFilter(mine(new Filter())));
        CommentAnnotation comment = mine(new CommentAnnotation());
        comment.setTextValue("note");
        ChannelAnnotationLink caLink = mine(new ChannelAnnotationLink(mine(new Channel()), comment));
        JobStatus status = new JobStatus("Waiting");
        ScriptJob job = mine(new ScriptJob());
        job.setDescription("run");
        job.setStatus(status);
        // Sets a non-default permission string so the Details comparison below checks that
        // permissions are stored.
        job.getDetails().setPermissions(new Permissions("rwr---"));
        // lpLink is not passed to save; it is checked below in place of path, so the loop depends
        // on it having been stored when path was saved.
        List<IObject> saved = Arrays.<IObject>asList(fs, microscope, objective, label, path, comment, caLink, status, job);
        save(saved.toArray(new IObject[0]));

        Session s = factory.openSession();
        for (IObject o : Arrays.<IObject>asList(fs, microscope, objective, label, lpLink, comment, caLink, status, job)) {
            // A fresh session has no cached copies, so each get reads the row back from the
            // database.
            IObject loaded = (IObject) s.get(o.getClass(), o.getId());
            // Walks every field that fields() reports and compares the saved value with the loaded
            // one.
            for (String field : o.fields()) {
                Object expected = o.retrieve(field), actual = loaded.retrieve(field);
                // Details are compared by permission string and by the ids of owner, group,
                // creation and update events rather than by equals.
                if (expected instanceof Details) {
                    Details a = (Details) expected, b = (Details) actual;
                    assertEquals(a.getPermissions().getPerms(), b.getPermissions().getPerms());
                    assertEquals(Arrays.asList(id(a.getOwner()), id(a.getGroup()), id(a.getCreationEvent()), id(a.getUpdateEvent())),
                        Arrays.asList(id(b.getOwner()), id(b.getGroup()), id(b.getCreationEvent()), id(b.getUpdateEvent())));
                } else if (expected instanceof IObject) {
                    // References are compared by id because the loaded side is a different
                    // instance and may be a proxy.
                    assertEquals(field, id(expected), id(actual));
                } else if (!(expected instanceof Collection || expected instanceof Map || actual instanceof Map)) {
                    assertEquals(field, expected, actual);
                }
            }
        }
        // Each table draws its ids from its own segment of seq_table.
        for (String table : Arrays.asList("filterset", "microscope", "objective", "stagelabel", "lightpathexcitationfilterlink",
                "annotation", "channelannotationlink", "jobstatus", "job")) {
            // Exactly one row must exist per sequence name, built as seq_ plus the table, for
            // example seq_filterset.
            assertEquals(table, 1, count(s, "select count(*) from seq_table where sequence_name = ?", "seq_" + table));
        }
        s.close();
    }

    @Test
    public void filterSetSavesAndOrphansItsLinks() {
        Filter excitation = mine(new Filter());
        Filter emission = mine(new Filter());
        FilterSet fs = mine(new FilterSet(mine(new Instrument())));
        mine(fs.linkExcitationFilter(excitation));
        mine(fs.linkEmissionFilter(emission));
        // Only fs is passed to save; the filters and links are expected to be stored through it.
        save(fs);

        Session s = factory.openSession();
        // The unlink below must run inside a transaction so its change is flushed when the
        // transaction commits.
        s.beginTransaction();
        FilterSet loaded = (FilterSet) s.get(FilterSet.class, fs.getId());
        assertEquals(Arrays.asList(excitation.getId()), ids(loaded.linkedExcitationFilterList()));
        assertEquals(Arrays.asList(emission.getId()), ids(loaded.linkedEmissionFilterList()));
        Filter filter = loaded.linkedExcitationFilterList().get(0);
        // The linked filter comes back lazily loaded as a Hibernate proxy, not as a plain Filter.
        assertTrue(filter instanceof HibernateProxy);
        // Navigating from the proxied filter back through its link must reach the same filter set.
        assertEquals(fs.getId(), filter.getFilterSetExcitationFilterLink().iterator().next().parent().getId());
        // After this commit the excitation link row must be deleted, while the emission link row
        // of the same parent stays.
        loaded.unlinkExcitationFilter(filter);
        s.getTransaction().commit();
        assertEquals(0, count(s, "select count(*) from filtersetexcitationfilterlink where parent = ?", fs.getId()));
        assertEquals(1, count(s, "select count(*) from filtersetemissionfilterlink where parent = ?", fs.getId()));
        s.close();
    }

    @Test
    public void countsPerOwnerAreReadAndNeverWritten() {
        FilterSet fs = mine(new FilterSet(mine(new Instrument())));
        mine(fs.linkExcitationFilter(mine(new Filter())));
        mine(fs.linkExcitationFilter(mine(new Filter())));
        // This third excitation link is owned by bob, so the expected per-owner counts are alice 2
        // and bob 1.
        own(fs.linkExcitationFilter(mine(new Filter())), bob, lab, event);
        // The only emission link is bob's, so the emission map holds a single entry with count 1.
        own(fs.linkEmissionFilter(mine(new Filter())), bob, lab, event);
        save(fs);
        Map<Long, Long> excitation = new HashMap<Long, Long>();
        excitation.put(alice.getId(), 2L);
        excitation.put(bob.getId(), 1L);

        Session s = factory.openSession();
        s.beginTransaction();
        FilterSet loaded = (FilterSet) s.get(FilterSet.class, fs.getId());
        // The map is copied into a HashMap so the comparison is between plain maps, whatever map
        // type is loaded.
        assertEquals(excitation, new HashMap<Long, Long>(loaded.getExcitationFilterLinkCountPerOwner()));
        assertEquals(1L, (long) loaded.getEmissionFilterLinkCountPerOwner().get(bob.getId()));
        // The maps are changed and the transaction is committed. The reload below must still show
        // the original counts, so these edits are never written back.
        loaded.getExcitationFilterLinkCountPerOwner().put(alice.getId(), 99L);
        loaded.getExcitationFilterLinkCountPerOwner().remove(bob.getId());
        loaded.getEmissionFilterLinkCountPerOwner().put(alice.getId(), 5L);
        s.getTransaction().commit();
        s.close();

        s = factory.openSession();
        loaded = (FilterSet) s.get(FilterSet.class, fs.getId());
        assertEquals(excitation, new HashMap<Long, Long>(loaded.getExcitationFilterLinkCountPerOwner()));
        // Alice's entry put at the earlier step must not appear, leaving only bob's entry.
        assertEquals(1, loaded.getEmissionFilterLinkCountPerOwner().size());
        s.close();
    }

    @Test
    public void lightPathKeepsItsLinkOrder() {
        LightPath path = mine(new LightPath());
        List<Filter> filters = Arrays.asList(mine(new Filter()), mine(new Filter()), mine(new Filter()));
        // The filters are saved first so their ids exist when the expected order is built.
        save(filters.toArray(new IObject[0]));
        List<Long> order = Arrays.asList(filters.get(2).getId(), filters.get(0).getId(), filters.get(1).getId());
        // Links are made in the order 2, 0, 1, so the expected order differs from the order in
        // which the filters were created.
        for (int i : new int[] {2, 0, 1}) {
            mine(path.linkExcitationFilter(filters.get(i)));
        }
        save(path);

        Session s = factory.openSession();
        // parent_index must record the link order; sorting on it must give back the order 2, 0, 1.
        List<?> columns = s.createSQLQuery("select child from lightpathexcitationfilterlink where parent = ? order by parent_index")
            .setParameter(0, path.getId()).list();
        // Compared as strings because the native query returns the driver's number type, not Long.
        assertEquals(order.toString(), columns.toString());
        // A reloaded LightPath must list its linked filters in that same order.
        assertEquals(order, ids(((LightPath) s.get(LightPath.class, path.getId())).linkedExcitationFilterList()));
        s.close();
    }

    @Test
    public void annotationAndJobRowsLandInTheirTables() {
        CommentAnnotation comment = mine(new CommentAnnotation());
        comment.setTextValue("seen");
        ChannelAnnotationLink link = mine(new ChannelAnnotationLink(mine(new Channel()), comment));
        JobStatus status = new JobStatus("Finished");
        ScriptJob job = mine(new ScriptJob());
        job.setStatus(status);
        // link, status and job are saved; comment and the channel are expected to be stored
        // through link.
        save(link, status, job);

        Session s = factory.openSession();
        // The comment row must land in the shared annotation table with its discriminator value
        // and text.
        assertEquals(1, count(s, "select count(*) from annotation where id = ? and discriminator = '/basic/text/comment/' "
            + "and textValue = 'seen'", comment.getId()));
        assertEquals(1, count(s, "select count(*) from channelannotationlink where child = ?", comment.getId()));
        // The ScriptJob must have a row in job and a row in scriptjob keyed by job_id, and job
        // must reference the saved status.
        assertEquals(1, count(s, "select count(*) from job j join scriptjob sj on sj.job_id = j.id where j.id = ? and j.status = ?",
            job.getId(), status.getId()));
        ChannelAnnotationLink loaded = (ChannelAnnotationLink) s.get(ChannelAnnotationLink.class, link.getId());
        assertEquals(comment.getId(), loaded.child().getId());
        // Loading the job through a new session must return its status with the stored value.
        assertEquals("Finished", ((ScriptJob) s.get(ScriptJob.class, job.getId())).getStatus().getValue());
        s.close();
    }

    @Test
    public void aStaleUpdateIsRefused() {
        StageLabel label = mine(new StageLabel("B2"));
        save(label);
        // Two sessions load the same row independently, so each holds the state as it was before
        // either change.
        Session first = factory.openSession(), second = factory.openSession();
        first.beginTransaction();
        second.beginTransaction();
        ((StageLabel) first.get(StageLabel.class, label.getId())).setName("first");
        ((StageLabel) second.get(StageLabel.class, label.getId())).setName("second");
        // The first commit changes the row, so the second session's update is based on an outdated
        // state.
        first.getTransaction().commit();
        try {
            // This commit must throw StaleObjectStateException; reaching fail() means the outdated
            // update was accepted.
            second.getTransaction().commit();
            fail();
        } catch (StaleObjectStateException e) {
            // The failed transaction is rolled back before its session is closed.
            second.getTransaction().rollback();
        }
        first.close();
        second.close();
        Session s = factory.openSession();
        // Only the first session's name must persist.
        assertEquals("first", ((StageLabel) s.get(StageLabel.class, label.getId())).getName());
        s.close();
    }

    static FilterSet filterSet(Experimenter owner, ExperimenterGroup group, String perms) {
        // Only the filter set gets the given owner, group and permissions; its instrument is still
        // owned by alice in lab.
        FilterSet fs = own(new FilterSet(mine(new Instrument())), owner, group, event);
        fs.getDetails().setPermissions(new Permissions(perms));
        return fs;
    }

    static List<Long> visible(Session s, List<Long> among) {
        // Restricted to the ids passed in and sorted by id, so rows from other tests never appear
        // in the result.
        List<Long> found = ids((List<FilterSet>) s.createQuery("from FilterSet where id in (:ids) order by id")
            .setParameterList("ids", among).list());
        return found;
    }

    @Test
    public void sessionFiltersRestrictRows() {
        FilterSet own = filterSet(alice, lab, "rw----");
        FilterSet groupReadable = filterSet(bob, lab, "rwr---");
        FilterSet worldReadable = filterSet(bob, other, "rw--r-");
        FilterSet hidden = filterSet(bob, lab, "rw----");
        mine(own.linkExcitationFilter(mine(new Filter())));
        // The second link is owned by bob in group other, unlike the first, which is owned by
        // alice.
        FilterSetExcitationFilterLink foreign = own(own.linkExcitationFilter(mine(new Filter())), bob, other, event);
        save(own, groupReadable, worldReadable, hidden);
        List<Long> all = Arrays.asList(own.getId(), groupReadable.getId(), worldReadable.getId(), hidden.getId());

        Session s = factory.openSession();
        // Each filter is enabled alone and disabled before the next, so the results below reflect
        // one filter at a time.
        s.enableFilter(FilterSet.OWNER_FILTER).setParameter("ownerId", alice.getId());
        assertEquals(Arrays.asList(own.getId()), visible(s, all));
        s.disableFilter(FilterSet.OWNER_FILTER);
        s.enableFilter(FilterSet.GROUP_FILTER).setParameter("groupId", other.getId());
        assertEquals(Arrays.asList(worldReadable.getId()), visible(s, all));
        s.disableFilter(FilterSet.GROUP_FILTER);
        s.enableFilter(FilterSet.PERMS_FILTER).setParameter("permsStr", "rwr---");
        assertEquals(Arrays.asList(groupReadable.getId()), visible(s, all));
        s.disableFilter(FilterSet.PERMS_FILTER);
        // With alice in lab as the current user, her own set, bob's group-readable set in lab and
        // bob's world-readable set in other are visible. Bob's rw---- set in lab is not.
        s.enableFilter("securityFilter").setParameter("currentUserId", alice.getId()).setParameter("currentGroupId", lab.getId());
        assertEquals(Arrays.asList(own.getId(), groupReadable.getId(), worldReadable.getId()), visible(s, all));
        FilterSet loaded = (FilterSet) s.createQuery("from FilterSet where id = :id").setParameter("id", own.getId()).uniqueResult();
        // Two links were made on this set, but only one is counted while securityFilter is
        // enabled.
        assertEquals(1, loaded.sizeOfExcitationFilterLink());
        s.close();

        s = factory.openSession();
        // This collection filter on the links keeps only bob's link, so the reloaded set shows
        // just the foreign link.
        s.enableFilter(FilterSet.OWNER_FILTER_EXCITATIONFILTERLINK).setParameter("ownerId", bob.getId());
        loaded = (FilterSet) s.get(FilterSet.class, own.getId());
        assertEquals(Arrays.asList(foreign.getId()), ids(loaded.unmodifiableExcitationFilterLink()));
        s.close();
    }

    /**
     * Expects the save and flush of o to fail with a JDBCException carrying the given SQL state.
     * The state is read from the chained next exception when the driver supplies one, otherwise
     * from the exception itself.
     */
    static void assertRefused(IObject o, String sqlState) {
        Session s = factory.openSession();
        s.beginTransaction();
        try {
            s.save(o);
            s.flush();
            fail();
        } catch (JDBCException e) {
            assertEquals(sqlState, e.getSQLException().getNextException() == null
                ? e.getSQLState() : e.getSQLException().getNextException().getSQLState());
        } finally {
            // Runs whether or not the insert failed, so no open transaction or session is left
            // behind.
            s.getTransaction().rollback();
            s.close();
        }
    }

    @Test
    public void databaseConstraintsRefuseBadRows() {
        Objective objective = mine(new Objective(new Immersion("Water"), new Correction("Achro"), mine(new Instrument())));
        objective.setNominalMagnification(0);
        // A nominal magnification of 0 must be refused with SQL state 23514, a check constraint
        // violation.
        assertRefused(objective, "23514");

        FilterSet fs = mine(new FilterSet(mine(new Instrument())));
        Filter filter = mine(new Filter());
        mine(fs.linkExcitationFilter(filter));
        save(fs);
        // twin links the same filter set and filter as the link already saved.
        FilterSetExcitationFilterLink twin = mine(new FilterSetExcitationFilterLink());
        twin.link(fs, filter);
        // The duplicate pair must be refused with SQL state 23505, a unique violation.
        assertRefused(twin, "23505");
    }
}
