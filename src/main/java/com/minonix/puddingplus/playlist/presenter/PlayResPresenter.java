/*
 * Presenter contract for starting and stopping playback of a resource on a given master, reporting
 * outcomes to a PlayResView.
 */
package com.minonix.puddingplus.playlist.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.playlist.ui.view.PlayResView;

public interface PlayResPresenter extends Presenter<PlayResView>{

    void playResource(String masterId, HomePageCenterData bean, int act, boolean resResource);

    void stopResource(String masterId, int resId);
}
