package com.minonix.puddingplus.bean;

/**
 * An emotion the robot can show: its name, the command type and the drawable shown for it.
 */
public class EmotionData {

    private String name;
    private int type;
    private int drawable;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getDrawable() {
        return drawable;
    }

    public EmotionData(String name, int type, int drawable) {
        this.name = name;
        this.type = type;
        this.drawable = drawable;
    }
}
