/*
 * Serializable holder of one registration flag, which is false until set. Its serialVersionUID is
 * fixed at 1.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;

/**
 * 是否注册
 */
public class Registed implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean registed;

    public boolean isRegisted() {
        return registed;
    }

    public void setRegisted(boolean registed) {
        this.registed = registed;
    }

}
