/*
 * Lets the user switch the robot voice between the NANNAN role and the default role. The check
 * marks start from the current master's timbre. A click on the option that is not marked sends
 * that role through the presenter. Only on success is the role written into the master detail,
 * stored back through AccountUtil and shown by moving the marks. A failure leaves the marks and
 * the stored timbre as they were and shows a toast.
 */
package com.minonix.puddingplus.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.setting.presenter.SettingSoundActivityPresenter;
import com.minonix.puddingplus.setting.presenter.SettingSoundActivityPresenterImpl;
import com.minonix.puddingplus.setting.ui.view.SettingSoundActivityView;
import com.minonix.appcommon.network.ErrorCodeData;

/**
 * 布丁声音设置: picks the robot's voice. "NANNAN" is the tip4 voice, any other timbre the default
 * (tip1) one, as the settings page shows it.
 */
public class SettingSoundActivity extends PlusBaseActivity implements SettingSoundActivityView, View.OnClickListener {

    /**
     * Sent as the role value; at start-up the stored timbre is matched against it ignoring case,
     * but after success it is compared exactly.
     */
    public static final String ROLE_NANNAN = "NANNAN";
    /**
     * Any role other than ROLE_NANNAN is treated as this default one.
     */
    public static final String ROLE_DEFAULT = "PUDDING";

    private SettingSoundActivityPresenter presenter;
    private ImageView mImCheckDefault;
    private ImageView mImCheckNannan;
    /**
     * The voice asked for; it is stored on the master only once the server accepts it.
     */
    private String requestedRole;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingSoundActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_sound_setting);
        mImCheckDefault = (ImageView) findViewById(R.id.im_check_default);
        mImCheckNannan = (ImageView) findViewById(R.id.im_check_nannan);
        findViewById(R.id.layout_sound_default).setOnClickListener(this);
        findViewById(R.id.layout_sound_nannan).setOnClickListener(this);
        MasterDetail master = AccountUtil.getCurrentMaster();
        // A null master, or a null or other timbre, marks the default option; "nannan" in any
        // letter case marks NANNAN.
        showChecked(master != null && ROLE_NANNAN.equalsIgnoreCase(master.getTimbre()));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_setting_sound;
    }

    @Override
    protected void attachPresenter() {
        presenter = new SettingSoundActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    /**
     * Exactly one mark is selected after each call, and onClick reads the NANNAN mark's selected
     * state as the current choice.
     */
    private void showChecked(boolean nannan) {
        mImCheckNannan.setSelected(nannan);
        mImCheckDefault.setSelected(!nannan);
    }

    @Override
    public void onClick(View v) {
        boolean nannan = v.getId() == R.id.layout_sound_nannan;
        // Clicking the option that is already marked sends nothing.
        if (nannan == mImCheckNannan.isSelected()) {
            return;
        }
        // The role is kept in a field because the success callback carries no role.
        requestedRole = nannan ? ROLE_NANNAN : ROLE_DEFAULT;
        presenter.setPuddingSound(requestedRole);
    }

    @Override
    public void setPuddingSoundSuccess() {
        // The master is fetched again here rather than kept from onCreate, and is then written
        // back with setMasterDetail.
        MasterDetail master = AccountUtil.getCurrentMaster();
        if (master != null) {
            master.setTimbre(requestedRole);
            AccountUtil.setMasterDetail(master);
        }
        // The marks follow the requested role: for example, "PUDDING" selects the default mark and
        // clears the NANNAN one.
        showChecked(ROLE_NANNAN.equals(requestedRole));
        Toaster.show(R.string.send_success);
    }

    @Override
    public void setPuddingSoundError(ApiException apiE) {
        // A null exception gets the generic failure toast, the same as any non-network code.
        if (apiE != null && ErrorCodeData.NET_BAD_CODE == apiE.getErrorCode()) {
            Toaster.show(R.string.network_disable);
        } else {
            Toaster.show(R.string.sound_setting_failed);
        }
    }
}
