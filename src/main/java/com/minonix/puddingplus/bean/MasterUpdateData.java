/*
 * Holds pending update information as two nested parts, force and unForce, and each part wraps a
 * Pudding with its updateProduction list. Reaching the list takes two getters, and each can return
 * null when that part was not filled from data.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The robot's pending updates: the forced and the optional ones.
 */
public class MasterUpdateData implements Serializable {
    private static final long serialVersionUID = 1L;

    private Force force;
    private UnForce unForce;

    public Force getForce() {
        return force;
    }

    public UnForce getUnForce() {
        return unForce;
    }

    public static class Force implements Serializable {
        private static final long serialVersionUID = 1L;

        private Pudding pudding;

        public Pudding getPudding() {
            return pudding;
        }
    }

    public static class UnForce implements Serializable {
        private static final long serialVersionUID = 1L;

        private Pudding pudding;

        public Pudding getPudding() {
            return pudding;
        }
    }

    /**
     * Both Force and UnForce wrap this same type, so they differ only in which field of
     * MasterUpdateData holds them.
     */
    public static class Pudding implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<String> updateProduction;

        public List<String> getUpdateProduction() {
            return updateProduction;
        }
    }
}
