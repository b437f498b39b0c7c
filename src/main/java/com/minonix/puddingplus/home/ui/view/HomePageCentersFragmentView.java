package com.minonix.puddingplus.home.ui.view;

import com.minonix.appcommon.base.BaseView;

/**
 * The home module grid; its presenter only builds items, so nothing is called back.
 */
public interface HomePageCentersFragmentView extends BaseView {
}
