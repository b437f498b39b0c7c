/*
 * Logs a user in by phone, password and country code, then stores the session and opens the next
 * screen. The password is transformed by PasswordUtil before it is sent. The language follows the
 * country code, and the push id comes from the push binding when one exists. On success, the phone
 * and the transformed password are copied into the returned LoginData before it is saved, push is
 * started, and the view is sent home or to the add-pudding screen depending on whether any masters
 * came back. Failures reach the view as an ApiException together with the phone that was entered.
 */
package com.minonix.puddingplus.account.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.StringUtils;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.PuddingPlusApplication;
import com.minonix.puddingplus.account.model.AccountModel;
import com.minonix.puddingplus.account.model.AccountModelImpl;
import com.minonix.puddingplus.account.ui.view.LoginActivityView;
import com.minonix.puddingplus.bean.LoginReq;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.NetworkUtil;
import com.minonix.puddingplus.common.PasswordUtil;
import com.minonix.puddingplus.push.PuddingPushConstant;
import com.minonix.puddingplus.push.helper.PuddingPushHelper;

public class LoginActivityPresenterImpl extends BasePresenter<LoginActivityView> implements LoginActivityPresenter {
    /**
     * Created in the constructor; it performs the login request and calls back into the listeners
     * below.
     */
    private AccountModel accountModel;
    Context context;

    public LoginActivityPresenterImpl(Context context) {
        this.context = context;
        accountModel = new AccountModelImpl(context);
    }

    @Override
    public void login(final String phone, String password, String pcode) {
        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }
        final LoginReq req = new LoginReq();
        req.setPhone(phone);
        // The request, and later the stored LoginData, hold this transformed value rather than the
        // plain password.
        req.setPasswd(PasswordUtil.getJuanPassword(password));
        req.setTm(String.valueOf(System.currentTimeMillis()));
        req.setWifimac(StringUtils.fillMac(NetworkUtil.getMac(PuddingPlusApplication.mApp)));
        req.setPcode(pcode);
        // Only the exact string "+86" selects Chinese; any other code, such as "+852", gets "en".
        if (pcode.equals("+86")) {
            req.setLang("zh");
        } else {
            req.setLang("en");
        }

        // Without a push binding the server receives an empty push id rather than no field at all.
        if (PuddingPushConstant.BaiduBindData != null) {
            req.setPushid(PuddingPushConstant.BaiduBindData.getChannelId());
        } else {
            req.setPushid("");
        }

        accountModel.login(req, new CommonResponseCallback.Listener<LoginData>() {
            @Override
            public void onResponse(BaseResponse<LoginData> response) {
                try {
                    if (getActivityView() != null) {
                        getActivityView().hideLoading();
                    }
                    if (response != null) {
                        if (response.getData() != null) {
                            LoginData data = response.getData();
                            // Falls back to the captured phone argument when the request reports
                            // no phone.
                            if (!TextUtils.isEmpty(req.getPhone())) {
                                data.setPhone(req.getPhone());
                            } else {
                                data.setPhone(phone);
                            }
                            data.setPasswd(req.getPasswd());
                            PuddingPushHelper.getInstance().startPush();
                            AccountUtil.setLoginData(data);

                            // The first master in the returned list becomes the current one. An
                            // empty or missing list leads to the add-pudding screen instead of
                            // home.
                            if (data.getMasters() != null && !data.getMasters().isEmpty()) {
                                //第一个布丁
                                AccountUtil.setCurrentMasterId(data.getMasters().get(0).getId());

                                if (getActivityView() != null) {
                                    getActivityView().showHomePageActivity();
                                }
                            } else {
                                if (getActivityView() != null) {
                                    getActivityView().showPreAddPuddingActivity();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable e) {
                // Error handling runs only while a view is attached, so a detached view gets
                // neither hideLoading nor the error.
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(e);
                    getActivityView().showLoginError(apiException, phone);
                }
            }
        });
    }
}
