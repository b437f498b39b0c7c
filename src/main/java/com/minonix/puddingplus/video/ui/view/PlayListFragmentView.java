/*
 * Callbacks a presenter makes to the play-list screen: the total count, single results, whether
 * more pages remain, load errors with a tag string, and a page of resources with its total and
 * ret.
 */
package com.minonix.puddingplus.video.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.HomePageCenterData;

import java.util.List;

/**
 * Pages of categories and resources for the video screen's play list.
 */
public interface PlayListFragmentView extends BaseView {

    void onTotalCount(int count);

    void onPlayListResult(HomePageCenterData data);

    void onMore(boolean hasMore);

    void loadResourceDataError(ApiException e, String tag);

    void getVideoResourceDataSuccess(List<HomePageCenterData> data, int total, int ret);
}
