/*
 * Declares the feedback screen's submit action, which takes the feedback content and a contact
 * string.
 */
package com.minonix.puddingplus.setting.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.setting.ui.view.SuggestView;

/**
 * 用户反馈界面
 */
public interface SuggestPresenter extends Presenter<SuggestView> {
    void addSuggestInfo(String content, String contact);
}
