/*
 * Runs phone registration in two steps called by the view. sendValidCode asks the server for a
 * verification code tagged for registration, and register submits the phone, the transformed
 * password, the code and the country code. Both choose the language from the country code, show
 * loading while pending, and hide it in each callback when a view is attached. A successful
 * registration stores the returned LoginData, may set the first master as current, starts push and
 * opens the success screen. Failures go to the view as an ApiException.
 */
package com.minonix.puddingplus.account.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.account.model.AccountModel;
import com.minonix.puddingplus.account.model.AccountModelImpl;
import com.minonix.puddingplus.account.ui.view.RegisterActivityView;
import com.minonix.puddingplus.bean.RegisterReq;
import com.minonix.puddingplus.bean.ValidCodeData;
import com.minonix.puddingplus.bean.ValidCodeReq;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.PasswordUtil;
import com.minonix.puddingplus.push.PuddingPushConstant;
import com.minonix.puddingplus.push.helper.PuddingPushHelper;

public class RegisterActivityPresenterImpl extends BasePresenter<RegisterActivityView> implements RegisterActivityPresenter {
    /**
     * Created in the constructor; it sends the register and verification-code requests.
     */
    private AccountModel accountModel;
    Context context;

    public RegisterActivityPresenterImpl(Context context) {
        accountModel = new AccountModelImpl(context);
        this.context = context;
    }

    @Override
    public void register(String phone, String password, String vcode,String pcode) {
        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }
        RegisterReq req = new RegisterReq();
        req.setPhone(phone);
        // The phone number doubles as the initial display name.
        req.setName(phone);
        // Same password transformation as login, so the server sees one format for both.
        req.setPasswd(PasswordUtil.getJuanPassword(password));
        req.setValidCode(vcode);
        req.setTm(String.valueOf(System.currentTimeMillis()));
        req.setPcode(pcode);

        // Only the exact string "+86" gives "zh"; every other code gives "en".
        if (pcode.equals("+86")) {
            req.setLang("zh");
        } else {
            req.setLang("en");
        }

        // An empty push id is sent when push has not bound yet.
        if (PuddingPushConstant.BaiduBindData != null) {
            req.setPushid(PuddingPushConstant.BaiduBindData.getChannelId());
        } else {
            req.setPushid("");
        }

        accountModel.register(req, new CommonResponseCallback.Listener<LoginData>() {
            @Override
            public void onResponse(BaseResponse<LoginData> response) {
                try {
                    if (getActivityView() != null) {
                        getActivityView().hideLoading();
                    }
                    if (response != null) {
                        if (response.getData() != null) {
                            LoginData data = response.getData();
                            data.setPhone(data.getPhone());
                            data.setPasswd(data.getPasswd());
                            data.setName(data.getName());
                            // With no masters, no current master id is written here, yet the
                            // success screen still opens.
                            if (data.getMasters() != null && !data.getMasters().isEmpty()) {
                                //第一个布丁
                                AccountUtil.setCurrentMasterId(data.getMasters().get(0).getId());
                            }
                            // Saved exactly as the server returned it; unlike login, nothing from
                            // the request is copied in first.
                            AccountUtil.setLoginData(data);
                            PuddingPushHelper.getInstance().startPush();
                            if (getActivityView() != null) {
                                getActivityView().showRegisterSuccessActivity();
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
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(e);
                    getActivityView().registerError(apiException);
                }
            }
        });
    }

    @Override
    public void sendValidCode(String phone,String pcode) {
        if (getActivityView() != null) {
            getActivityView().showLoading("");
        }
        ValidCodeReq req = new ValidCodeReq();
        req.setPhone(phone);
        // Usage tag telling the server this code is for registration.
        req.setUsage("regist-phone");
        req.setPcode(pcode);
        if (pcode.equals("+86")) {
            req.setLang("zh");
        } else {
            req.setLang("en");
        }

        accountModel.sendValidCode(req, new CommonResponseCallback.Listener<ValidCodeData>() {
            @Override
            public void onResponse(BaseResponse<ValidCodeData> response) {
                try {
                    if (getActivityView() != null) {
                        getActivityView().hideLoading();
                    }
                    if (response != null) {
                        if (response.getData() != null) {
                            // Success needs non-null data; a response without data hides loading
                            // and notifies nothing else.
                            if (getActivityView() != null) {
                                getActivityView().sendVCodeSuccess();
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
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(e);
                    getActivityView().sendVCodeError(apiException);
                }
            }
        });
    }
}
