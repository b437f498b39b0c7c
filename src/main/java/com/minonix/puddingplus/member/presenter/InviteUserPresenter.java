/*
 * Presenter contract for sending an invite from a phone number, a mainctl value and a pcode such
 * as +86.
 */
package com.minonix.puddingplus.member.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.member.ui.view.InviteUserView;

public interface InviteUserPresenter extends Presenter<InviteUserView> {

    void inviteUser(String phone,String mainctl,String pcode);
}
