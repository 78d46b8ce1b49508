/*
 * Unit tests of the entities in memory, with no session or database. They cover constructors and
 * accessors, details whose context is their own object, and unloaded objects made by proxy(), by
 * unload() or by the (id, false) constructor, whose getters throw. They also cover two-sided links
 * between FilterSet or LightPath and Filter, the generic fields, putAt and retrieve access,
 * acceptFilter, isValid and validate, and Java serialization. The shared ID block and the
 * filter(long) helper let the link tests compare results as lists of ids.
 */
package ome.model.acquisition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ome.conditions.ApiUsageException;
import ome.model.IObject;
import ome.model.annotations.ChannelAnnotationLink;
import ome.model.annotations.CommentAnnotation;
import ome.model.annotations.TextAnnotation;
import ome.model.core.Channel;
import ome.model.enums.Correction;
import ome.model.enums.Immersion;
import ome.model.enums.MicroscopeType;
import ome.model.jobs.Job;
import ome.model.jobs.JobStatus;
import ome.model.jobs.ScriptJob;
import ome.util.CBlock;

import org.junit.Test;

/** The in-memory behaviour of the entities. */
public class ModelTest {

    /**
     * Maps each object handed to it to its id, for use with the eachLinked and collect methods.
     */
    static final CBlock<Long> ID = new CBlock<Long>() {
        public <T extends IObject> Long call(IObject object) {
            return object.getId();
        }
    };

    /**
     * A fresh loaded filter with the given id; filter(1) called twice gives two distinct objects
     * with the same id.
     */
    static Filter filter(long id) {
        Filter f = new Filter();
        f.setId(id);
        return f;
    }

    @Test
    public void entitiesKeepTheirValuesAndDetails() {
        Instrument instrument = new Instrument();
        FilterSet fs = new FilterSet(instrument);
        fs.setManufacturer("Maker");
        fs.setModel("M1");
        fs.setLotNumber("L1");
        fs.setSerialNumber("S1");
        Microscope microscope = new Microscope(new MicroscopeType("Upright"));
        microscope.setModel("Scope");
        Objective objective = new Objective(new Immersion("Oil"), new Correction("PlanApo"), instrument);
        objective.setNominalMagnification(63);
        objective.setLensNA(1.4);
        StageLabel label = new StageLabel("A1");
        label.setPositionX(1.5);
        LightPath path = new LightPath();
        Filter filter = new Filter();
        LightPathExcitationFilterLink lpLink = new LightPathExcitationFilterLink(path, filter);
        CommentAnnotation comment = new CommentAnnotation();
        comment.setTextValue("a comment");
        Channel channel = new Channel();
        ChannelAnnotationLink caLink = new ChannelAnnotationLink(channel, comment);
        JobStatus status = new JobStatus("Running");
        ScriptJob job = new ScriptJob();
        job.setDescription("script");
        job.setStatus(status);

        assertSame(instrument, fs.getInstrument());
        assertEquals(Arrays.asList("Maker", "M1", "L1", "S1"),
            Arrays.asList(fs.getManufacturer(), fs.getModel(), fs.getLotNumber(), fs.getSerialNumber()));
        assertEquals("Upright", microscope.getType().getValue());
        assertEquals("Scope", microscope.getModel());
        assertEquals("Oil", objective.getImmersion().getValue());
        assertEquals("PlanApo", objective.getCorrection().getValue());
        assertEquals(Integer.valueOf(63), objective.getNominalMagnification());
        assertEquals(1.4, objective.getLensNA(), 0);
        assertEquals("A1", label.getName());
        assertEquals(1.5, label.getPositionX(), 0);
        assertSame(path, lpLink.parent());
        assertSame(filter, lpLink.child());
        assertSame(channel, caLink.parent());
        assertSame(comment, caLink.child());
        assertEquals("a comment", comment.getTextValue());
        assertEquals("Running", status.getValue());
        assertEquals("script", job.getDescription());
        assertSame(status, job.getStatus());
        // For each entity kind, the details' context is the object itself, and the details class
        // is nested in a class the object is an instance of.
        for (IObject o : Arrays.<IObject>asList(fs, microscope, objective, label, lpLink, comment, caLink, status, job)) {
            assertSame(o, o.getDetails().getContext());
            assertTrue(o.getDetails().getClass().getEnclosingClass().isInstance(o));
        }
    }

