/*
 * Maps TTSContent to a table of an auto-increment id and the text. It adds two queries that keep
 * the history short: deleteByContent removes the rows of one text, and deleteLast drops the oldest
 * row once MAX_HISTORY rows exist. Because ids only grow, ascending id order is the order the
 * texts were stored in.
 */
package com.minonix.puddingplus.video.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.minonix.puddingplus.bean.TTSContent;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TTSCONTENT: the texts sent for the robot to speak, oldest first.
 */
public class TTSContentDao extends AbstractDao<TTSContent, Long> {

    public static final String TABLENAME = "TTSCONTENT";
    /** The history keeps this many texts; deleteLast makes room for the next one. */
    public static final int MAX_HISTORY = 10;

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }

    public TTSContentDao(DaoConfig config) {
        super(config);
    }

    public TTSContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps ids rising and never reuses the id of a deleted row, which is what
        // makes the lowest id the oldest text.
        db.execSQL("CREATE TABLE " + constraint + "'TTSCONTENT' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'CONTENT' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TTSCONTENT'";
        db.execSQL(sql);
    }

    /** Removes every row with this text. */
    public void deleteByContent(String content) {
        // The delete runs as one SQL statement. Entities already in the session's identity scope
        // are not detached, so a cached object for a deleted row can still be returned until the
        // scope is cleared.
        queryBuilder().where(Properties.Content.eq(content)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /** When the history is full, removes its oldest text. */
    public void deleteLast() {
        // With 10 rows stored, the lowest id is deleted, leaving 9, so the next insert brings the
        // history back to 10; below 10 nothing is deleted. Only one row goes per call.
        if (count() >= MAX_HISTORY) {
            // limit(1) makes unique() return at most the single oldest row.
            TTSContent oldest = queryBuilder().orderAsc(Properties.Id).limit(1).unique();
            if (oldest != null) {
                delete(oldest);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TTSContent entity) {
        // Clearing first means a null id is inserted as NULL, so SQLite assigns the next id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected TTSContent readEntity(Cursor cursor, int offset) {
        TTSContent entity = new TTSContent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, TTSContent entity, int offset) {
        // Reads start at offset, so the same method works when these columns sit inside a wider
        // row.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(TTSContent entity, long rowId) {
        // The new id is written back, so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(TTSContent entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
