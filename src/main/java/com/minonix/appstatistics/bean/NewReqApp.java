/*
 * Serializable request header that is prefilled in its constructor: fixed values for via, aver,
 * osver and local, plus the app name, version code and channel taken from the shared
 * StatisticsConstant.mInitData when that is set.
 */
package com.minonix.appstatistics.bean;

import com.minonix.appstatistics.StatisticsConstant;

import java.io.Serializable;

public class NewReqApp implements Serializable {
    /**
     * A fixed id lets serialized instances be read back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String via;
    private String app;
    private String aver;
    private int cver;
    private String local;
    private int ch;
    private int osver;

    /**
     * The values are copied once, at construction. If mInitData is still null then, app stays null
     * and cver and ch stay 0. Later changes to mInitData never reach instances that already exist.
     */
    public NewReqApp() {
        setVia("android");
        setAver("1.0");
        setOsver(0);
        setLocal("zh_CN");
        if (StatisticsConstant.mInitData != null) {
            setApp(StatisticsConstant.mInitData.getAppName());
            setCver(StatisticsConstant.mInitData.getAppVersionCode());
            setCh(StatisticsConstant.mInitData.getAppChannelNumber());
        }
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getAver() {
        return aver;
    }

    public void setAver(String aver) {
        this.aver = aver;
    }

    public int getCver() {
        return cver;
    }

    public void setCver(int cver) {
        this.cver = cver;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public int getCh() {
        return ch;
    }

    public void setCh(int ch) {
        this.ch = ch;
    }

    public int getOsver() {
        return osver;
    }

    public void setOsver(int osver) {
        this.osver = osver;
    }
}
