/*
 * Network operations for managing a member group: delete a user, invite one, rename, and change a
 * remark. Each takes a JuanReqData request body and reports asynchronously, either through a
 * success listener (typed Registed for invites, Object otherwise) or through an error listener.
 */
package com.minonix.puddingplus.member.model;

import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.puddingplus.base.PlusBaseService;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.bean.Registed;

public interface MemberManagerModel extends PlusBaseService {

    void deleteUser(JuanReqData data,CommonResponseCallback.Listener< Object> CallBack,
                    CommonResponseCallback.ErrorListener errorListener);

    void inviteUser(JuanReqData data,CommonResponseCallback.Listener<Registed> CallBack,
                    CommonResponseCallback.ErrorListener errorListener);

    void updateUserName(JuanReqData data,CommonResponseCallback.Listener<Object> CallBack,
                        CommonResponseCallback.ErrorListener errorListener);

    void updateUserRemark(JuanReqData data,CommonResponseCallback.Listener<Object> CallBack,
                          CommonResponseCallback.ErrorListener errorListener);
}