    @Test
    public void proxiesCarryOnlyTheirId() {
        Microscope m = new Microscope(new MicroscopeType("Upright"));
        m.setId(5L);
        // proxy() keeps only the id: the copy reports itself unloaded, and any field getter throws
        // IllegalStateException naming the class and the id.
        Microscope proxy = m.proxy();
        assertFalse(proxy.isLoaded());
        assertEquals(Long.valueOf(5), proxy.getId());
        try {
            proxy.getModel();
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Object unloaded:ome.model.acquisition.Microscope:Id_5", e.getMessage());
        }
        // Unsaved objects have no id, so proxy() refuses them with ApiUsageException.
        for (IObject unsaved : Arrays.<IObject>asList(new FilterSet(), new ScriptJob(), new CommentAnnotation())) {
            try {
                unsaved.proxy();
                fail();
            } catch (ApiUsageException e) {
                assertEquals("Id cannot be null for a proxy", e.getMessage());
            }
        }
        try {
            // The (id, loaded) constructor refuses a null id; with an id and false, as on the
            // following lines, it yields an unloaded object whose getters throw.
            new StageLabel(null, false);
            fail();
        } catch (ApiUsageException expected) {
        }
        ScriptJob job = new ScriptJob(7L, false);
        try {
            job.getStatus();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void filterSetLinksFiltersOnBothSides() {
        FilterSet fs = new FilterSet(new Instrument());
        Filter loaded = filter(1);
        // An unloaded filter known only by its id can still be linked.
        Filter proxy = new Filter(2L, false);
        FilterSetExcitationFilterLink link = fs.linkExcitationFilter(loaded);
        fs.linkExcitationFilter(proxy);
        // The same filter is linked on the excitation side and on the emission side, and each side
        // keeps its own link set on the filter.
        FilterSetEmissionFilterLink emission = fs.linkEmissionFilter(loaded);

        assertSame(fs, link.parent());
        assertEquals(Collections.singleton(link), loaded.getFilterSetExcitationFilterLink());
        assertEquals(Collections.singleton(emission), loaded.getFilterSetEmissionFilterLink());
        assertEquals(2, fs.sizeOfExcitationFilterLink());
        assertEquals(1, fs.sizeOfEmissionFilterLink());
        // eachLinkedExcitationFilter applies the block to each child filter, while
        // collectExcitationFilterLink applies it to each link; mapping each link to its child's id
        // yields the same ids, and sorting makes the comparison independent of set order.
        assertEquals(Arrays.asList(1L, 2L), sorted(fs.eachLinkedExcitationFilter(ID)));
        assertEquals(sorted(fs.eachLinkedExcitationFilter(ID)), sorted(fs.collectExcitationFilterLink(new CBlock<Long>() {
            public <T extends IObject> Long call(IObject object) {
                return ((FilterSetExcitationFilterLink) object).child().getId();
            }
        })));
        assertEquals(2, fs.linkedExcitationFilterList().size());
        assertEquals(Collections.singletonList(loaded), fs.linkedEmissionFilterList());
        assertEquals(Collections.singleton(link), fs.findFilterSetExcitationFilterLink(loaded));
        // A different filter object with the same id finds no link, so the lookup does not go by
        // id.
        assertTrue(fs.findFilterSetExcitationFilterLink(filter(1)).isEmpty());

        // Unlinking removes the link from the filter set and from the filter's own link set.
        fs.unlinkExcitationFilter(loaded);
        assertEquals(Collections.singletonList(proxy), fs.linkedExcitationFilterList());
        assertTrue(loaded.getFilterSetExcitationFilterLink().isEmpty());
        fs.clearEmissionFilterLinks();
        assertEquals(0, fs.sizeOfEmissionFilterLink());
        assertTrue(loaded.getFilterSetEmissionFilterLink().isEmpty());
        try {
            // The unmodifiable view throws on any change.
            fs.unmodifiableExcitationFilterLink().clear();
            fail();
        } catch (UnsupportedOperationException expected) {
        }

        FilterSetEmissionFilterLink a = new FilterSetEmissionFilterLink();
        FilterSetEmissionFilterLink b = new FilterSetEmissionFilterLink();
        // The set-wise add makes fs the parent of each link; the set-wise remove sets each parent
        // back to null and empties fs's set.
        fs.addFilterSetEmissionFilterLinkSet(Arrays.asList(a, b));
        assertSame(fs, b.parent());
        fs.removeFilterSetEmissionFilterLinkSet(Arrays.asList(a, b));
        assertNull(a.parent());
        assertEquals(0, fs.sizeOfEmissionFilterLink());

        // A filter's own two-argument add and remove reach a loaded filter set.
        Filter other = filter(3);
        FilterSetEmissionFilterLink c = new FilterSetEmissionFilterLink();
        c.link(fs, other);
        other.addFilterSetEmissionFilterLink(c, true);
        assertEquals(Collections.singletonList(other), fs.linkedEmissionFilterList());
        other.removeFilterSetEmissionFilterLink(c, true);
        assertEquals(0, fs.sizeOfEmissionFilterLink());

        fs.setId(9L);
        // unload keeps the id, and the per-owner count getter then returns null instead of
        // throwing.
        fs.unload();
        assertEquals(Long.valueOf(9), fs.getId());
        assertNull(fs.getExcitationFilterLinkCountPerOwner());
        FilterSet loadedFs = new FilterSet(new Instrument());
        // Putting null in place of the link collection marks it unloaded on an object that is
        // still loaded: the size reads -1, iteration yields nothing, and linking throws
        // ApiUsageException whose message names the collection and the failed size check.
        loadedFs.putAt(FilterSet.EXCITATIONFILTERLINK, null);
        assertEquals(-1, loadedFs.sizeOfExcitationFilterLink());
        assertFalse(loadedFs.iterateExcitationFilterLink().hasNext());
        try {
            loadedFs.linkExcitationFilter(filter(4));
            fail();
        } catch (ApiUsageException e) {
            assertTrue(e.getMessage().startsWith("Error updating collection:ExcitationFilterLink\n"));
            assertTrue(e.getMessage().contains("sizeOfExcitationFilterLink < 0"));
        }
    }

    /**
     * Sorts the list in place and returns that same list.
     */
    static List<Long> sorted(List<Long> ids) {
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void lightPathKeepsItsFiltersInOrder() {
        LightPath path = new LightPath();
        Filter first = filter(1);
        Filter second = filter(2);
        // LightPath keeps its links in insertion order: second, linked first, comes first.
        LightPathExcitationFilterLink link = path.linkExcitationFilter(second);
        path.linkExcitationFilter(first);
        assertSame(path, link.parent());
        assertEquals(Arrays.asList(second, first), path.linkedExcitationFilterList());
    }

    @Test
    public void fieldsServeOwnInheritedAndDynamicKeys() {
        ScriptJob job = new ScriptJob();
        // fields() lists the object's own keys together with those inherited from Job, including
        // ID and DETAILS.
        assertTrue(job.fields().containsAll(Arrays.asList(ScriptJob.DESCRIPTION, Job.STATUS, Job.ID, Job.DETAILS)));
        JobStatus status = new JobStatus("Done");
        job.putAt(Job.STATUS, status);
        job.putAt(ScriptJob.DESCRIPTION, "d");
        // A key that names no field is still stored and retrieved as a dynamic value, while a key
        // that was never put retrieves null.
        job.putAt("extra", 42);
        assertSame(status, job.getStatus());
        assertEquals("d", job.retrieve(ScriptJob.DESCRIPTION));
        assertEquals(42, job.retrieve("extra"));
        assertNull(job.retrieve("missing"));

        CommentAnnotation comment = new CommentAnnotation();
        assertTrue(comment.fields().containsAll(Arrays.asList(TextAnnotation.TEXTVALUE, TextAnnotation.ID)));
        comment.putAt(TextAnnotation.TEXTVALUE, "text");
        assertEquals("text", comment.getTextValue());
        assertEquals("text", comment.retrieve(TextAnnotation.TEXTVALUE));

        StageLabel label = new StageLabel("A1");
        // retrieve must work for each key fields() lists on a loaded label; the assertion compares
        // the value with itself and only checks that the call succeeds.
        for (String field : label.fields()) {
            assertEquals(field, label.retrieve(field), label.retrieve(field));
        }
        label.putAt(StageLabel.NAME, "B2");
        assertEquals("B2", label.getName());
        label.setId(3L);
        // After unload, ID can still be retrieved, but retrieving any other field throws
        // IllegalStateException.
        label.unload();
        assertEquals(3L, label.retrieve(StageLabel.ID));
        try {
            label.retrieve(StageLabel.NAME);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void acceptFilterStoresWhatTheFilterReturns() {
        // Upper-cases each String field and replaces each map field with the map {1=2};
        // acceptFilter writes the returned values back into the object and returns true.
        ome.util.Filter upper = new ome.util.Filter() {
            public Object filter(String field, Object o) {
                return o instanceof String ? ((String) o).toUpperCase() : o;
            }

            public Map filter(String field, Map m) {
                return new HashMap<Long, Long>(Collections.singletonMap(1L, 2L));
            }
        };
        FilterSet fs = new FilterSet(new Instrument());
        fs.setModel("m1");
        assertTrue(fs.acceptFilter(upper));
        assertEquals("M1", fs.getModel());
        // The per-owner count map is replaced through filter(String, Map), showing that map fields
        // take that overload.
        assertEquals(Collections.singletonMap(1L, 2L), fs.getEmissionFilterLinkCountPerOwner());
        ScriptJob job = new ScriptJob();
        job.setDescription("d");
        assertTrue(job.acceptFilter(upper));
        assertEquals("D", job.getDescription());

        ome.util.Filter failing = new ome.util.Filter() {
            public Object filter(String field, Object o) {
                // A RuntimeException wrapping InstantiationException thrown for the details field
                // does not reach the caller: the object unloads itself, keeps its id 4, and
                // acceptFilter still returns true.
                if (field.endsWith("_details")) {
                    throw new RuntimeException(new InstantiationException());
                }
                return o;
            }

            public Map filter(String field, Map m) {
                return m;
            }
        };
        CommentAnnotation comment = new CommentAnnotation(4L, true);
        assertTrue(comment.acceptFilter(failing));
        assertFalse(comment.isLoaded());
        assertEquals(Long.valueOf(4), comment.getId());
        ome.util.Filter broken = new ome.util.Filter() {
            public Object filter(String field, Object o) {
                throw new IllegalArgumentException("broken");
            }

            public Map filter(String field, Map m) {
                return m;
            }
        };
        try {
            // Any other exception thrown by the filter reaches the caller unchanged.
            new Objective().acceptFilter(broken);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("broken", e.getMessage());
        }
    }

    @Test
    public void validationReportsMissingRequiredProperties() {
        // A new StageLabel lacks its required name, which gives exactly one error; setting the
        // name makes it valid.
        StageLabel label = new StageLabel();
        assertFalse(label.isValid());
        assertEquals(1, label.validate().getErrors().size());
        label.setName("A1");
        assertTrue(label.isValid());

        FilterSet fs = new FilterSet();
        assertFalse(fs.isValid());
        fs.setInstrument(new Instrument());
        assertTrue(fs.isValid());

        // Only the correction is null, so exactly one error is reported; the immersion and the
        // instrument are set.
        Objective objective = new Objective(new Immersion("Oil"), null, new Instrument());
        assertEquals(1, objective.validate().getErrors().size());
        ScriptJob job = new ScriptJob();
        assertFalse(job.isValid());
        job.setStatus(new JobStatus("Done"));
        assertTrue(job.isValid());
        // An unloaded object is valid, since the validator checks nothing on it.
        assertTrue(new StageLabel(1L, false).isValid());
    }

    @Test
    public void graphSurvivesSerialization() throws Exception {
        FilterSet fs = new FilterSet(new Instrument());
        fs.setModel("M1");
        fs.linkExcitationFilter(filter(1));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round trip through Java serialization: the copy's details point at the copy, keep the
        // permissions "rw----" that the new filter set carried, and the linked filter's link still
        // points back at the copy, so both directions of the graph are restored.
        new ObjectOutputStream(bytes).writeObject(fs);
        FilterSet copy = (FilterSet) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("M1", copy.getModel());
        assertSame(copy, copy.getDetails().getContext());
        assertEquals("rw----", copy.getDetails().getPermissions().getPerms());
        Filter f = copy.linkedExcitationFilterList().get(0);
        assertEquals(Long.valueOf(1), f.getId());
        assertSame(copy, f.getFilterSetExcitationFilterLink().iterator().next().parent());
    }
}
