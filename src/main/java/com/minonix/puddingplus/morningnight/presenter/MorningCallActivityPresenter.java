/*
 * Declares the single presenter action of the morning call screen: fetching the morning call alarm
 * for one int argument.
 */
package com.minonix.puddingplus.morningnight.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.morningnight.ui.view.MorningCallActivityView;

public interface MorningCallActivityPresenter extends Presenter<MorningCallActivityView>{
    /**
     * 获取早安电话
     * @param morningCallId
     */
    void getMorningCall(int morningCallId);
}
