/*
 * Presenter contract for the member-management screen: delete, invite, rename, change a remark and
 * hand over the manager role, with results going to a MemberManagerView.
 */
package com.minonix.puddingplus.member.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.member.ui.view.MemberManagerView;

public interface MemberManagerPresenter extends Presenter<MemberManagerView> {


    void deleteUser(User user, MasterDetail masterDetail);


    /**
     * @param phone 邀请的手机号
     * @param mainctl 主控ID
     */
    void inviteUser(String phone,String mainctl);

    /**
     * 修改姓名
     */
    void updateUserName(User user,String userName);
    /**
     * 修改备注
     */
    void updateUserRemark(User user, String userRemark, MasterDetail attendPerson);

    /**
     * Moves the manager role to the given user within attendPerson's member list.
     */
    void transManager(User user, MasterDetail attendPerson);

}
