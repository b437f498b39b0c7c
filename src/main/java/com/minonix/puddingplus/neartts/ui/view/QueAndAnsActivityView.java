/*
 * Callbacks reporting whether a save request succeeded or failed with an ApiException.
 */
package com.minonix.puddingplus.neartts.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

public interface QueAndAnsActivityView extends BaseView {

    void responseSaveSuccess();

    void responseSaveError(ApiException error);

}
