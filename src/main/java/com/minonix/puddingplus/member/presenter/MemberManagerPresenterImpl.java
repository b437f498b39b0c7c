/*
 * Carries out member-management actions for a MemberManagerView. Each method shows a loading state
 * and builds a request bean, then sends it through MemberManagerModel, or through SettingModel for
 * the manager hand-over. Both listeners check that the view is still attached and hide the loading
 * state. They then report success with the values the caller passed in, or an ApiException that
 * ApiUtil builds from the failure. Only transManager changes local data: it updates the cached
 * member list before it notifies the view.
 */
package com.minonix.puddingplus.member.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.bean.DelUser;
import com.minonix.puddingplus.bean.InviteUser;
import com.minonix.puddingplus.bean.Registed;
import com.minonix.puddingplus.bean.TransManagerReq;
import com.minonix.puddingplus.bean.UpdateUserName;
import com.minonix.puddingplus.bean.UpdateUserRemark;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.member.model.MemberManagerModel;
import com.minonix.puddingplus.member.model.MemberManagerModelImpl;
import com.minonix.puddingplus.member.ui.view.MemberManagerView;
import com.minonix.puddingplus.setting.model.SettingModel;
import com.minonix.puddingplus.setting.model.SettingModelImpl;

public class MemberManagerPresenterImpl extends BasePresenter<MemberManagerView> implements MemberManagerPresenter {

    private MemberManagerModel memberModel;
    private SettingModel settingModel;
    public MemberManagerPresenterImpl(Context context) {
        super();
        memberModel=new MemberManagerModelImpl(context);
        settingModel=new SettingModelImpl(context);
    }

    @Override
    public void deleteUser(final User user, final MasterDetail masterDetail) {
        // Every public method calls the view before any null check, so each one needs an attached
        // view.
        getActivityView().showLoading("");
        DelUser delUser = new DelUser();
        // The group is identified by masterDetail's ID and the member by the user's ID.
        delUser.setMainctl(masterDetail.getId());
        delUser.setUserId(user.getUserId());
        memberModel.deleteUser(delUser,new CommonResponseCallback.Listener<Object>(){
            @Override
            public void onResponse(BaseResponse<Object> response) {
                // Any response counts as success, and its contents are not inspected. Exceptions
                // thrown by the view in this block are caught and printed.
                try {
                    if(getActivityView()!=null) {
                        getActivityView().hideLoading();
                        getActivityView().deleteUserSuccess(user);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable ex) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(ex);
                    // The user is returned with the error, so the view knows which deletion
                    // failed.
                    getActivityView().deleteUserError(apiException,user);
                }
            }
        });
    }
    @Override
    public void inviteUser(final String phone, String mainctl) {
        getActivityView().showLoading("");
        InviteUser inviteUser = new InviteUser();
        inviteUser.setMainctl(mainctl);
        // Unlike InviteUserPresenterImpl, only mainctl and the normalised phone are set; no pcode
        // or lang goes into the request.
        inviteUser.setPhone(Util.getPhone(phone));
        memberModel.inviteUser(inviteUser,new CommonResponseCallback.Listener<Registed>(){
            @Override
            public void onResponse(BaseResponse<Registed> response) {
                if(getActivityView()!=null) {
                    getActivityView().hideLoading();
                    // The view hears of success only when the response carries Registed data;
                    // otherwise the loading state simply ends.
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


    @Override
    public void updateUserRemark(final User user, final String userRemark, final MasterDetail masterDetail) {
        getActivityView().showLoading("");
        UpdateUserRemark updateUserRemark = new UpdateUserRemark();
        updateUserRemark.setMainctl(masterDetail.getId());
        updateUserRemark.setUserId(user.getUserId());
        // The remark travels in the request's newName field, together with the group and user IDs.
        updateUserRemark.setNewName(userRemark);
        memberModel.updateUserRemark(updateUserRemark, new CommonResponseCallback.Listener<Object>() {

            @Override
            public void onResponse(BaseResponse<Object> response) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    // The view gets back the same user and remark text it asked for; nothing is
                    // read from the response.
                    getActivityView().updateUserRemarkSuccess(user,userRemark);
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable ex) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(ex);
                    getActivityView().updateUserRemarkError(apiException);
                }
            }
        });
    }
    @Override
    public void updateUserName(final User user, final String userName) {
        getActivityView().showLoading("");
        UpdateUserName updateUserName = new UpdateUserName();
        // The request holds only the new name, with no user or group ID; user is used only to tell
        // the view which member changed.
        updateUserName.setName(userName);
        memberModel.updateUserName(updateUserName, new CommonResponseCallback.Listener<Object>() {

            @Override
            public void onResponse(BaseResponse<Object> response) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    getActivityView().updateUserNameSuccess(user,userName);
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable ex) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(ex);
                    getActivityView().updateUserNameError(apiException);
                }
            }
        });
    }
    @Override
    public void transManager(final User user, final MasterDetail masterDetail) {
        getActivityView().showLoading("");
        // Only the target's ID goes into the request; masterDetail is used afterwards to update
        // the local copy.
        TransManagerReq req = new TransManagerReq();
        req.setOtherid(user.getUserId());
        settingModel.transManager(req, new CommonResponseCallback.Listener<Object>() {

            @Override
            public void onResponse(BaseResponse<Object> response) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    // Flags are changed in place: the current account loses the manager flag, the
                    // target gains it, and other members are left as they are. The current-account
                    // test comes first, so if user is the current account it ends with the flag
                    // false.
                    for (User bean : masterDetail.getUsers()) {
                        if (AccountUtil.getUserId().equals(bean.getUserId())) {
                            bean.setManager(false);
                        } else if (user.getUserId().equals(bean.getUserId())) {
                            bean.setManager(true);
                        }
                    }
                    // The changed masterDetail is stored through AccountUtil before the view is
                    // told, so reading the stored value from transManagerSuccess gives the new
                    // roles.
                    AccountUtil.setMasterDetail(masterDetail);
                    getActivityView().transManagerSuccess();
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable ex) {
                if (getActivityView() != null) {
                    getActivityView().hideLoading();
                    ApiException apiException = ApiUtil.getApiException(ex);
                    // On failure nothing local changes; the view gets the ApiException and the
                    // user whose hand-over failed.
                    getActivityView().transManagerError(apiException, user);
                }
            }
        });
    }

}
