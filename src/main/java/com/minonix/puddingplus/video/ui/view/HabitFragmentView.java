package com.minonix.puddingplus.video.ui.view;

import com.minonix.appcommon.base.BaseView;
import com.minonix.appcommon.network.ApiException;
import com.minonix.puddingplus.bean.ChatResponseData;
import com.minonix.puddingplus.bean.HabitListData;

/**
 * Results of sending a habit phrase and of loading the habit list.
 */
public interface HabitFragmentView extends BaseView {

    void sendMasterCmdSuccess(ChatResponseData data);

    void sendMasterCmdError(ApiException e);

    void loadHabitListSuccess(HabitListData data);

    void loadHabitListError(ApiException e);
}
