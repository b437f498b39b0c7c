package com.minonix.puddingplus.home.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.HomePageData;

/**
 * The home screen: home page content and the operation (campaign) info.
 */
public interface HomePageView extends BaseView {

    void getHomePageDataSuccess(HomePageData data);

    void getHomePageDataError(ApiException e);

    /**
     * @param keepon the flag the request was made with; true makes the screen play the operation
     *               animation
     */
    void getHomeOperateInfoSuccess(boolean keepon);

    void getHomeOperateInfoError(ApiException e);
}
