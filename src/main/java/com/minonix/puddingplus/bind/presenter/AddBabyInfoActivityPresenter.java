/*
 * Presenter contract for the add-baby screen: submit nickname, birthday and sex, fetch baby info,
 * and upload an avatar, with results going to AddBabyInfoActivityView.
 */
package com.minonix.puddingplus.bind.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bind.ui.view.AddBabyInfoActivityView;

public interface AddBabyInfoActivityPresenter
        extends Presenter<AddBabyInfoActivityView> {

    void addBabyInfo(String nickname, String birthday, String sex);

    void getBabyInfo();

    void uploadBabyImage(String imgPath);

}
