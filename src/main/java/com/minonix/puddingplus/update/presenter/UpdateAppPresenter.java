/*
 * Presenter contract for checking whether a newer app version is available.
 */
package com.minonix.puddingplus.update.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.update.ui.view.UpdateAppView;

public interface UpdateAppPresenter extends Presenter<UpdateAppView> {
    void checkAppVersion();
}
