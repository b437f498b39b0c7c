/*
 * Presenter contract for the account screen, whose one action logs out, with a flag choosing
 * direct logout.
 */
package com.minonix.puddingplus.account.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.account.ui.view.MyAccountActivityView;

public interface MyAccountActivityPresenter extends Presenter<MyAccountActivityView>{
   void logout( boolean isDirect);
}
