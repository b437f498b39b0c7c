/*
 * Plain result holder with public fields for the play and pause flags, a text and a bitmap.
 */
package com.minonix.puddingplus.bean;

import android.graphics.Bitmap;

public class StateResult {

    public boolean isPlaying;
    public boolean isPauseing;
    public String text;
    public Bitmap bitmap;

}
