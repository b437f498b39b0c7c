/*
 * Contract for the text-to-speech history screen: prepare the history store, delete one entry, and
 * list the stored entries.
 */
package com.minonix.puddingplus.video.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.TTSContent;
import com.minonix.puddingplus.video.ui.view.TTSHistoryFragmentView;

import java.util.List;

public interface TTSHistoryFragmentPresenter extends Presenter<TTSHistoryFragmentView> {
    void initDatabase();

    void delete(TTSContent content);

    List<TTSContent> query();
}
