/*
 * Passes each call straight through to the video model's text-to-speech history operations. There
 * are no view callbacks and no threading here, so query returns whatever the model returns, on the
 * caller's thread. The caller decides the order of initDatabase, query and delete.
 */
package com.minonix.puddingplus.video.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.puddingplus.bean.TTSContent;
import com.minonix.puddingplus.video.model.VideoModel;
import com.minonix.puddingplus.video.model.VideoModelImpl;
import com.minonix.puddingplus.video.ui.view.TTSHistoryFragmentView;

import java.util.List;

public class TTSHistoryFragmentPresenterImpl extends BasePresenter<TTSHistoryFragmentView>
        implements TTSHistoryFragmentPresenter {
    /**
     * Created in the constructor from the given context.
     */
    public VideoModel mModel;

    public TTSHistoryFragmentPresenterImpl(Context context) {
        mModel = new VideoModelImpl(context);
    }

    @Override
    public void initDatabase() {
        mModel.initTTSHistoryDatabase();
    }

    @Override
    public void delete(TTSContent content) {
        mModel.deleteTTSHistory(content);
    }

    @Override
    public List<TTSContent> query() {
        return mModel.queryTTSHistory();
    }
}
