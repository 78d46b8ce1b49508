package ome.util;

import java.io.Serializable;

import org.hibernate.cache.access.CollectionRegionAccessStrategy;
import org.hibernate.cfg.Configuration;
import org.hibernate.collection.PersistentCollection;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.mapping.Collection;
import org.hibernate.persister.collection.BasicCollectionPersister;

/**
 * Persister of the per-owner count maps. The counts are read from views over the link tables,
 * so this persister loads them like any element collection and never writes a row.
 */
public class CountCollectionPersister extends BasicCollectionPersister {

    public CountCollectionPersister(Collection collection, CollectionRegionAccessStrategy cacheAccessStrategy,
            Configuration cfg, SessionFactoryImplementor factory) {
        super(collection, cacheAccessStrategy, cfg, factory);
    }

    @Override
    protected boolean isRowDeleteEnabled() {
        return false;
    }

    @Override
    protected boolean isRowInsertEnabled() {
        return false;
    }

    @Override
    protected int doUpdateRows(Serializable id, PersistentCollection collection, SessionImplementor session) {
        return 0;
    }
}
