package com.minonix.puddingplus.bean;

import java.io.Serializable;

/**
 * One row of the robot's information: a name and its value.
 */
public class InfoItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
