/*
 * Carries out the device settings screen's actions. Each public method checks its input, usually
 * shows a loading state, builds a request bean and sends it through SettingModel or, for device
 * commands named by a path string, through MasterInfoModel. Every success callback first checks
 * that a view is still attached, then updates the shared MasterDetail in place, saves it with
 * AccountUtil.setMasterDetail and reports to the view. Error callbacks turn the throwable into an
 * ApiException for the view. transManager chains into deleteMaster after a successful transfer,
 * and updateSecurityTime and sendControlDefence both derive the defense flag through
 * updateDefenseByGuardTime.
 */
package com.minonix.puddingplus.setting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.model.data.GuardTime;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.NightMode;
import com.minonix.pudding.model.data.NightModeTime;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.bean.ControlDefenceReq;
import com.minonix.puddingplus.bean.MasterStatusSwitch;
import com.minonix.puddingplus.bean.NightModeSetReq;
import com.minonix.puddingplus.bean.RestartMasterDataReq;
import com.minonix.puddingplus.bean.SecurityTimeReq;
import com.minonix.puddingplus.bean.TransManagerReq;
import com.minonix.puddingplus.bean.UnbindPuddingReq;
import com.minonix.puddingplus.bean.UpdateMasterNameReq;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.DateUtil;
import com.minonix.puddingplus.common.IntentUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.push.NotifyUtil;
import com.minonix.puddingplus.setting.model.SettingModel;
import com.minonix.puddingplus.setting.model.SettingModelImpl;
import com.minonix.puddingplus.setting.ui.view.SettingView;

import java.util.ArrayList;
import java.util.List;

public class SettingPresenterImpl extends BasePresenter<SettingView> implements SettingPresenter {

    /**
     * Log tag passed to MLog when a time update is refused for an empty section.
     */
    private static final String TAG = SettingPresenterImpl.class.getSimpleName();
    /**
     * Sends transfer, unbind, rename, security time, night mode and defense requests.
     */
    private SettingModel settingModel;
    /**
     * Sends device commands addressed by a path string: restart, move detection and user-enter
     * reminder.
     */
    private MasterInfoModel masterInfoModel;

    /**
     * Both models are created from the same context and kept for the presenter's lifetime.
     */
    public SettingPresenterImpl(Context context) {
        settingModel = new SettingModelImpl(context);
        masterInfoModel = new MasterInfoModelImpl(context);
    }

