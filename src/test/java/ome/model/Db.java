package ome.model;

import ome.model.meta.Event;
import ome.model.meta.Experimenter;
import ome.model.meta.ExperimenterGroup;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Builds the tests' SessionFactory from the shipped hibernate.cfg.xml, on the PostgreSQL server
 * named by -Dome.db.url or OME_DB_URL (default: this machine), with a fresh schema and an
 * in-memory full-text index.
 */
public class Db {

    static String setting(String property, String env, String fallback) {
        String value = System.getProperty(property, System.getenv(env));
        return value == null ? fallback : value;
    }

    public static SessionFactory create() {
        return new Configuration().configure()
            .setProperty("hibernate.connection.url",
                setting("ome.db.url", "OME_DB_URL", "jdbc:postgresql://127.0.0.1:5432/test"))
            .setProperty("hibernate.connection.username", setting("ome.db.user", "OME_DB_USER", "postgres"))
            .setProperty("hibernate.hbm2ddl.auto", "create")
            .setProperty("hibernate.search.default.directory_provider", "ram")
            .buildSessionFactory();
    }

    /** Sets the details that every saved object needs, and returns the object. */
    public static <T extends IObject> T own(T o, Experimenter owner, ExperimenterGroup group, Event event) {
        o.getDetails().setOwner(owner);
        o.getDetails().setGroup(group);
        o.getDetails().setCreationEvent(event);
        o.getDetails().setUpdateEvent(event);
        return o;
    }

    /** Saves the objects, and what they cascade to, in one transaction. */
    public static void save(SessionFactory factory, IObject... objects) {
        Session s = factory.openSession();
        s.beginTransaction();
        for (IObject o : objects) {
            s.saveOrUpdate(o);
        }
        s.getTransaction().commit();
        s.close();
    }
}
