/*
 * greenDAO mapping between PlayMusicCollection entities and the PLAY_MUSIC_COLLECTION table.
 * Column order is fixed in three places that must agree: the Properties ordinals, the CREATE TABLE
 * statement, and the bind and read methods. Statement bind indexes run one higher than the
 * ordinals, because SQLite statement parameters count from 1 while cursor columns count from 0.
 * PLAY_ID is an autoincrement key: an entity inserted with a null playId gets the new row id
 * written back by updateKeyAfterInsert. Entities attached through a DAO built with a session
 * receive that DaoSession.
 */
package com.minonix.puddingplus.collection.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table PLAY_MUSIC_COLLECTION: the favourites kept on the phone, one row per resource,
 * user and master.
 */
public class PlayMusicCollectionDao extends AbstractDao<PlayMusicCollection, Long> {

    /**
     * Name of the table; the SQL in createTable and dropTable also spells it out literally, so a
     * rename must change both.
     */
    public static final String TABLENAME = "PLAY_MUSIC_COLLECTION";

    /**
     * Properties of entity PlayMusicCollection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * PlayId is the only property marked as primary key (the true flag); its ordinal 0 matches
         * cursor offset 0 in readKey and readEntity.
         */
        public final static Property PlayId = new Property(0, Long.class, "playId", true, "PLAY_ID");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Pid = new Property(2, Integer.class, "pid", false, "PID");
        public final static Property Act = new Property(3, String.class, "act", false, "ACT");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Thumb = new Property(6, String.class, "thumb", false, "THUMB");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property PlayType = new Property(8, String.class, "playType", false, "PLAY_TYPE");
        /**
         * The property, getter and column all spell it catetoryName / CATETORY_NAME, and queries
         * must use that spelling.
         */
        public final static Property CatetoryName = new Property(9, String.class, "catetoryName", false, "CATETORY_NAME");
        public final static Property Userid = new Property(10, String.class, "userid", false, "USERID");
        public final static Property Masterid = new Property(11, String.class, "masterid", false, "MASTERID");
        /**
         * Length is a Long, bound with bindLong and read with getLong, while the other numeric
         * columns except PlayId are Integers read with getInt.
         */
        public final static Property Length = new Property(12, Long.class, "length", false, "LENGTH");
        public final static Property Available = new Property(13, Integer.class, "available", false, "AVAILABLE");
        public final static Property Version = new Property(14, Integer.class, "version", false, "VERSION");
        public final static Property Favoriteid = new Property(15, Integer.class, "favoriteid", false, "FAVORITEID");
        public final static Property Resdb = new Property(16, String.class, "resdb", false, "RESDB");
    }

    /**
     * Stays null when the single-argument constructor is used; attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;

    public PlayMusicCollectionDao(DaoConfig config) {
        super(config);
    }

    public PlayMusicCollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order, because readEntity reads them by position starting
        // at its offset.
        db.execSQL("CREATE TABLE " + constraint + "'PLAY_MUSIC_COLLECTION' (" + //
                "'PLAY_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: playId
                "'ID' INTEGER," + // 1: id
                "'PID' INTEGER," + // 2: pid
                "'ACT' TEXT," + // 3: act
                "'TITLE' TEXT," + // 4: title
                "'DESCRIPTION' TEXT," + // 5: description
                "'THUMB' TEXT," + // 6: thumb
                "'URL' TEXT," + // 7: url
                "'PLAY_TYPE' TEXT," + // 8: playType
                "'CATETORY_NAME' TEXT," + // 9: catetoryName
                "'USERID' TEXT," + // 10: userid
                "'MASTERID' TEXT," + // 11: masterid
                "'LENGTH' INTEGER," + // 12: length
                "'AVAILABLE' INTEGER," + // 13: available
                "'VERSION' INTEGER," + // 14: version
                "'FAVORITEID' INTEGER," + // 15: favoriteid
                "'RESDB' TEXT);"); // 16: resdb
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PLAY_MUSIC_COLLECTION'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlayMusicCollection entity) {
        // clearBindings must come first because the helpers skip null values; without it, a reused
        // statement would keep the previous entity's value in a skipped slot, while after
        // clearing, that slot binds as SQL NULL.
        stmt.clearBindings();
        // Index 1 is PLAY_ID; a null playId leaves it NULL, so SQLite assigns the next
        // autoincrement id.
        bindLong(stmt, 1, entity.getPlayId());
        bindLong(stmt, 2, entity.getId());
        bindLong(stmt, 3, entity.getPid());
        bindString(stmt, 4, entity.getAct());
        bindString(stmt, 5, entity.getTitle());
        bindString(stmt, 6, entity.getDescription());
        bindString(stmt, 7, entity.getThumb());
        bindString(stmt, 8, entity.getUrl());
        bindString(stmt, 9, entity.getPlayType());
        bindString(stmt, 10, entity.getCatetoryName());
        bindString(stmt, 11, entity.getUserid());
        bindString(stmt, 12, entity.getMasterid());
        // Index 13 is LENGTH, whose ordinal is 12, showing the one-ahead shift between statement
        // indexes and ordinals.
        bindLong(stmt, 13, entity.getLength());
        bindLong(stmt, 14, entity.getAvailable());
        bindLong(stmt, 15, entity.getVersion());
        bindLong(stmt, 16, entity.getFavoriteid());
        bindString(stmt, 17, entity.getResdb());
    }

    /**
     * Takes any Number, so the Long and Integer getters share it; for example, an Integer 5 is
     * bound as 5L, and null leaves the slot unbound.
     */
    private static void bindLong(SQLiteStatement stmt, int index, Number value) {
        if (value != null) {
            stmt.bindLong(index, value.longValue());
        }
    }

    /**
     * A null string leaves the slot unbound, which after clearBindings means SQL NULL.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected void attachEntity(PlayMusicCollection entity) {
        super.attachEntity(entity);
        // Hands this DAO's session to the entity whenever greenDAO attaches it; null when the DAO
        // was built without a session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null Long rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public PlayMusicCollection readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        PlayMusicCollection entity = new PlayMusicCollection();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlayMusicCollection entity, int offset) {
        // Each column is tested for NULL first so a missing value stays null instead of turning
        // into 0 from getInt or getLong. The offset lets the same reader work when these columns
        // start later in a row: with offset 5, PLAY_ID comes from column 5 and RESDB from column
        // 21.
        entity.setPlayId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAct(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumb(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlayType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCatetoryName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMasterid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLength(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setAvailable(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setVersion(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setFavoriteid(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setResdb(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected Long updateKeyAfterInsert(PlayMusicCollection entity, long rowId) {
        // The new SQLite row id becomes playId, so an inserted entity knows its key at once; with
        // AUTOINCREMENT, a table whose largest id ever used is 7 gives playId 8.
        entity.setPlayId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlayMusicCollection entity) {
        // A null entity yields a null key rather than throwing.
        return entity != null ? entity.getPlayId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
