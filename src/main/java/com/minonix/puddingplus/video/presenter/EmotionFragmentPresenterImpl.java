/*
 * Backs the emotion screen. initEmotions builds a fixed list of twelve expressions, each pairing a
 * localized label, an expression number and a drawable. sendExpression sends one number to the
 * current master through MasterInfoModel. Replies go back to the attached EmotionFragmentView
 * through sendMasterCmdSuccess or sendMasterCmdError, and are dropped when no view is attached.
 */
package com.minonix.puddingplus.video.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.EmotionData;
import com.minonix.puddingplus.bean.MasterExpression;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.video.ui.view.EmotionFragmentView;

import java.util.ArrayList;
import java.util.List;

public class EmotionFragmentPresenterImpl extends BasePresenter<EmotionFragmentView> implements EmotionFragmentPresenter{

    private MasterInfoModel masterInfoModel;

    public EmotionFragmentPresenterImpl(Context context){
        // The context is used only to build the MasterInfoModel.
        masterInfoModel = new MasterInfoModelImpl(context);
    }

    @Override
    public void sendExpression(int naming) {
        // The request carries the current master's id as mainctl and the expression number as
        // type, and goes to the LedControl/showExpression command path.
        final MasterExpression expression=new MasterExpression();
        expression.setMainctl(AccountUtil.getCurrentMasterId());
        expression.setType(naming);
        masterInfoModel.sendMasterCmd(expression, "LedControl/showExpression", new CommonResponseCallback
                .Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                try {
                    // The view may have detached before the reply arrives, so each callback checks
                    // for it first; the try also keeps an exception thrown by the view from
                    // escaping the callback.
                    if (getActivityView() != null) {
                        getActivityView().sendMasterCmdSuccess(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                if (getActivityView() != null) {
                    // ApiUtil converts any Throwable into an ApiException, so the view receives a
                    // single error type.
                    ApiException apiException = ApiUtil.getApiException(error);
                    getActivityView().sendMasterCmdError(apiException);
                }
            }
        });
    }

    @Override
    public List<EmotionData> initEmotions() {
        // A new list is built on every call, with labels read through the application object. List
        // position and expression number differ: index 0 carries 7 and index 6 carries 2, so a
        // selection must be sent with its entry's number rather than its index.
        List<EmotionData> EmotionDatas = new ArrayList<>();
        String amazedText = PuddingPlusApplication.mApp.getString(R.string.emoji_amazed);
        EmotionDatas.add(new EmotionData(amazedText, 7, R.drawable.emoji_amazed));
        String loveText = PuddingPlusApplication.mApp.getString(R.string.emoji_love);
        EmotionDatas.add(new EmotionData(loveText, 13, R.drawable.emoji_love));
        String queryText = PuddingPlusApplication.mApp.getString(R.string.emoji_query);
        EmotionDatas.add(new EmotionData(queryText, 14, R.drawable.emoji_query));
        String cryText = PuddingPlusApplication.mApp.getString(R.string.emoji_cry);
        EmotionDatas.add(new EmotionData(cryText, 10, R.drawable.emoji_cry));
        String winkText = PuddingPlusApplication.mApp.getString(R.string.emoji_wink);
        EmotionDatas.add(new EmotionData(winkText, 6, R.drawable.emoji_wink));
        String yunText = PuddingPlusApplication.mApp.getString(R.string.emoji_yun);
        EmotionDatas.add(new EmotionData(yunText, 15, R.drawable.emoji_yun));
        String mengText = PuddingPlusApplication.mApp.getString(R.string.emoji_meng);
        EmotionDatas.add(new EmotionData(mengText, 2, R.drawable.emoji_meng));
        String angryText = PuddingPlusApplication.mApp.getString(R.string.emoji_angry);
        EmotionDatas.add(new EmotionData(angryText, 3, R.drawable.emoji_angry));
        String fearText = PuddingPlusApplication.mApp.getString(R.string.emoji_fear);
        EmotionDatas.add(new EmotionData(fearText, 9, R.drawable.emoji_fear));
        String happyText = PuddingPlusApplication.mApp.getString(R.string.emoji_happy);
        EmotionDatas.add(new EmotionData(happyText, 8, R.drawable.emoji_happy));
        String sleepText = PuddingPlusApplication.mApp.getString(R.string.emoji_sleep);
        EmotionDatas.add(new EmotionData(sleepText, 12, R.drawable.emoji_sleep));
        String sweatText = PuddingPlusApplication.mApp.getString(R.string.emoji_sweat);
        EmotionDatas.add(new EmotionData(sweatText, 5, R.drawable.emoji_sweat));
        return EmotionDatas;
    }
}
