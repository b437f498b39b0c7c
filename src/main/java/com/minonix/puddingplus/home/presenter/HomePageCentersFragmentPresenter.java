/*
 * Contract for the home page centres presenter: turn the home page data into the flat list of
 * items that the centres adapter displays.
 */
package com.minonix.puddingplus.home.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.HomePageData;
import com.minonix.puddingplus.home.ui.adapter.HomePageCentersAdapter;
import com.minonix.puddingplus.home.ui.view.HomePageCentersFragmentView;

import java.util.List;

public interface HomePageCentersFragmentPresenter extends Presenter<HomePageCentersFragmentView> {
    List<HomePageCentersAdapter.HomepageItem> buildItems(HomePageData data);
}
