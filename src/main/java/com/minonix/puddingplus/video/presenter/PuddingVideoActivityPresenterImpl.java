/*
 * Turns rotate and stop requests into "DeviceManage/motorRotate" commands for the current master
 * device and reports each outcome to the view. Both handleRotate and stopRotate build a
 * RotateMotor and go through sendRotate. That method shares one rotating flag with the response
 * callbacks and with delayHandler. A send made while the flag is still set tells the view that
 * requests are coming too often. It also schedules a delayed reset of the flag, but the command is
 * still sent.
 */
package com.minonix.puddingplus.video.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.RotateMotor;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.home.model.MasterInfoModel;
import com.minonix.puddingplus.home.model.MasterInfoModelImpl;
import com.minonix.puddingplus.video.ui.view.PuddingVideoActivityView;

public class PuddingVideoActivityPresenterImpl extends BasePresenter<PuddingVideoActivityView> implements PuddingVideoActivityPresenter {
    private MasterInfoModel masterInfoModel;
    /**
     * True from the moment a command is sent until a response, an error or the delayed reset
     * clears it.
     */
    private boolean rotating = false;
    /**
     * Bound to the looper of the thread that constructs the presenter, so the reset runs on that
     * thread. Message code 2 is the only one it acts on.
     */
    Handler delayHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2: {
                    rotating = false;
                }
                break;
            }
        }
    };

    public PuddingVideoActivityPresenterImpl(Context context) {
        masterInfoModel = new MasterInfoModelImpl(context);
    }

    @Override
    public void handleRotate(int angle, boolean isFixed, boolean negativeDirection) {
        RotateMotor motor = new RotateMotor();
        motor.setMainctl(AccountUtil.getCurrentMasterId());
        // A fixed step ignores the angle argument: negativeDirection picks -16 with "left",
        // otherwise 16 with "right".
        if (isFixed) {
            if (negativeDirection) {
                motor.setAngle(-16);
                motor.setAct2("left");
            } else {
                motor.setAngle(16);
                motor.setAct2("right");
            }
        } else {
            // A free rotation sends the angle as given and sets no direction; for example,
            // handleRotate(30, false, true) sends 30, and negativeDirection has no effect.
            motor.setAngle(angle);
        }
        sendRotate(motor);
    }

    @Override
    public void stopRotate() {
        RotateMotor motor = new RotateMotor();
        motor.setMainctl(AccountUtil.getCurrentMasterId());
        // A stop sets no angle. It also passes through sendRotate, so a stop sent while a rotation
        // is still pending counts as a repeated request.
        motor.setAct2("stop");
        sendRotate(motor);
    }

    private void sendRotate(RotateMotor motor) {
        if (rotating) {
            // The reset makes sure the flag cannot stay set if no response ever arrives.
            scheduleRotatingReset();
            getActivityView().rotateFreq();
        }
        // Set before sending; a success with an attached view or any error clears it.
        rotating = true;
        masterInfoModel.sendMasterCmd(motor, "DeviceManage/motorRotate",
                new CommonResponseCallback.Listener<Object>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        try {
                            if (getActivityView() != null) {
                                // The flag is cleared only when a view is attached, so a success
                                // after the view detaches leaves it set until the delayed reset.
                                rotating = false;
                                getActivityView().handleRotateSuccess();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new CommonResponseCallback.ErrorListener() {
                    @Override
                    public void onErrorResponse(Throwable e) {
                        rotating = false;
                        if (getActivityView() != null) {
                            ApiException apiException = ApiUtil.getApiException(e);
                            getActivityView().handleRotateError(apiException);
                        }
                    }
                });
    }

    /**
     * Any pending reset is removed before a new one is posted, so at most one is queued and each
     * repeated send pushes it back. Sends at 0 s and 1 s give a reset at 4 s.
     */
    private void scheduleRotatingReset() {
        if (delayHandler.hasMessages(2)) {
            delayHandler.removeMessages(2);
        }
        Message m = delayHandler.obtainMessage(2);
        delayHandler.sendMessageDelayed(m, 3000);
    }
}
