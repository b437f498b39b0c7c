/*
 * Declares the presenter actions of the wake-up history screen: loading a page of morning or
 * bedtime history and adding or removing one history item's collection entry.
 */
package com.minonix.puddingplus.morningnight.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.ChildrenMusicHistoryData;
import com.minonix.puddingplus.morningnight.ui.view.ChildrenWakeUpHistoryActivityView;

public interface ChildrenWakeUpHistoryActivityPresenter
        extends Presenter<ChildrenWakeUpHistoryActivityView> {
    void getChildrenHistory(boolean isMorring, int page);
    void collectionDelete(ChildrenMusicHistoryData data);
    void collectionAdd(ChildrenMusicHistoryData data);
}
