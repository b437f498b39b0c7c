package com.minonix.puddingplus.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.minonix.appcommon.base.BaseActivity;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.utils.ActionBarHelper;
import com.minonix.puddingplus.utils.GoBackListener;

/**
 * Base of the app's screens. BaseActivity sets the layout, binds the views and attaches the
 * presenter; this class adds the running-activity list, the app-wide receivers (network change,
 * show login/home, switch master, token and member dialogs) and the action bar title with an up
 * button.
 */
public abstract class PlusBaseActivity extends BaseActivity {

    protected PlusBaseActivityHelper mBaseHelper = new PlusBaseActivityHelper();

    private ActionBarHelper.CustomViewTitle mCustomViewTitle;
    private GoBackListener mGoBackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseHelper.addRunningActivity(this);
        mBaseHelper.registerBaseReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBaseHelper.registerDialogReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBaseHelper.unregisterDialogReceiver(this);
    }

    @Override
    protected void onDestroy() {
        mBaseHelper.dismissAllDialog();
        mBaseHelper.unRegisterBaseReceiver(this);
        mBaseHelper.removeRunningActivity(this);
        super.onDestroy();
    }

    public void setActionBarTitle(String title) {
        ActionBarHelper.CustomViewTitle titleView = getCustomViewTitle();
        if (titleView != null) {
            titleView.setTitle(title);
        }
    }

    public void setActionBarTitle(int titleRes) {
        setActionBarTitle(getString(titleRes));
    }

    /**
     * The first title set replaces the action bar's own title with the centred custom view and
     * shows the up button.
     */
    private ActionBarHelper.CustomViewTitle getCustomViewTitle() {
        if (mCustomViewTitle == null) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar == null) {
                return null;
            }
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            mCustomViewTitle = new ActionBarHelper.CustomViewTitle(this, actionBar);
            mCustomViewTitle.addToTarget();
        }
        return mCustomViewTitle;
    }

    /**
     * What the action bar's up button does instead of finishing the screen.
     */
    public void setGoBackListener(GoBackListener listener) {
        mGoBackListener = listener;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mGoBackListener != null) {
                mGoBackListener.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The network changed; netState is NetworkUtil.getNetState's value ("wifi", "mobile" or
     * "none").
     */
    public void networkChanged(String netState) {
    }

    /**
     * The network went away.
     */
    public void networkOffline() {
        Toaster.show(R.string.network_disable);
    }
}
