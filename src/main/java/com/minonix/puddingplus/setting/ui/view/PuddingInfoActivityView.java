/*
 * Callbacks that hand the loaded info items to the screen, or report an API failure or a general
 * load error.
 */
package com.minonix.puddingplus.setting.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.InfoItem;

import java.util.List;

public interface PuddingInfoActivityView extends BaseView{
    void getPuddingInfoSuccess(List<InfoItem> infoItems);
    void getPuddingInfoError(ApiException apiE);
    void showLoadError();
}
