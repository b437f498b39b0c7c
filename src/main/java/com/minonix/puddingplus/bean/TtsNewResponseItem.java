/*
 * Holds one item string; it has a getter and no setter.
 */
package com.minonix.puddingplus.bean;

public class TtsNewResponseItem {

    private String item;

    public String getItem() {
        return item;
    }
}
