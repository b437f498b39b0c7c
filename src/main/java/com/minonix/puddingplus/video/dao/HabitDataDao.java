/*
 * Maps HabitData to a three-column table: the id as row key, the text, and a collected flag stored
 * as 0 or 1. bindValues writes an entity into an insert or update statement and readEntity reads a
 * row back, both following the column order of Properties.
 */
package com.minonix.puddingplus.video.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.minonix.puddingplus.bean.HabitData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table HABIT_DATA: habit phrases, keyed by the server's id, with the collected flag.
 */
public class HabitDataDao extends AbstractDao<HabitData, Long> {

    public static final String TABLENAME = "HABIT_DATA";

    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions that bindValues (as indexes 1 to 3) and
         * readEntity (as offset plus 0 to 2) rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Collection = new Property(2, Boolean.class, "collection", false, "COLLECTION");
    }

    public HabitDataDao(DaoConfig config) {
        super(config);
    }

    public HabitDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so an id set on the entity is stored
        // as given; a null id lets SQLite pick the row id.
        db.execSQL("CREATE TABLE " + constraint + "'HABIT_DATA' (" +
                "'_id' INTEGER PRIMARY KEY ," +
                "'CONTENT' TEXT," +
                "'COLLECTION' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HABIT_DATA'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HabitData entity) {
        // Bindings are cleared first, so a null id or content leaves that parameter NULL instead
        // of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // The flag is always bound: true as 1, false as 0.
        stmt.bindLong(3, entity.isCollection() ? 1L : 0L);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected HabitData readEntity(Cursor cursor, int offset) {
        HabitData entity = new HabitData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, HabitData entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A NULL column reads as not collected, as does 0; any non-zero value reads as collected.
        entity.setCollection(!cursor.isNull(offset + 2) && cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(HabitData entity, long rowId) {
        // After an insert the entity takes the row id SQLite used, so an entity inserted without
        // an id gets one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(HabitData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
