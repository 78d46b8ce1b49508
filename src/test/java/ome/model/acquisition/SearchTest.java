/*
 * Checks that Hibernate Search keeps the Lucene index in step with entities as they are saved,
 * changed and deleted. Each test saves objects through Db.save and queries one term in one field
 * with find. It then compares the class-and-id keys of the hits with the keys of the expected
 * objects. The experimenters, group and event are saved once in setUp and shared by all tests.
 * Terms are given in lowercase because the assertions expect mixed-case text to be found by
 * lowercase tokens.
 */
package ome.model.acquisition;

import static ome.model.Db.own;
import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import ome.model.Db;
import ome.model.IObject;
import ome.model.annotations.CommentAnnotation;
import ome.model.enums.Correction;
import ome.model.enums.Immersion;
import ome.model.enums.MicroscopeType;
import ome.model.internal.Permissions;
import ome.model.meta.Event;
import ome.model.meta.Experimenter;
import ome.model.meta.ExperimenterGroup;

import org.apache.lucene.index.Term;
import org.apache.lucene.search.TermQuery;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.search.FullTextSession;
import org.hibernate.search.Search;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Full-text indexing of the entities as they are saved, changed and deleted. */
public class SearchTest {

    static SessionFactory factory;
    static Experimenter alice, bob;
    static ExperimenterGroup lab;
    static Event event;

    @BeforeClass
    public static void setUp() {
        factory = Db.create();
        alice = new Experimenter();
        bob = new Experimenter();
        lab = new ExperimenterGroup();
        event = new Event();
        Db.save(factory, alice, bob, lab, event);
    }

    @AfterClass
    public static void tearDown() {
        factory.close();
    }

    /**
     * Passes o to own with the given owner, the shared lab and the shared event.
     */
    static <T extends IObject> T by(Experimenter owner, T o) {
        return own(o, owner, lab, event);
    }

    /** The class and id of every object whose field holds the term. */
    static Set<String> find(String field, String term) {
        // Each search opens its own session and closes it, so it sees what earlier commits wrote
        // to the index.
        Session s = factory.openSession();
        FullTextSession fts = Search.getFullTextSession(s);
        Set<String> found = new HashSet<String>();
        // A TermQuery is not analyzed, so the term must equal an indexed token exactly.
        for (Object o : fts.createFullTextQuery(new TermQuery(new Term(field, term))).list()) {
            found.add(key((IObject) o));
        }
        s.close();
        return found;
    }

    static String key(IObject o) {
        // Hibernate.getClass gives the entity class even for a proxy, so hits produce keys such as
        // Microscope:7.
        return Hibernate.getClass(o).getSimpleName() + ":" + o.getId();
    }

    /**
     * Called with no arguments, this gives the empty set used to assert that a search finds
     * nothing.
     */
    static Set<String> keys(IObject... objects) {
        Set<String> keys = new HashSet<String>();
        for (IObject o : objects) {
            keys.add(key(o));
        }
        return keys;
    }

    @Test
    public void savedEntitiesAreFoundByTheirWords() {
        Microscope microscope = by(alice, new Microscope(new MicroscopeType("Inverted")));
        microscope.setManufacturer("Leica");
        microscope.setModel("Aurora");
        StageLabel label = by(alice, new StageLabel("Borealis point"));
        CommentAnnotation comment = by(alice, new CommentAnnotation());
        comment.setTextValue("Cassiopeia notes");
        Objective objective = by(alice, new Objective(new Immersion("Air"), new Correction("Plan"), by(alice, new Instrument())));
        objective.setManufacturer("Mitutoyo");
        objective.setNominalMagnification(20);
        Db.save(factory, microscope, label, comment, objective);

        assertEquals(keys(microscope), find("combined_fields", "leica"));
        assertEquals(keys(label), find("combined_fields", "borealis"));
        assertEquals(keys(comment), find("combined_fields", "cassiopeia"));
        assertEquals(keys(objective), find("combined_fields", "mitutoyo"));
        assertEquals(keys(microscope), find("model", "aurora"));
        // The manufacturer word must not leak into the model field; it is found only through
        // combined_fields.
        assertEquals(keys(), find("model", "leica"));
    }

    @Test
    public void detailsBridgeIndexesOwnerAndPermissions() {
        Microscope mine = by(bob, new Microscope(new MicroscopeType("Upright")));
        StageLabel label = by(bob, new StageLabel("Bob's label"));
        label.getDetails().setPermissions(new Permissions("rwrw--"));
        Microscope theirs = by(alice, new Microscope(new MicroscopeType("Confocal")));
        Db.save(factory, mine, label, theirs);

        // Owner ids are indexed as strings; both of bob's objects must match, but alice's
        // microscope must not.
        assertEquals(keys(mine, label), find("details.owner.id", bob.getId().toString()));
        // Only the label was given rwrw--, so it alone matches that permission string.
        assertEquals(keys(label), find("details.permissions", "rwrw--"));
    }

    @Test
    public void changesAndDeletesReachTheIndex() {
        Microscope microscope = by(alice, new Microscope(new MicroscopeType("Widefield")));
        microscope.setManufacturer("Olympus");
        Db.save(factory, microscope);
        assertEquals(keys(microscope), find("manufacturer", "olympus"));

        Session s = factory.openSession();
        s.beginTransaction();
        ((Microscope) s.get(Microscope.class, microscope.getId())).setManufacturer("Nikon");
        s.getTransaction().commit();
        // After the update commits, the old manufacturer word must no longer match.
        assertEquals(keys(), find("manufacturer", "olympus"));
        assertEquals(keys(microscope), find("manufacturer", "nikon"));

        s.beginTransaction();
        s.delete(s.get(Microscope.class, microscope.getId()));
        s.getTransaction().commit();
        s.close();
        // After the delete commits, the microscope must not be found even through combined_fields.
        assertEquals(keys(), find("combined_fields", "nikon"));
    }
}
