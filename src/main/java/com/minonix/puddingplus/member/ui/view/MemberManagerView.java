/*
 * Callbacks through which a presenter reports the member requests on the current robot. The
 * success methods pass back the member and the new value the request used, so the screen can apply
 * the change itself.
 */
package com.minonix.puddingplus.member.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.bean.Registed;

/**
 * Outcome callbacks of the member screen, one success and one error method per request.
 */
public interface MemberManagerView extends BaseView {
    void deleteUserSuccess(User user);

    void deleteUserError(ApiException apiE, User user);

    void inviteUserSuccess(Registed registed, String phone);

    void inviteUserError(ApiException apiE);

    void updateUserNameSuccess(User user, String userName);

    void updateUserNameError(ApiException apiE);

    void updateUserRemarkSuccess(User user, String userRemark);

    void updateUserRemarkError(ApiException apiE);

    /**
     * Passes nothing back, so the screen can only reload the robot.
     */
    void transManagerSuccess();

    void transManagerError(ApiException apiE, User user);
}
