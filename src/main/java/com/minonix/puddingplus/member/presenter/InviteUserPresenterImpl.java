/*
 * Sends an invite request for the attached InviteUserView. inviteUser shows a loading state,
 * builds an InviteUser body and passes it to MemberManagerModel. The listeners then hide the
 * loading state and report success, or an ApiException, back to the view if it is still attached.
 */
package com.minonix.puddingplus.member.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.bean.InviteUser;
import com.minonix.puddingplus.bean.Registed;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.member.model.MemberManagerModel;
import com.minonix.puddingplus.member.model.MemberManagerModelImpl;
import com.minonix.puddingplus.member.ui.view.InviteUserView;
import com.minonix.puddingplus.setting.model.SettingModel;
import com.minonix.puddingplus.setting.model.SettingModelImpl;

public class InviteUserPresenterImpl extends BasePresenter<InviteUserView> implements InviteUserPresenter {

    private MemberManagerModel memberModel;
    private SettingModel settingModel;
    public InviteUserPresenterImpl(Context context) {
        super();
        memberModel=new MemberManagerModelImpl(context);
        settingModel=new SettingModelImpl(context);
    }
    @Override
    public void inviteUser(final String phone, String mainctl,String pcode) {
        // Called with no null check, so a view must be attached when inviteUser runs.
        getActivityView().showLoading("");
        InviteUser inviteUser = new InviteUser();
        inviteUser.setMainctl(mainctl);
        // The request gets the phone as normalised by Util.getPhone, while inviteUserSuccess
        // receives the caller's original string.
        inviteUser.setPhone(Util.getPhone(phone));
        inviteUser.setPcode(pcode);
        // pcode must not be null. Only the exact string +86 selects zh; any other code, such as
        // +1, selects en.
        if(pcode.equals("+86")){
            inviteUser.setLang("zh");
        }else{
            inviteUser.setLang("en");
        }
        memberModel.inviteUser(inviteUser,new CommonResponseCallback.Listener<Registed>(){
            @Override
            public void onResponse(BaseResponse<Registed> response) {
                if(getActivityView()!=null) {
                    getActivityView().hideLoading();
                    // A response without data hides the loading state but reports neither success
                    // nor error.
                    if(response!=null&&response.getData()!=null) {
                        getActivityView().inviteUserSuccess(response.getData(),phone);
                    }
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable ex) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(ex);
                    getActivityView().inviteUserError(apiException);
                }
            }
        });
    }
}
