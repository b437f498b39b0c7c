package com.minonix.puddingplus.home.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

/**
 * Screens that refresh the robots' details from the network.
 */
public interface MasterInfoView extends BaseView {

    /**
     * @param whichAction 1 after the current robot's detail was stored, 2 after the robot list was
     *                    merged
     */
    void getMasterInfoSuccess(int whichAction);

    void getMasterInfoError(ApiException e);
}
