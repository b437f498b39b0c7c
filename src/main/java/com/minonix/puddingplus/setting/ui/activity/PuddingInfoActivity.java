/*
 * Shows the current robot's info as one inflated name/value row per InfoItem. onCreate shows
 * loading and asks the presenter for the info of AccountUtil's current master id. The presenter is
 * used right after super.onCreate, so it must already be set by then. Success hides the loading
 * and the error text and rebuilds the rows. Any failure shows the error text, plus a toast when
 * the error is a network one.
 */
package com.minonix.puddingplus.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.InfoItem;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.setting.presenter.PuddingInfoActivityPresenter;
import com.minonix.puddingplus.setting.presenter.PuddingInfoActivityPresenterImpl;
import com.minonix.puddingplus.setting.ui.view.PuddingInfoActivityView;

import java.util.List;
import com.minonix.appcommon.network.ErrorCodeData;

/**
 * 布丁信息: lists what the robot reports about itself, one name/value row per item.
 */
public class PuddingInfoActivity extends PlusBaseActivity implements PuddingInfoActivityView {

    private PuddingInfoActivityPresenter presenter;
    private LinearLayout mInfoContainer;
    private TextView mTvLoadError;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PuddingInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_pudding_info);
        mInfoContainer = (LinearLayout) findViewById(R.id.ll_info_container);
        mTvLoadError = (TextView) findViewById(R.id.tv_load_error);
        // Loading is shown before the request; both the success and the error path hide it again.
        showLoading("");
        presenter.getPuddingInfo(AccountUtil.getCurrentMasterId());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_pudding_info;
    }

    @Override
    protected void attachPresenter() {
        presenter = new PuddingInfoActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void getPuddingInfoSuccess(List<InfoItem> infoItems) {
        hideLoading();
        mTvLoadError.setVisibility(View.GONE);
        // The container is cleared first, so a repeated success replaces the rows instead of
        // appending to them.
        mInfoContainer.removeAllViews();
        // An empty list leaves the container empty, with no error text shown.
        for (InfoItem item : infoItems) {
            // The row is inflated with the container as parent but attachToRoot false, so it gets
            // the container's layout params and is added by the addView below.
            View row = getLayoutInflater().inflate(R.layout.item_pudding_info, mInfoContainer, false);
            ((TextView) row.findViewById(R.id.tv_info_name)).setText(item.getName());
            ((TextView) row.findViewById(R.id.tv_info_value)).setText(item.getValue());
            mInfoContainer.addView(row);
        }
    }

    @Override
    public void getPuddingInfoError(ApiException apiE) {
        // showLoadError hides the loading too, so this path also ends the spinner.
        showLoadError();
        // Other errors, including a null one, show only the error text and no toast.
        if (apiE != null && ErrorCodeData.NET_BAD_CODE == apiE.getErrorCode()) {
            Toaster.show(R.string.network_disable);
        }
    }

    @Override
    public void showLoadError() {
        hideLoading();
        mTvLoadError.setVisibility(View.VISIBLE);
    }
}
