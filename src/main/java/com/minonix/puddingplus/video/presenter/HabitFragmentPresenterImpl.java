/*
 * Backs the habit screen by passing every storage call straight to its own VideoModelImpl, sending
 * text-to-speech commands through MasterInfoModel, and fetching habits through VideoModel. The
 * storage calls reach the habit DAO directly, so initDatabase must run before deleteAllFromDb,
 * queryFromDb, deleteHabit or updateDatabase. insertData is the only one that can open the
 * database itself. Network results reach HabitFragmentView only while a view is attached.
 */
package com.minonix.puddingplus.video.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.HabitData;
import com.minonix.puddingplus.bean.HabitListData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.SendTTSTextData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.video.model.VideoModel;
import com.minonix.puddingplus.video.model.VideoModelImpl;
import com.minonix.puddingplus.video.ui.view.HabitFragmentView;

import java.util.List;

public class HabitFragmentPresenterImpl extends BasePresenter<HabitFragmentView>
        implements HabitFragmentPresenter {

    /**
     * Each presenter creates its own model instances, so a database opened through this presenter
     * is held only by this presenter's VideoModelImpl.
     */
    private VideoModel videoModel;
    private MasterInfoModel masterInfoModel;

    public HabitFragmentPresenterImpl(Context context) {
        videoModel = new VideoModelImpl(context);
        masterInfoModel = new MasterInfoModelImpl(context);
    }

    @Override
    public void initDatabase() {
        // Opens habit_db on the model; if opening fails, the error is only printed and later calls
        // that need the DAO will throw.
        videoModel.initHabitDatabase();
    }

    @Override
    public void deleteAllFromDb() {
        videoModel.deleteHabitAllFromDb();
    }

    @Override
    public List<HabitData> queryFromDb(int page, int pageSize) {
        // page starts at zero; page 1 with pageSize 20 skips the first 20 rows and returns up to
        // the next 20.
        return videoModel.queryHabitFromDb(page, pageSize);
    }

    @Override
    public void insertData(List<HabitData> habitDataList) {
        videoModel.insertHabitData(habitDataList);
    }

    @Override
    public void deleteHabit(HabitData habitData) {
        videoModel.deleteHabitData(habitData);
    }

    @Override
    public void updateDatabase(HabitData habitData) {
        videoModel.updateHabitData(habitData);
    }

    @Override
    public void sendTTSText(String text) {
        final SendTTSTextData sendTTSTextData = new SendTTSTextData();
        // The text goes to the VoiceServer/textToSpeech command path, tagged with the current
        // master's id as mainctl.
        sendTTSTextData.setMainctl(AccountUtil.getCurrentMasterId());
        sendTTSTextData.setText(text);
        masterInfoModel.sendMasterCmd(sendTTSTextData, "VoiceServer/textToSpeech",
                new CommonResponseCallback.Listener<Object>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        try {
                            // Success passes null to the view rather than the response body.
                            if (getActivityView() != null) {
                                getActivityView().sendMasterCmdSuccess(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable error) {
                        if (getActivityView() != null) {
                            ApiException apiException = ApiUtil.getApiException(error);
                            getActivityView().sendMasterCmdError(apiException);
                        }
                    }
                });
    }

    @Override
    public void loadHabitList() {

        // The request object is sent with no fields set here.
        final JuanReqData juanReqData = new JuanReqData();
        videoModel.loadHabitList(juanReqData, new CommonResponseCallback.Listener<HabitListData>() {

            @Override
            public void onResponse(BaseResponse<HabitListData> response) {
                try {
                    if (getActivityView() != null) {
                        // A reply without data produces no view callback at all, neither success
                        // nor error.
                        if (response != null && response.getData() != null) {
                            getActivityView().loadHabitListSuccess(response.getData());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                if (getActivityView() != null) {
                    // Errors are converted to ApiException before they reach the view.
                    ApiException apiException = ApiUtil.getApiException(error);
                    getActivityView().loadHabitListError(apiException);
                }
            }
        });
    }
}
