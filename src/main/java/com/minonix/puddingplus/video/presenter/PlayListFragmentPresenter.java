/*
 * Declares the presenter for a paged play list screen: loading category or module entries, loading
 * the resources under a parent entry, and a flag that gates both loads.
 */
package com.minonix.puddingplus.video.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.video.ui.view.PlayListFragmentView;

public interface PlayListFragmentPresenter extends Presenter<PlayListFragmentView> {

    void loadModuluOrCateData(HomePageCenterData parentData, int pageSize);

    void loadResourceData(final HomePageCenterData parentData);

    boolean isCanLoadMore();

    void setCanLoadMore(boolean isCanLoadMore);
}
