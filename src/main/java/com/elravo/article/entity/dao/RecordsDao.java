/*
 * Converts Records objects to and from rows of the RECORDS table for greenDAO. One column order
 * ties everything together: id, aid, title, content, videoId, key, localPath, modify, flag. The
 * create statement, the Properties ordinals, the 1-based statement indexes and the 0-based cursor
 * offsets all follow it. Null fields are left unbound and stored as NULL, and dates are stored as
 * epoch milliseconds. After an insert, the new row id is copied back into the entity.
 */
package com.elravo.article.entity.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.elravo.article.entity.Records;

// Written by hand in the form greenDAO 3.3.0's generator produces (the generator does not run in this build).
/** 
 * DAO for table "RECORDS".
*/
public class RecordsDao extends AbstractDao<Records, Long> {

    /**
     * The create and drop statements write the table name out in full rather than using this
     * constant, so a rename means changing all three.
     */
    public static final String TABLENAME = "RECORDS";

    /**
     * Properties of entity Records.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset 0 and statement index 1; only Id is flagged as the
         * primary key, and it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Aid = new Property(1, Long.class, "aid", false, "AID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property VideoId = new Property(4, String.class, "videoId", false, "VIDEO_ID");
        public final static Property Key = new Property(5, String.class, "key", false, "KEY");
        public final static Property LocalPath = new Property(6, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Modify = new Property(7, java.util.Date.class, "modify", false, "MODIFY");
        public final static Property Flag = new Property(8, boolean.class, "flag", false, "FLAG");
    }


    public RecordsDao(DaoConfig config) {
        super(config);
    }
    
    public RecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists; with
        // false, it fails in that case. DaoMaster.OpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows; only FLAG is NOT NULL,
        // so every other column may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORDS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AID\" INTEGER," + // 1: aid
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"VIDEO_ID\" TEXT," + // 4: videoId
                "\"KEY\" TEXT," + // 5: key
                "\"LOCAL_PATH\" TEXT," + // 6: localPath
                "\"MODIFY\" INTEGER," + // 7: modify
                "\"FLAG\" INTEGER NOT NULL );"); // 8: flag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Records entity) {
        // Clearing is needed because the statement is reused across entities: otherwise a value
        // bound for the previous record would stay at any index this record leaves null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 as NULL, so SQLite assigns the next AUTOINCREMENT key; a set id
        // writes that exact key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long aid = entity.getAid();
        if (aid != null) {
            stmt.bindLong(2, aid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(5, videoId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(6, key);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }
 
        java.util.Date modify = entity.getModify();
        if (modify != null) {
            // getTime() gives epoch milliseconds, which readEntity turns back into a Date with new
            // Date(long), keeping millisecond precision.
            stmt.bindLong(8, modify.getTime());
        }
        // Always bound, as 1 for true and 0 for false, which satisfies the NOT NULL column even
        // for a record whose other fields are all null.
        stmt.bindLong(9, entity.getFlag() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Records entity) {
        // The same mapping for the platform SQLiteStatement; the two bindValues methods must stay
        // identical, or rows written through each path would differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long aid = entity.getAid();
        if (aid != null) {
            stmt.bindLong(2, aid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(5, videoId);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(6, key);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(7, localPath);
        }
 
        java.util.Date modify = entity.getModify();
        if (modify != null) {
            stmt.bindLong(8, modify.getTime());
        }
        stmt.bindLong(9, entity.getFlag() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Records readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because getLong would return 0 for
        // NULL and turn a missing aid into 0 or a missing modify into a Date of 0 ms. flag counts
        // any non-zero value as true.
        Records entity = new Records( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // aid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // videoId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // key
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localPath
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // modify
            cursor.getShort(offset + 8) != 0 // flag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Records entity, int offset) {
        // Refreshes an existing object in place with the same mapping and overwrites every field,
        // so a NULL column also clears the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setModify(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setFlag(cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Records entity, long rowId) {
        // For this table the SQLite row id is the _id value, because an INTEGER PRIMARY KEY column
        // aliases the rowid; writing it back lets hasKey report true afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Records entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Records entity) {
        // Unlike getKey, this dereferences entity, so a null input throws; a null id means the
        // record has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
