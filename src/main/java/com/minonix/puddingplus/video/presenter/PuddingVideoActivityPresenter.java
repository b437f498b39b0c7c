/*
 * Contract for a presenter that rotates the device, either by a given angle or a fixed left or
 * right step, and that stops the rotation.
 */
package com.minonix.puddingplus.video.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.video.ui.view.PuddingVideoActivityView;

public interface PuddingVideoActivityPresenter extends Presenter<PuddingVideoActivityView> {
    void handleRotate(int angle, boolean isFixed, boolean negativeDirection);

    void stopRotate();
}
