/*
 * Shows a grid of emotions supplied by the presenter and sends the type of a tapped emotion
 * through it. The presenter's replies come back through sendMasterCmdSuccess and
 * sendMasterCmdError as toasts. onViewCreated calls presenter.initEmotions(), so attachPresenter
 * must have run before the view is created. After detachPresenter, no emotion can be sent until a
 * presenter is attached again.
 */
package com.minonix.puddingplus.video.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.ChatResponseData;
import com.minonix.puddingplus.bean.EmotionData;
import com.minonix.puddingplus.video.presenter.EmotionFragmentPresenter;
import com.minonix.puddingplus.video.presenter.EmotionFragmentPresenterImpl;
import com.minonix.puddingplus.video.ui.adapter.EmoticonsGridAdapter;
import com.minonix.puddingplus.video.ui.view.EmotionFragmentView;

public class EmotionFragment extends BaseVideoFragment implements EmotionFragmentView{

	private static final String TAG = EmotionFragment.class.getSimpleName();

	private boolean enabled;
	private EmoticonsGridAdapter adapter;
	private EmotionFragmentPresenter presenter;

	@Override
	protected int getLayoutResID() {
		return R.layout.item_expression_grid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enabled = isExpressionEnabled();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		GridView gridView = (GridView) view.findViewById(R.id.expression_grid);
		// The adapter outlives view recreation, so emotions are loaded once per fragment instance;
		// the click listener and grid binding are redone for every new view.
		if (adapter == null){
			adapter = new EmoticonsGridAdapter(getActivity().getApplicationContext(),presenter.initEmotions());
		}
		adapter.setOnEmotionClickListener(new EmoticonsGridAdapter.OnEmotionClickListener() {
			@Override
			public void clickItem(EmotionData data) {
				// Taps on items with no data are ignored.
				if (data != null) {
                    sendExpression(data.getType());
				}
			}
		});

		gridView.setAdapter(adapter);

	}

	@Override
	protected void attachPresenter() {
		presenter = new EmotionFragmentPresenterImpl(getActivity());
		presenter.attachView(this);
	}

	@Override
	protected void detachPresenter() {
		presenter.detachView();
		presenter = null;
	}


	private void sendExpression(int expression) {
		presenter.sendExpression(expression);
	}

	private boolean isExpressionEnabled() {
		return false;
	}

	@Override
	public void sendMasterCmdSuccess(ChatResponseData data) {
		Toaster.show(R.string.send_exp_succ);
	}

	@Override
	public void sendMasterCmdError(ApiException e) {
		if (null != e) {
			// The error code is mapped to a message; the generic failure text is shown when no
			// message exists or no exception was given.
			String errorMsg = ErrorCodeData.getErrorMsg(e.getErrorCode());
			if (!TextUtils.isEmpty(errorMsg)) {
				Toaster.show(errorMsg);
			} else {
				Toaster.show(R.string.send_exp_failed);
			}
		} else {
			Toaster.show(R.string.send_exp_failed);
		}
	}
}
