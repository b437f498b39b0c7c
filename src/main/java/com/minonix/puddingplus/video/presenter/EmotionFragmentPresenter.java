/*
 * Declares the presenter for the emotion screen: it supplies the expressions to show and sends a
 * chosen expression number as a command to the current master.
 */
package com.minonix.puddingplus.video.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.EmotionData;
import com.minonix.puddingplus.video.ui.view.EmotionFragmentView;

import java.util.List;

public interface EmotionFragmentPresenter extends Presenter<EmotionFragmentView>{

    /**
     * 初始化表情包
     */
    public List<EmotionData> initEmotions();

    /**
     * 发送表情
     */
    void sendExpression(int naming);

}
