package com.minonix.puddingplus.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pan control of the landscape video screen. Its track is wider, so a full drag stands for a
 * wider phone angle, which is scaled down to the robot's range.
 */
public class LandCloudController extends CloudController {

    public LandCloudController(Context context) {
        super(context);
    }

    public LandCloudController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getPhoneMaxAngle() {
        return 120;
    }
}
