/*
 * Callbacks through which a presenter reports an invite: the invited phone on success, the
 * ApiException on failure.
 */
package com.minonix.puddingplus.member.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.Registed;

/**
 * Outcome callbacks of the invite screen.
 */
public interface InviteUserView extends BaseView {
    void inviteUserSuccess(Registed registed, String phone);

    void inviteUserError(ApiException apiE);
}
