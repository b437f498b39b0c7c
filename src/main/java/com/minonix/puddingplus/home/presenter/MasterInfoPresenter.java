/*
 * Contract for refreshing the current master's detail and the mainctl list from the network.
 */
package com.minonix.puddingplus.home.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.home.ui.view.MasterInfoView;

public interface MasterInfoPresenter extends Presenter<MasterInfoView> {

    void getMasterDetailFromNet();

    void getMainCtrlListFromNet();

}
