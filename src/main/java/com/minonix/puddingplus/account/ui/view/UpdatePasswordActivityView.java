/*
 * Callbacks reporting whether a password update succeeded or failed with an ApiException.
 */
package com.minonix.puddingplus.account.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

public interface UpdatePasswordActivityView  extends BaseView{

    void updatePwdSucceed();

    void updatePwdError(ApiException apiException);

}
