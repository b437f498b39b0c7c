package com.minonix.puddingplus.push.bean;

/**
 * A push telling of a new family moment of robot mcid.
 */
public class PushMsgFamilyDynamics {

    private String mcid;
    private Data data;

    public String getMcid() {
        return mcid;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int maxid;

        public int getMaxid() {
            return maxid;
        }
    }
}
