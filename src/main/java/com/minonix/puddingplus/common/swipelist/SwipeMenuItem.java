package com.minonix.puddingplus.common.swipelist;

import android.content.Context;

/**
 * One button of a {@link SwipeMenu}: a background, a width, and an icon and/or a title.
 */
public class SwipeMenuItem {

    private final Context context;
    private int background;
    private int width;
    private int icon;
    private String title;
    private int titleColor = 0xFFFFFFFF;
    private float titleSize;
    private int titleLeftMargin;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** @param drawableId the button's background drawable */
    public void setBackground(int drawableId) {
        this.background = drawableId;
    }

    /** @param width in pixels */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int drawableId) {
        this.icon = drawableId;
    }

    public void setTitle(int stringId) {
        this.title = context.getString(stringId);
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    /** @param dimenId a dimension resource holding the text size */
    public void setTitleSize(int dimenId) {
        this.titleSize = context.getResources().getDimension(dimenId);
    }

    /** @param margin in pixels, between the icon and the title */
    public void setTitleLeftMargin(int margin) {
        this.titleLeftMargin = margin;
    }

    int getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    int getIcon() {
        return icon;
    }

    String getTitle() {
        return title;
    }

    int getTitleColor() {
        return titleColor;
    }

    float getTitleSize() {
        return titleSize;
    }

    int getTitleLeftMargin() {
        return titleLeftMargin;
    }
}
