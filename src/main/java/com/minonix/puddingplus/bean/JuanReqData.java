package com.minonix.puddingplus.bean;

import java.io.Serializable;

/**
 * Base of the request beans sent as the data of a JuanHttp: the robot (mainctl) the call is
 * about and the client's app block. Subclasses that send a production declare their own field
 * and override getProduction().
 */
public class JuanReqData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mainctl;
    private App app = new App();

    public String getMainctl() {
        return mainctl;
    }

    public void setMainctl(String mainctl) {
        this.mainctl = mainctl;
    }

    /**
     * The app's production id; requests for another production override this.
     */
    public String getProduction() {
        return "pudding1s.android";
    }

    public App getApp() {
        return app;
    }

    public static class App implements Serializable {
        private static final long serialVersionUID = 1L;

        private String via = "android";
        private String cver;

        public String getCver() {
            return cver;
        }

        public void setCver(String cver) {
            this.cver = cver;
        }
    }
}