    /**
     * 设置管理员
     */
    @Override
    public void transManager(final User u, final MasterDetail masterDetail) {
        // A view must be attached when this is called, since showLoading runs on it without a
        // check. The loading state is hidden later, either by deleteMaster's callbacks on success
        // or by the error listener here.
        getActivityView().showLoading("");
        TransManagerReq reqData = new TransManagerReq();
        // Only the target user's id goes into the request, as otherid.
        reqData.setOtherid(u.getUserId());
        settingModel.transManager(reqData,
                new CommonResponseCallback.Listener<Object>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {

                        if (getActivityView() != null) {

                            // The local user list is rewritten to match the transfer: the current
                            // account loses the manager flag, user u gains it, and other entries
                            // stay as they were. For example, with users A (current, manager), B
                            // and C and u = B, A ends as non-manager, B as manager, and C is
                            // untouched.
                            List<User> users = masterDetail.getUsers();
                            for (User rule : users) {
                                String userId = AccountUtil.getUserId();
                                if (userId.equals(rule.getUserId())) {
                                    //将原Manager关系去除
                                    rule.setManager(false);
                                } else if (u.getUserId().equals(rule.getUserId())) {
                                    //将普通用户设置为Manager
                                    rule.setManager(true);
                                }
                            }
                            // The updated detail is saved before the unbind below, because
                            // deleteMaster then removes this same detail from the account on its
                            // own success.
                            AccountUtil.setMasterDetail(masterDetail);

                            //解绑
                            deleteMaster(masterDetail,false);
                            // Success is reported right after the unbind starts, without waiting
                            // for it; deleteMaster's callbacks later report deleteMasterSuccess or
                            // deleteMasterError. The false argument leaves messages and family
                            // dynamics in place.
                            getActivityView().transManagerSuccess();
                        }
                    }
                },
                new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable error) {
                        if (getActivityView() != null) {
                            // Only this error path hides loading; on success the chained
                            // deleteMaster takes over the loading state.
                            getActivityView().hideLoading();
                            ApiException exception = ApiUtil.getApiException(error);
                            getActivityView().transManagerError(exception, u);
                        }
                    }
                }
        );
    }

    /**
     * 删除布丁
     *
     * @param masterDetail
     * @param b              clear messages
     */
    @Override
    public void deleteMaster(final MasterDetail masterDetail, final boolean b) {
        // A view must be attached when this is called, since showLoading runs without a check.
        getActivityView().showLoading("");

        UnbindPuddingReq reqData = new UnbindPuddingReq();
        // The device is named in the request by its id, sent as mainctl.
        reqData.setMainctl(masterDetail.getId());
        // clearMessage is set only when b is true, and then it carries whether the current account
        // is a manager. A non-manager therefore sends false even with b set. When b is false the
        // field is left unset.
        if (b) {
            reqData.setClearMessage(AccountUtil.isManager());
        }

        settingModel.deleteMaster(reqData,
                new CommonResponseCallback.Listener<Object>() {
                    @Override
                    public void onResponse(
                            BaseResponse<Object> response) {
                        // Local cleanup runs only after the server accepts the unbind and only
                        // while a view is attached. Its steps are: drop family dynamics when b is
                        // set, drop the homepage cache key built from the device id, drop the
                        // cached info, then remove the detail from the account.
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();

                            // Family dynamics are cleared for the removed master.
                            if (b) {
                                AccountUtil.clearFamilyDynamicsData(masterDetail.getId());
                            }
                            //清除本地首页绑定布丁本地缓存数据
                            SharedPreferencesUtil.setStringValue(
                                    "homepage_sp_" + masterDetail.getId(), null);
                            //清除布丁信息缓存
                            AccountUtil.setCurrentBabyInfoData(masterDetail.getId(), null);


                            //从账号里面移除数据
                            AccountUtil.deleteMaster(masterDetail);

                            // The change-current-master broadcast is sent only after the device
                            // has left the account, so receivers no longer find it.
                            // NotifyUtil.clearAllNotify takes no device argument.
                            IntentUtil.sendReceiverChangeCurrentMaster();
                            //清除通知
                            NotifyUtil.clearAllNotify();

                            // The view hears of success only after every local cache step above
                            // has finished.
                            getActivityView().deleteMasterSuccess();

                        }

                    }
                },
                new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable error) {

                        if (getActivityView() != null) {
                            // Nothing local is touched on failure, so the device stays in the
                            // account and its caches remain.
                            getActivityView().hideLoading();
                            ApiException exception = ApiUtil
                                    .getApiException(error);
                            getActivityView()
                                    .deleteMasterError(exception);

                        }
                    }
                });
    }

    @Override
    public void updateMasterName(final MasterDetail masterDetail, final String newName) {
        // Returns with no view callback and no loading state when the detail is null or the new
        // name is null or empty.
        if (masterDetail == null || TextUtils.isEmpty(newName)) {
            return;
        }
        getActivityView().showLoading("");
        UpdateMasterNameReq reqData = new UpdateMasterNameReq();
        reqData.setMainctl(masterDetail.getId());
        reqData.setNewname(newName);
        // The rename goes through updateMasterRemark, carrying the device id and the new name.
        settingModel.updateMasterRemark(reqData,
                new CommonResponseCallback.Listener<Object>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                            // The in-memory detail is renamed only after the server accepts. It is
                            // then saved, and a name-change broadcast is sent before the view is
                            // told.
                            masterDetail.setName(newName);
                            AccountUtil.setMasterDetail(masterDetail);
                            IntentUtil.sendReceiverChangeMasterName();
                            getActivityView().updateMasterNameSuccess(masterDetail);

                        }

                    }
                },
                new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable error) {

                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                            ApiException exception = ApiUtil.getApiException(error);
                            getActivityView().updateMasterNameError(exception);
                        }
                    }
                });
    }

    /**
     * 重启布丁功能
     */
    @Override
    public void restartMaster(final MasterDetail detail) {
        // A null detail returns silently, with no loading state and no callback.
        if (detail == null) {
            return;
        }
        getActivityView().showLoading("");
        RestartMasterDataReq reqData = new RestartMasterDataReq();
        reqData.setMainctl(detail.getId());
        // The restart, timer and slient flags are all sent as strings. The command path below is
        // the shutdown command, with the restart flag set.
        reqData.setRestart("true");
        reqData.setTimer("0");
        reqData.setSlient("false");
        // sendMasterCmd sends the bean to the path given as its second argument. The
        // move-detection and user-enter commands below use the same call.
        masterInfoModel.sendMasterCmd(reqData, "DeviceManager/Shutdown",
                new CommonResponseCallback.Listener<Object>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        // The response body is not read; any delivered response counts as a
                        // successful restart.
                        if (getActivityView() != null) {
                            getActivityView().hideLoading();
                            getActivityView().restartMasterSuccess();
                        }
                    }
                },
                new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable error) {
                        if (getActivityView() != null) {
                            ApiException exception = ApiUtil.getApiException(error);
                            getActivityView().hideLoading();
                            getActivityView().restartMasterError(exception);
                        }

                    }
                });
    }

    //设置安防时段
    @Override
    public void updateSecurityTime(String timeSection, final MasterDetail masterDetail) {
        // No loading state is shown here. A null detail returns silently; an empty section also
        // returns, with only an MLog line and no view callback.
        if (masterDetail == null) {
            return;
        }

        try {
            if (TextUtils.isEmpty(timeSection)) {
                MLog.loge(TAG, "setSecurityTime refused,time is null");
                return;
            }
            // Start and end strings both come from the one section string through DateUtil. They
            // are final so that the success callback stores exactly the values that were sent.
            final String startTime = DateUtil.getStartTime(timeSection);
            final String endTime = DateUtil.getDefEndTime(timeSection);

            // The request carries just the start and end of the one period.
            SecurityTimeReq reqData = new SecurityTimeReq();
            reqData.setStart(startTime);
            reqData.setEnd(endTime);

            final String finalTimeSection = timeSection;
            settingModel.updateSecurityTime(reqData,
                    new CommonResponseCallback.Listener<Object>() {
                        @Override
                        public void onResponse(BaseResponse<Object> response) {

                            if (getActivityView() != null) {

                                // On success the stored guard times are replaced by a single-entry
                                // list, so any earlier periods are dropped.
                                ArrayList<GuardTime> times = new ArrayList<>();
                                GuardTime time = new GuardTime();
                                time.setStart(startTime);
                                time.setEnd(endTime);
                                times.add(time);


                                masterDetail.setGuardTimes(times);

                                // This runs before setMasterDetail, so the recomputed defense flag
                                // is persisted and set on the object handed to the view.
                                updateDefenseByGuardTime(times, masterDetail);//更新本地布防时间 和 布防开关对应关系
                                AccountUtil.setMasterDetail(masterDetail);

                                // The view gets back the raw section string, not the split times,
                                // together with the updated detail.
                                getActivityView().updateSecurityTimeSuccess(finalTimeSection, masterDetail);

                            }
                        }
                    },
                    new CommonResponseCallback.ErrorListener() {
                        @Override
                        public void onErrorResponse(Throwable error) {
                            if (getActivityView() != null) {
                                ApiException exception = ApiUtil.getApiException(error);
                                getActivityView().updateSecurityTimeError(exception);
                            }
                        }
                    });

        } catch (Exception e) {
            // Exceptions thrown while parsing the section or building and sending the request are
            // only printed. The view then gets neither a success nor an error callback.
            e.printStackTrace();
        }
    }

    //设置免打扰时段
    @Override
    public void updateNightModeTime(String timeSection, final MasterDetail masterDetail) {
        // Like updateSecurityTime, no loading state is shown. A null detail or an empty section
        // returns without any view callback.
        if (masterDetail == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(timeSection)) {
                MLog.loge(TAG, "setNightModeTime refused,time is null");
                return;
            }
            final String startTime = DateUtil.getStartTime(timeSection);
            final String endTime = DateUtil.getDefEndTime(timeSection);

            NightModeSetReq reqData = new NightModeSetReq();
            // Type settime with state 1 stores the period and also switches night mode on; 1
            // matches the value setNightMode sends for on.
            reqData.setType("settime");
            reqData.setState("1");
            // The list is final so the success callback can store the same single period that was
            // sent.
            final ArrayList<NightModeTime> nightModeTimes = new ArrayList<>();
            NightModeTime time = new NightModeTime();
            time.setStart(startTime);
            time.setEnd(endTime);
            nightModeTimes.add(time);
            reqData.setNightModeTimes(nightModeTimes);

            final String finalTimeSection = timeSection;
            settingModel.setNightMode(reqData, new CommonResponseCallback.Listener<Object>() {
                @Override
                public void onResponse(BaseResponse<Object> response) {

                    if (getActivityView() != null) {
                        // A missing NightMode is created, so after success the detail always holds
                        // night mode on with only the new period.
                        NightMode nightMode = masterDetail.getNightMode();
                        if (nightMode == null) {
                            nightMode = new NightMode();
                        }
                        nightMode.setState("1");
                        nightMode.setNightModeTimes(nightModeTimes);
                        masterDetail.setNightMode(nightMode);
                        AccountUtil.setMasterDetail(masterDetail);
                        getActivityView().updateNightModeTimeSuccess(finalTimeSection, masterDetail);

                    }
                }
            }, new CommonResponseCallback.ErrorListener() {
                @Override
                public void onErrorResponse(Throwable error) {

                    // No loading was shown, so the error path only reports the ApiException.
                    if (getActivityView() != null) {
                        ApiException exception = ApiUtil.getApiException(error);
                        getActivityView().updateNightModeTimeError(exception);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置免打扰开关
    @Override
    public void setNightMode(final boolean enable, final MasterDetail detail) {
        if (detail == null) {
            return;
        }
        try {
            // Unlike updateNightModeTime, a loading state is shown here and hidden in both
            // callbacks. A view must be attached for this call.
            getActivityView().showLoading("");
            NightModeSetReq reqData = new NightModeSetReq();
            reqData.setType("toggle");
            // Type toggle sends 1 for on and 0 for off. The current periods are sent along when a
            // NightMode exists; otherwise no periods are set.
            reqData.setState(enable ? "1" : "0");
            NightMode nightMode = detail.getNightMode();
            if (nightMode != null) {
                reqData.setNightModeTimes(nightMode.getNightModeTimes());
            }

            settingModel.setNightMode(reqData, new CommonResponseCallback.Listener<Object>() {
                @Override
                public void onResponse(BaseResponse<Object> response) {

                    if (getActivityView() != null) {
                        getActivityView().hideLoading();
                        // The stored state changes only if the detail already has a NightMode.
                        // With none, the detail is saved unchanged, yet the view still receives
                        // setNightModeSuccess.
                        NightMode nightMode = detail.getNightMode();
                        if (nightMode != null) {
                            nightMode.setState(enable ? "1" : "0");
                            detail.setNightMode(nightMode);
                        }
                        AccountUtil.setMasterDetail(detail);

                        getActivityView().setNightModeSuccess(enable, detail);

                    }
                }
            }, new CommonResponseCallback.ErrorListener() {
                @Override
                public void onErrorResponse(Throwable error) {
                    if (getActivityView() != null) {
                        getActivityView().hideLoading();
                        ApiException exception = ApiUtil.getApiException(error);
                        // The requested value goes back with the error, so the view knows which
                        // switch position failed.
                        getActivityView().setNightModeError(enable, exception);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void sendControlDefence(final boolean enable, final MasterDetail masterDetail) {
        if (masterDetail == null) {
            return;
        }
        // A null detail returns before any loading; otherwise a view must be attached for
        // showLoading.
        getActivityView().showLoading("");
        try {
            ControlDefenceReq reqData = new ControlDefenceReq();
            // Only the enable flag is sent; the device id is not part of this request.
            reqData.setEnable(enable);

            settingModel.autoDenfense( reqData,
                    new CommonResponseCallback.Listener<Object>() {
                        @Override
                        public void onResponse(BaseResponse<Object> response) {

                            if (getActivityView() != null) {
                                getActivityView().hideLoading();
                                // Turning defense on does not force the flag true. It is
                                // recomputed from the first stored guard time against the current
                                // time, and it stays as it was when there are no guard times.
                                // Turning defense off sets it false at once.
                                if (enable) {//开
                                    ArrayList<GuardTime> guardTimes = masterDetail.getGuardTimes();
                                    updateDefenseByGuardTime(guardTimes, masterDetail);//自动检测安防安防时段判断
                                } else {//关
                                    masterDetail.setDefense(false);//马上设置为关闭
                                }
                                //更新本地数据
                                AccountUtil.setMasterDetail(masterDetail);
                                // The view receives the requested value and the detail, whose
                                // defense flag may differ from that value when it is on.
                                getActivityView().autoDenfenseSuccess(enable, masterDetail);
                            }

                        }
                    },
                    new CommonResponseCallback.ErrorListener() {

                        @Override
                        public void onErrorResponse(Throwable error) {
                            if (getActivityView() != null) {

                                getActivityView().hideLoading();
                                ApiException exception = ApiUtil.getApiException(error);
                                getActivityView().autoDenfenseError(enable, exception);
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据安防时段设置自动检测布防
    private void updateDefenseByGuardTime(ArrayList<GuardTime> guardTimes, MasterDetail masterDetail) {
        // A null or empty list leaves the defense flag unchanged and only logs. Callers that save
        // afterwards therefore store the old flag.
        if (guardTimes == null || guardTimes.isEmpty()) {
            MLog.loge("updateLocDefence fail, param is null");

        } else {
            // Only the first guard time is consulted; later entries are ignored.
            GuardTime guardTime = guardTimes.get(0);
            String currentTime = DateUtil.getCurrentTime();
            // defense takes whatever Util.isCurrentTimeSection returns for the current time string
            // and this period's start and end.
            boolean defense = Util.isCurrentTimeSection(currentTime, guardTime.getStart(), guardTime.getEnd());
            masterDetail.setDefense(defense);
        }
    }


    @Override
    public void sendMoveDetection(final MasterDetail masterDetail) {
        // A null detail returns silently; otherwise a view must be attached for showLoading.
        if (masterDetail == null) {
            return;
        }
        try {
            getActivityView().showLoading("");
            // reqData is final so both callbacks read the status that was actually sent.
            final MasterStatusSwitch reqData = new MasterStatusSwitch();
            reqData.setMainctl(masterDetail.getId());
            // The request flips the stored value: 1 becomes 0, and any other value becomes 1. For
            // example, stored 1 sends status 0, while stored 0 or 2 sends status 1.
            if (masterDetail.getMoveDetection() == 1) {
                reqData.setStatus(0);
            } else {
                reqData.setStatus(1);
            }
            masterInfoModel.sendMasterCmd(
                    reqData,
                    "VideoMaster/moveDetection",
                    new CommonResponseCallback.Listener<Object>() {
                        @Override
                        public void onResponse(BaseResponse<Object> response) {
                            if (getActivityView() != null) {
                                getActivityView().hideLoading();
                                // On success the local value is set to the sent status. On error
                                // it stays as before, and the attempted status goes to the view.
                                if (reqData.getStatus() == 1) {
                                    masterDetail.setMoveDetection(1);
                                } else {
                                    masterDetail.setMoveDetection(0);
                                }
                                AccountUtil.setMasterDetail(masterDetail);
                                getActivityView().sendMoveDetectionSuccess(
                                        reqData.getStatus(), masterDetail);
                            }
                        }
                    },
                    new CommonResponseCallback.ErrorListener() {
                        @Override
                        public void onErrorResponse(Throwable error) {
                            if (getActivityView() != null) {
                                ApiException exception = ApiUtil.getApiException(error);
                                getActivityView().hideLoading();
                                getActivityView().sendMoveDetectionError(
                                        reqData.getStatus(), exception);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendUserEnterRemind(final MasterDetail masterDetail) {
        if (masterDetail == null) {
            return;
        }
        try {
            // Here the view is null-checked before showing loading, so the request still goes out
            // when no view is attached.
            if (getActivityView() != null) {

                getActivityView().showLoading("");
            }
            final MasterStatusSwitch reqData = new MasterStatusSwitch();
            reqData.setMainctl(masterDetail.getId());
            // Same flip rule as move detection: stored 1 sends 0, any other stored value sends 1.
            if (masterDetail.getUserEnterRemind() == 1) {
                reqData.setStatus(0);
            } else {
                reqData.setStatus(1);
            }

            masterInfoModel.sendMasterCmd(
                    reqData,
                    "VideoMaster/userEnterRemind",
                    new CommonResponseCallback.Listener<Object>() {
                        @Override
                        public void onResponse(BaseResponse<Object> response) {
                            if (getActivityView() != null) {
                                getActivityView().hideLoading();
                                // The local reminder value becomes the sent status only after the
                                // server accepts, and it is then saved before the view is told.
                                if (reqData.getStatus() == 1) {
                                    masterDetail.setUserEnterRemind(1);
                                } else {
                                    masterDetail.setUserEnterRemind(0);
                                }
                                AccountUtil.setMasterDetail(masterDetail);
                                getActivityView().sendUserEnterRemindSuccess(
                                        reqData.getStatus(), masterDetail);
                            }
                        }
                    },
                    new CommonResponseCallback.ErrorListener() {
                        @Override
                        public void onErrorResponse(Throwable error) {
                            if (getActivityView() != null) {
                                ApiException exception = ApiUtil.getApiException(error);
                                getActivityView().hideLoading();
                                getActivityView().sendUserEnterRemindError(
                                        reqData.getStatus(), exception);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
