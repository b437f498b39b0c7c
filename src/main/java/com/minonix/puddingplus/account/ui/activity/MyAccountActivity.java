/*
 * Account settings screen with rows for personal settings, clearing the cache, a usage web page,
 * feedback, about, and log out, plus a label showing the current cache size. The cache size is
 * read when the screen is created and again after a confirmed clear. Logout goes through a
 * confirmation dialog, then the presenter, and the view callbacks finish it. Both the success and
 * the error callback end in the same local logout. The presenter exists only between
 * attachPresenter and detachPresenter, which the base activity drives.
 */
package com.minonix.puddingplus.account.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.account.presenter.MyAccountActivityPresenter;
import com.minonix.puddingplus.account.presenter.MyAccountActivityPresenterImpl;
import com.minonix.puddingplus.account.ui.view.MyAccountActivityView;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.common.DataCleanManager;
import com.minonix.puddingplus.common.DialogUtil;
import com.minonix.puddingplus.network.ApiHelper;
import com.minonix.puddingplus.setting.ui.activity.OpinionActivity;
import com.minonix.puddingplus.update.ui.activity.AboutMeActivity;
import com.minonix.puddingplus.utils.PlusUtil;
import com.minonix.puddingplus.web.ui.activity.MinonixWebViewActivity;

/**
 * 我的页面
 */
public class MyAccountActivity extends PlusBaseActivity implements MyAccountActivityView {
    public static final String TAG = MyAccountActivity.class.getSimpleName();
    /**
     * Created and attached in attachPresenter, then detached and set to null in detachPresenter;
     * the logout dialog callback uses it.
     */
    private MyAccountActivityPresenter presenter;
    /**
     * These fields are filled and cleared by the view binder, and each id must exist in
     * activity_my_account.
     */
    @Bind(R.id.ll_personal)
    RelativeLayout llPersonal;
    @Bind(R.id.ll_clear_cache)
    RelativeLayout llClearCache;
    @Bind(R.id.ll_use)
    RelativeLayout llUse;
    @Bind(R.id.ll_advice)
    RelativeLayout llAdvice;
    @Bind(R.id.ll_about_app)
    RelativeLayout llAboutApp;
    @Bind(R.id.ll_login_out)
    RelativeLayout llLoginOut;
    @Bind(R.id.tv_cache)
    TextView tvCache;

    /**
     * The intent carries no extras, so the screen needs no input to open.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView writes to tvCache, so it must run only after the view fields have been bound.
        initView();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void attachPresenter() {
        presenter = new MyAccountActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    private void initView() {
        setActionBarTitle(getString(R.string.my_account));
        showCacheSize();
    }

    /**
     * Whatever string DataCleanManager formats is shown as is, and this method is called again
     * after each confirmed clear so the label tracks the result.
     */
    private void showCacheSize() {
        String cacheSize = DataCleanManager.getAppCacheSizeStr();
        tvCache.setText(cacheSize);
    }

    private void showClearCacheDialog() {
        // Nothing happens unless the dialog's confirm listener fires.
        DialogUtil.showClearAppCacheDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cache is cleared first and pending HTTP requests are then stopped. The size
                // is read last so the label shows the value after both steps.
                DataCleanManager.clearAppCache();
                ApiHelper.getInstance().stopAllHttpRequests();
                showCacheSize();
            }
        });
    }

    private void showLogoutDialog() {
        // On confirm, the presenter is asked to log out with the flag false, and the result comes
        // back through logoutSuccess or logoutError.
        DialogUtil.showLogoutDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.logout(false);
            }
        });
    }

    /**
     * A successful server logout and a direct logout share one path.
     */
    @Override
    public void logoutSuccess() {
        logoutDirect();
    }

    @Override
    public void logoutDirect() {
        PlusUtil.logoutDirect(this);
    }

    /**
     * Even when the logout request fails, the error is ignored and the user is still logged out
     * locally, so logout cannot get stuck on a network error.
     */
    @Override
    public void logoutError(ApiException e) {
        logoutDirect();
    }

    @OnClick({R.id.ll_personal, R.id.ll_clear_cache, R.id.ll_use, R.id.ll_advice, R.id.ll_about_app, R.id.ll_login_out})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_personal:
                SettingUserActivity.launch(this);
                break;
            case R.id.ll_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.ll_use:
                MinonixWebViewActivity.launch(this, this.getString(R.string.use_instructions_url));
                break;
            case R.id.ll_advice:
                OpinionActivity.launch(this);
                break;
            case R.id.ll_about_app:
                AboutMeActivity.launch(this);
                break;
            case R.id.ll_login_out:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }
}
