/*
 * Implements the settings presenter by handing work to a FamilyDynamicsModel built from the given
 * Context. Reading, replacing and refreshing the cached settings entity pass straight to the
 * model. Only setFamilyDynamicsState drives the view itself: it shows loading, sends one setting
 * change and reports the result.
 */
package com.minonix.puddingplus.dynamics.presenter;

import android.content.Context;

import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsTrackEntity;
import com.minonix.puddingplus.bean.FamilyDynamicsSettingReq;
import com.minonix.puddingplus.dynamics.model.FamilyDynamicsModel;
import com.minonix.puddingplus.dynamics.model.FamilyDynamicsModelImpl;
import com.minonix.puddingplus.dynamics.ui.view.FamilyDynamicsSettingView;

public class  FamilyDynamicsSettingActivityPresenterImpl extends BasePresenter<FamilyDynamicsSettingView>
		implements FamilyDynamicsSettingActivityPresenter {
	public static final String TAG = FamilyDynamicsSettingActivityPresenterImpl.class.getSimpleName();

	private FamilyDynamicsModel model;

	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 */
	public FamilyDynamicsSettingActivityPresenterImpl(Context context) {
		model = new FamilyDynamicsModelImpl(context);
	}

	@Override
	public FamilyDynamicsTrackEntity getFamilyDynamicsTrackEntityCache() {

		return model.getFamilyDynamicsTrackEntityCache();
	}

	@Override
	public void setFamilyDynamicsTrackEntityCache(FamilyDynamicsTrackEntity entity) {
		model.setFamilyDynamicsTrackEntityCache(entity);
	}

	@Override
	public void getFamilyDynamicsTrackEntityFromServer() {
		// No callback is passed, so whatever the server returns is handled inside the model.
		model.getFamilyDynamicsTrackEntityFromServer();
	}

	@Override
	public void setFamilyDynamicsState(String state, final String type) {
		// An exception thrown while building or sending the request is printed and not reported to
		// the view.
		try {
			getActivityView().showLoading("");
			FamilyDynamicsSettingReq req = new FamilyDynamicsSettingReq();
			req.setType(type);
			req.setState(state);
			final String reqState = state;
			model.settingFamilyDynamics(req, new CommonResponseCallback.Listener<Object>() {
				@Override
				public void onResponse(BaseResponse<Object> data) {
					try {
						if (null != getActivityView()) {
							getActivityView().hideLoading();
							// The view receives the state and type that were sent, not values read
							// from the response.
							getActivityView().onSetFamilyDynamicsSuccess(reqState, type);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new CommonResponseCallback.ErrorListener() {
				@Override
				public void onErrorResponse(Throwable e) {
					// The error becomes an ApiException, and loading is hidden only while the view
					// is still attached.
					if (getActivityView() != null) {
						getActivityView().hideLoading();
						final ApiException apiException = ApiUtil.getApiException(e);
						getActivityView().onSetFamilyDynamicsFailed(apiException);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
