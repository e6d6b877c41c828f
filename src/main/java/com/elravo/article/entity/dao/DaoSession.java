/*
 * Gives one session its own copy of the Records DAO configuration. The constructor clones
 * RecordsDao's config from the master's map, sets an identity scope of the requested type on the
 * clone, and registers the resulting DAO for Records, so each session keeps its own cache of
 * entities.
 */
package com.elravo.article.entity.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.elravo.article.entity.Records;

import com.elravo.article.entity.dao.RecordsDao;

// Written by hand in the form greenDAO 3.3.0's generator produces (the generator does not run in this build).

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recordsDaoConfig;

    private final RecordsDao recordsDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        recordsDaoConfig = daoConfigMap.get(RecordsDao.class).clone();
        recordsDaoConfig.initIdentityScope(type);

        recordsDao = new RecordsDao(recordsDaoConfig, this);

        registerDao(Records.class, recordsDao);
    }
    
    public void clear() {
        // Empties only this session's cache of loaded Records; database rows are untouched.
        recordsDaoConfig.clearIdentityScope();
    }

    public RecordsDao getRecordsDao() {
        return recordsDao;
    }

}
