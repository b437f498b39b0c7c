/*
 * Serializable base for update requests whose constructor fills defaults. Production is set to a
 * fixed product string and app to a fresh NewReqApp, so each new instance starts with both set.
 * The setters can replace either value later.
 */
package com.minonix.puddingplus.bean;

import com.minonix.appstatistics.bean.NewReqApp;

import java.io.Serializable;

/**
 * 升级请求基类
 */
public class UpdateReqBaseData implements Serializable {
    private String production;
    private NewReqApp app;

    public UpdateReqBaseData() {
        setProduction("pudding1s.android");
        setApp(new NewReqApp());
    }

    public String getProduction() {
        return production;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public NewReqApp getApp() {
        return app;
    }

    public void setApp(NewReqApp app) {
        this.app = app;
    }

}
