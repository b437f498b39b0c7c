/*
 * Row entity for the play-progress collection table. It can be filled from home-page data or from
 * a server collection response, and is stamped with the logged-in user id and current master id.
 * Once attached through __setDaoSession, delete, update and refresh go through the session's DAO;
 * while detached, each of them throws DaoException. isCurrentData tests a row against whoever is
 * logged in at the moment of the call.
 */
package com.minonix.puddingplus.collection.model.dao;

import com.minonix.pudding.model.data.LoginData;
import com.minonix.puddingplus.bean.CollectionResponse;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.common.AccountUtil;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table PLAY_MUSIC_COLLECTION.
 *音乐播放进度
 */
public class PlayMusicCollection {

    /**
     * Local key, set by the single-argument constructor. It is separate from id, which the fill
     * methods set from getId or getRid.
     */
    private Long playId;
    private Integer id;
    private Integer pid;
    private String act;
    private String title;
    private String description;
    private String thumb;
    private String url;
    private String playType;
    private String catetoryName;
    private String userid;
    private String masterid;
    private Long length;
    /**
     * Together with version, favoriteid and resdb, these are the columns added by the helper's
     * upgrade steps. Rows that already existed before an upgrade hold null in them, so treat these
     * values as nullable.
     */
    private Integer available;
    private Integer version;
    private Integer favoriteid;
    private String resdb;


    /**
     * Transient, so the session and DAO links are left out of Java serialization; only
     * __setDaoSession sets them.
     */
    private transient DaoSession daoSession;
    private transient PlayMusicCollectionDao dao;

    public PlayMusicCollection() {
    }

    public PlayMusicCollection(Long playId) {
        this.playId = playId;
    }

    /**
     * Takes every column value in field order.
     */
    public PlayMusicCollection(Long playId, Integer id, Integer pid, String act, String title, String description, String thumb, String url, String playType, String catetoryName, String userid, String masterid, Long length, Integer available, Integer version, Integer favoriteid, String resdb) {
        this.playId = playId;
        this.id = id;
        this.pid = pid;
        this.act = act;
        this.title = title;
        this.description = description;
        this.thumb = thumb;
        this.url = url;
        this.playType = playType;
        this.catetoryName = catetoryName;
        this.userid = userid;
        this.masterid = masterid;
        this.length = length;
        this.available = available;
        this.version = version;
        this.favoriteid = favoriteid;
        this.resdb = resdb;
    }

    /**
     * Attaches this entity to the given session and its DAO; a null session detaches it.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getPlayMusicCollectionDao() : null;
    }

    public Long getPlayId() {
        return playId;
    }

    public void setPlayId(Long playId) {
        this.playId = playId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getCatetoryName() {
        return catetoryName;
    }

    public void setCatetoryName(String catetoryName) {
        this.catetoryName = catetoryName;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMasterid() {
        return masterid;
    }

    public void setMasterid(String masterid) {
        this.masterid = masterid;
    }

    public Long getLength() {
        return length;
    }

    public void setLength(Long length) {
        this.length = length;
    }

    public Integer getAvailable() {
        return available;
    }

    public void setAvailable(Integer available) {
        this.available = available;
    }

    public Integer getVersion() { return version; }

    public void setVersion(Integer version) { this.version = version;}

    public Integer getFavoriteid() {
        return favoriteid;
    }

    public void setFavoriteid(Integer favoriteid) {
        this.favoriteid = favoriteid;
    }

    public String getResdb() {
        return resdb;
    }

    public void setResdb(String resdb) {
        this.resdb = resdb;
    }

    /** Convenient call for {@link PlayMusicCollectionDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.delete(this);
    }

    /** Convenient call for {@link PlayMusicCollectionDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.update(this);
    }

    /** Convenient call for {@link PlayMusicCollectionDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.refresh(this);
    }


    /**
     * Builds an unsaved entity from home-page data. playId, catetoryName, available, version and
     * favoriteid stay null.
     */
    public PlayMusicCollection(HomePageCenterData centerData) {
        fillFromHomePageData(centerData);
    }


    /**
     * Same fill as above, then sets the category name, which the home-page fill leaves unset.
     */
    public PlayMusicCollection(HomePageCenterData centerData, String category){
        fillFromHomePageData(centerData);
        setCatetoryName(category);
    }

    /**
     * Builds an entity from a collection response. playId, act, description, url, playType and
     * version stay null.
     */
    public PlayMusicCollection(CollectionResponse data){
        fillFromCollectionResponse(data);
    }


    private void fillFromHomePageData(HomePageCenterData centerData){
        setId(centerData.getId());
        setAct(centerData.getAct());
        setDescription(centerData.getDescription());
        setPid(centerData.getPid());
        setPlayType(centerData.getPlayType());
        setThumb(centerData.getThumb());
        setTitle(centerData.getTitle());
        setUrl(centerData.getUrl());
        // Precondition: a user must be logged in, because getLoginData() is dereferenced here
        // without the null check that isCurrentData makes.
        setUserid(AccountUtil.getLoginData().getUserId());
        setMasterid(AccountUtil.getCurrentMasterId());
        setLength(centerData.getLength());
        // The home-page src value is kept in resdb, the column added at schema version 3.
        setResdb(centerData.getSrc());
    }

    private void fillFromCollectionResponse(CollectionResponse response){
        // The response's own id goes to favoriteid. Its rid and cid fill id and pid, the same
        // fields the home-page fill sets from getId and getPid.
        setFavoriteid(response.getId());
        setId(response.getRid());
        setPid(response.getCid());
        setThumb(response.getPic());
        setTitle(response.getTitle());
        setUserid(AccountUtil.getLoginData().getUserId());
        setMasterid(AccountUtil.getCurrentMasterId());
        setLength(response.getLength());
        setCatetoryName(response.getCateName());
        setAvailable(response.getAvailable());
        setResdb(response.getResDb());
    }

    /**
     * Returns true only when someone is logged in and their user id equals the stored userid. For
     * example, logged-in user "a" with stored userid "a" gives true. No login, a null login user
     * id, or a null stored userid all give false.
     */
    public boolean isCurrentData() {
        LoginData loginData = AccountUtil.getLoginData();
        String currentUserId = loginData != null ? loginData.getUserId() : null;
        return currentUserId != null && currentUserId.equals(getUserid());
    }
}
