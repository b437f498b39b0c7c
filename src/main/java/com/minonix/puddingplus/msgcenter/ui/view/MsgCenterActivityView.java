/*
 * Callback contract that a message-center screen implements so its presenter can report message
 * loads, load-more paging, the swipe loading state and deletion results, with every failure
 * delivered as an ApiException.
 */
package com.minonix.puddingplus.msgcenter.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.pudding.model.data.MsgData;
import com.minonix.puddingplus.bean.MsgOrderTimeRspData;

import java.util.ArrayList;

public interface MsgCenterActivityView extends BaseView {

  void getMsgsSuccess(MsgOrderTimeRspData data, boolean loadMore);

  void notifyDataSetChanged(ArrayList<MsgData> msgData);

  void getMsgsError(ApiException error);

  void deleteMsgsError(ApiException error, boolean isDisOrEnabled);

  void setSwipeViewLoading(boolean loadMore);

  void deleteMsgsSuccess();

  void deleteFinished();
}
