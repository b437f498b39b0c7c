/*
 * Logs the user out, clearing every notification first. In direct mode the view is told to log out
 * at once with no request made. Otherwise an empty logout request goes through the account model
 * and the view hears success or an ApiException.
 */
package com.minonix.puddingplus.account.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.account.model.AccountModel;
import com.minonix.puddingplus.account.model.AccountModelImpl;
import com.minonix.puddingplus.account.ui.view.MyAccountActivityView;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.push.NotifyUtil;

public class MyAccountActivityPresenterImpl extends BasePresenter<MyAccountActivityView> implements  MyAccountActivityPresenter{


	/**
	 * Performs the server-side logout request.
	 */
	private AccountModel accountModel;

	public MyAccountActivityPresenterImpl(Context context){
			accountModel = new AccountModelImpl(context);
	}

	@Override
	public void logout(boolean isDirect) {
		// Runs in both branches before any network call, so notifications are cleared even if the
		// server logout later fails.
		NotifyUtil.clearAllNotify();
		if(isDirect){
			if(getActivityView() != null){
				getActivityView().logoutDirect();
			}
		}else{
			if(getActivityView() != null){
				getActivityView().showLoading("");
			}
			// No fields are set, so the request body carries only what JuanReqData fills by
			// itself.
			JuanReqData req = new JuanReqData();
			accountModel.logout(req, new CommonResponseCallback.Listener<Object>() {
				@Override
				public void onResponse(BaseResponse<Object> response) {
					try {
						if(getActivityView() != null){
							getActivityView().hideLoading();
							// Success is reported whatever the response holds, including a null
							// response or null data.
							getActivityView().logoutSuccess();
						}
					}  catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new CommonResponseCallback.ErrorListener() {
				@Override
				public void onErrorResponse(Throwable e) {
					if(getActivityView() != null){
						getActivityView().hideLoading();
						ApiException  apiException = ApiUtil.getApiException(e);
						getActivityView().logoutError(apiException);
					}
				}
			});
		}
	}
}
