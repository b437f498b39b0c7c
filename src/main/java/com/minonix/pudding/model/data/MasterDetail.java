/*
 * Serializable state of one robot: identity, settings, power and battery, guard and night-mode
 * schedules, family members, plus nested face-track, moment, playback and message entries. Most
 * settings have getter and setter pairs that assign directly, while online, moment, playinfo,
 * msginfo and detail have only getters. The model is read from type through isPuddingPLUS and
 * isPuddingS. A nested MasterDetail of the same class may sit in detail.
 */
package com.minonix.pudding.model.data;

import com.minonix.pudding.dynamics.entity.FamilyDynamicsMomentEntity;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsTrackEntity;
import com.minonix.pudding.home.entity.MsgInfoData;
import com.minonix.pudding.home.entity.PlayInfoData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A robot bound to the account, as the list and detail calls return it. type names the model:
 * "plus" or "s".
 */
public class MasterDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * No getter or setter exists for type; it is read only through the two model checks below.
     */
    private String type;
    private String wifissid;
    private String timbre;
    private int age;
    private boolean online;
    private double volume;
    private int battery;
    private boolean power;
    private boolean powerSupply;
    private boolean defense;
    private boolean autoDenfense;
    private int moveDetection;
    private int userEnterRemind;
    private boolean used;
    private ArrayList<User> users;
    private ArrayList<GuardTime> guardTimes;
    private NightMode nightMode;
    private FamilyDynamicsTrackEntity faceTrack;
    private FamilyDynamicsMomentEntity moment;
    private PlayInfoData playinfo;
    private MsgInfoData msginfo;
    /**
     * Same class nested inside itself; getDetail returns null unless deserialization filled it, so
     * callers have to check before use.
     */
    private MasterDetail detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWifissid() {
        return wifissid;
    }

    public void setWifissid(String wifissid) {
        this.wifissid = wifissid;
    }

    public String getTimbre() {
        return timbre;
    }

    public void setTimbre(String timbre) {
        this.timbre = timbre;
    }

    public int getAge() {
        return age;
    }

    public boolean isOnline() {
        return online;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public boolean isPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public boolean isPowerSupply() {
        return powerSupply;
    }

    public void setPowerSupply(boolean powerSupply) {
        this.powerSupply = powerSupply;
    }

    public boolean isDefense() {
        return defense;
    }

    public void setDefense(boolean defense) {
        this.defense = defense;
    }

    public boolean isAutoDenfense() {
        return autoDenfense;
    }

    public void setAutoDenfense(boolean autoDenfense) {
        this.autoDenfense = autoDenfense;
    }

    public int getMoveDetection() {
        return moveDetection;
    }

    public void setMoveDetection(int moveDetection) {
        this.moveDetection = moveDetection;
    }

    public int getUserEnterRemind() {
        return userEnterRemind;
    }

    public void setUserEnterRemind(int userEnterRemind) {
        this.userEnterRemind = userEnterRemind;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    /**
     * Keeps the caller's list itself, so later edits by either side are shared; the same holds for
     * setGuardTimes and setNightMode.
     */
    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }

    public ArrayList<GuardTime> getGuardTimes() {
        return guardTimes;
    }

    public void setGuardTimes(ArrayList<GuardTime> guardTimes) {
        this.guardTimes = guardTimes;
    }

    public NightMode getNightMode() {
        return nightMode;
    }

    public void setNightMode(NightMode nightMode) {
        this.nightMode = nightMode;
    }

    public FamilyDynamicsTrackEntity getFaceTrack() {
        return faceTrack;
    }

    public void setFaceTrack(FamilyDynamicsTrackEntity faceTrack) {
        this.faceTrack = faceTrack;
    }

    public FamilyDynamicsMomentEntity getMoment() {
        return moment;
    }

    public PlayInfoData getPlayinfo() {
        return playinfo;
    }

    public MsgInfoData getMsginfo() {
        return msginfo;
    }

    public MasterDetail getDetail() {
        return detail;
    }

    /**
     * Case-insensitive: a type of "PLUS" or "plus" gives true here and false in isPuddingS, and a
     * null type gives false for both, since equalsIgnoreCase returns false for null.
     */
    public boolean isPuddingPLUS() {
        return "plus".equalsIgnoreCase(type);
    }

    public boolean isPuddingS() {
        // Only the one-letter value "s" in any case matches; "plus" or an unknown type returns
        // false.
        return "s".equalsIgnoreCase(type);
    }

    /**
     * The home page content is chosen by the baby's age, so a new age is stored here.
     */
    public void setHomepageConfigFileNameByAge(int age) {
        // Only stores the age, and this is the sole method that writes age, which getAge then
        // returns.
        this.age = age;
    }
}
