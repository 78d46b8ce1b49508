/*
 * Example program that checks its four arguments, builds a session factory on PostgreSQL with a
 * freshly created schema and an in-memory full-text index, and saves a filter set with the
 * requested number of new excitation and emission filters in one transaction. A second session
 * then reloads the filter set by id, prints its values, the sorted ids of its filters and its
 * per-owner link counts, and runs a full-text search for the manufacturer. Each object that is
 * created, links included, first passes through own(), which hands it the shared static owner,
 * group and event.
 */
package ome.example;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ome.model.IObject;
import ome.model.acquisition.Filter;
import ome.model.acquisition.FilterSet;
import ome.model.acquisition.Instrument;
import ome.model.meta.Event;
import ome.model.meta.Experimenter;
import ome.model.meta.ExperimenterGroup;

import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.util.Version;
import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.search.FullTextSession;
import org.hibernate.search.Search;

/**
 * Stores a filter set with new excitation and emission filters, then reads it back and searches
 * for its manufacturer. Arguments: MANUFACTURER MODEL EXCITATION_FILTERS EMISSION_FILTERS.
 */
public class FilterSetExample {

    /**
     * One owner, group and event shared by every object passed to own, so all rows written in one
     * run carry the same owner, group and creation and update event.
     */
    static Experimenter owner = new Experimenter();
    static ExperimenterGroup group = new ExperimenterGroup();
    static Event event = new Event();

    public static void main(String[] args) throws Exception {
        // Both counts must be strings of digits, so "Acme X1 2 3" passes while "Acme X1 -1 3" or
        // "Acme X1 two 3" prints the usage line and exits with status 2.
        if (args.length != 4 || !args[2].matches("\\d+") || !args[3].matches("\\d+")) {
            System.err.println("usage: FilterSetExample MANUFACTURER MODEL EXCITATION_FILTERS EMISSION_FILTERS");
            System.exit(2);
        }
        // A system property wins over the environment variable; when neither is set, the
        // PostgreSQL default on this machine and the user postgres are used below.
        String url = System.getProperty("ome.db.url", System.getenv("OME_DB_URL"));
        String user = System.getProperty("ome.db.user", System.getenv("OME_DB_USER"));
        // "create" makes Hibernate drop and recreate the schema when the factory is built, so each
        // run starts from empty tables, and the "ram" directory keeps the full-text index in
        // memory only.
        SessionFactory factory = new Configuration().configure()
            .setProperty("hibernate.connection.url", url == null ? "jdbc:postgresql://127.0.0.1:5432/test" : url)
            .setProperty("hibernate.connection.username", user == null ? "postgres" : user)
            .setProperty("hibernate.hbm2ddl.auto", "create")
            .setProperty("hibernate.search.default.directory_provider", "ram")
            .buildSessionFactory();

        Session s = factory.openSession();
        s.beginTransaction();
        FilterSet fs = own(new FilterSet(own(new Instrument())));
        fs.setManufacturer(args[0]);
        fs.setModel(args[1]);
        for (int i = Integer.parseInt(args[2]); i > 0; i--) {
            // own is applied to the new filter and also to the link that linkExcitationFilter
            // returns, because the link is an entity with details of its own; arguments 2 and 3
            // give 2 excitation and 3 emission filters and 5 links.
            own(fs.linkExcitationFilter(own(new Filter())));
        }
        for (int i = Integer.parseInt(args[3]); i > 0; i--) {
            own(fs.linkEmissionFilter(own(new Filter())));
        }
        s.save(fs);
        s.getTransaction().commit();
        s.close();

        // A second session makes get read the filter set from the database rather than hand back
        // the object saved in the first session.
        s = factory.openSession();
        FilterSet loaded = (FilterSet) s.get(FilterSet.class, fs.getId());
        System.out.println("filter set " + loaded.getId() + ": " + loaded.getManufacturer() + " " + loaded.getModel());
        // ids sorts the filter ids, so the printed lists do not depend on the order of the link
        // sets.
        System.out.println("excitation filters: " + ids(loaded.linkedExcitationFilterList()));
        System.out.println("emission filters: " + ids(loaded.linkedEmissionFilterList()));
        System.out.println("excitation filter links per owner: " + loaded.getExcitationFilterLinkCountPerOwner());
        System.out.println("emission filter links per owner: " + loaded.getEmissionFilterLinkCountPerOwner());
        FullTextSession search = Search.getFullTextSession(s);
        // "combined_fields" is the default field for terms without a field name, and the analyzer
        // is the one the search factory holds for FilterSet.
        QueryParser parser = new QueryParser(Version.LUCENE_31, "combined_fields",
            search.getSearchFactory().getAnalyzer(FilterSet.class));
        List<String> found = new ArrayList<String>();
        // escape turns query syntax in the manufacturer, such as ':' or '*', into literal
        // characters, so the whole argument is searched as text.
        for (Object o : search.createFullTextQuery(parser.parse(QueryParser.escape(args[0]))).list()) {
            // Hibernate.getClass resolves a proxy to its entity class, so each hit prints as a
            // line like "FilterSet 1" and not as a proxy class name.
            found.add(Hibernate.getClass(o).getSimpleName() + " " + ((IObject) o).getId());
        }
        System.out.println("full-text search for " + args[0] + ": " + found);
        s.close();
        factory.close();
    }

    /** Gives the object the owner, group and events that its details need. */
    static <T extends IObject> T own(T o) {
        o.getDetails().setOwner(owner);
        o.getDetails().setGroup(group);
        o.getDetails().setCreationEvent(event);
        o.getDetails().setUpdateEvent(event);
        return o;
    }

    /**
     * Collects the id of each filter and sorts them in ascending order.
     */
    static List<Long> ids(List<Filter> filters) {
        List<Long> ids = new ArrayList<Long>();
        for (Filter f : filters) {
            ids.add(f.getId());
        }
        Collections.sort(ids);
        return ids;
    }
}
