/*
 * Callbacks for a list screen: loaded items, an empty result reported through its own method, a
 * load error, and delete success or failure with an ApiException.
 */
package com.minonix.puddingplus.neartts.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.ResponseListData;

import java.util.List;

public interface QueAndAnswerActivityView  extends BaseView{

    void responseListSuccess(List<ResponseListData> datas);

    void responseListEmpty();

    void responseListError(ApiException error);

    void responseDelSuccess();

    void responseDelError(ApiException error);

}
