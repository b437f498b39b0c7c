/*
 * Shows the face tracking switch from the presenter's cached track entity and sends the user's
 * changes through that presenter, which answers on the two view callbacks. On success the cache
 * takes the new state; on failure the switch is redrawn from the unchanged cache, so the cache
 * alone decides what the switch shows. The presenter is made in attachPresenter and nulled in
 * detachPresenter, and both onCreate and the switch listener call it, so it must be attached
 * before onCreate reaches showFaceTrack.
 */
package com.minonix.puddingplus.dynamics.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.pudding.dynamics.entity.FamilyDynamicsTrackEntity;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.dynamics.presenter.FamilyDynamicsSettingActivityPresenter;
import com.minonix.puddingplus.dynamics.presenter.FamilyDynamicsSettingActivityPresenterImpl;
import com.minonix.puddingplus.dynamics.ui.view.FamilyDynamicsSettingView;

/**
 * The robot's family dynamics settings: face tracking ("ft"), on "1" or off "0".
 */
public class FamilyDynamicsSettingActivity extends PlusBaseActivity implements FamilyDynamicsSettingView {
    public static final String TYPE_FACE_TRACK = "ft";

    private CompoundButton mFaceTrackSwitch;
    private FamilyDynamicsSettingActivityPresenter presenter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FamilyDynamicsSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_family_dynamics_setting);
        mFaceTrackSwitch = (CompoundButton) findViewById(R.id.switch_face_track);
        // The switch is set before the listener exists, so the first draw sends no request.
        showFaceTrack();
        mFaceTrackSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips changes that only echo the cache, such as the one fired when a failure
                // resets the switch through showFaceTrack.
                if (isChecked != isFaceTrackOn()) {
                    presenter.setFamilyDynamicsState(isChecked ? "1" : "0", TYPE_FACE_TRACK);
                }
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_family_dynamics_setting;
    }

    @Override
    protected void attachPresenter() {
        presenter = new FamilyDynamicsSettingActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    private boolean isFaceTrackOn() {
        FamilyDynamicsTrackEntity entity = presenter.getFamilyDynamicsTrackEntityCache();
        // No cache, or any value but exactly "1", counts as off.
        return entity != null && "1".equals(entity.getFaceTrack());
    }

    private void showFaceTrack() {
        mFaceTrackSwitch.setChecked(isFaceTrackOn());
    }

    @Override
    public void onSetFamilyDynamicsSuccess(String state, String type) {
        FamilyDynamicsTrackEntity entity = presenter.getFamilyDynamicsTrackEntityCache();
        // Without a cache a fresh entity is made, holding only the changed setting.
        if (entity == null) {
            entity = new FamilyDynamicsTrackEntity();
        }
        // Case is ignored, so "FT" updates face tracking too.
        if (TYPE_FACE_TRACK.equalsIgnoreCase(type)) {
            entity.setFaceTrack(state);
        }
        presenter.setFamilyDynamicsTrackEntityCache(entity);
        Toaster.show(R.string.family_dynamics_setting_success);
    }

    @Override
    public void onSetFamilyDynamicsFailed(ApiException e) {
        // The switch goes back to the state the robot still has.
        showFaceTrack();
        // A null exception, or an empty message for its code, falls back to the generic failure
        // text.
        String errorMsg = e == null ? null : ErrorCodeData.getErrorMsg(e.getErrorCode());
        Toaster.show(TextUtils.isEmpty(errorMsg)
                ? getString(R.string.family_dynamics_setting_failed) : errorMsg);
    }
}
