/*
 * JuanReqData request with content and contact strings, each set by its own setter and null
 * otherwise.
 */
package com.minonix.puddingplus.bean;

public class SuggestReqData extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private String content;
    private String contact;

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
