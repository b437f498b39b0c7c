/*
 * Callbacks for the outcome of submitting a suggestion: success, or the API error.
 */
package com.minonix.puddingplus.setting.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;

public interface SuggestView extends BaseView{
    void addSuggestSuccess();
    void addSuggestError(ApiException e);
}
