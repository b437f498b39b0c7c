package com.minonix.puddingplus.bean;

/**
 * A quick reply: type "1" makes the robot act on content, any other type speaks name.
 */
public class ChatResponseData {

    private String name;
    private String type;
    private String content;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
