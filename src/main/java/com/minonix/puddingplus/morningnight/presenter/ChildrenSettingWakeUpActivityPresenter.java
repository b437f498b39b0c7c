/*
 * Declares the actions the alarm settings screen asks of its presenter: saving an alarm from its
 * fields and deleting one by id.
 */
package com.minonix.puddingplus.morningnight.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.morningnight.ui.view.ChildrenSettingWakeUpActivityView;

import java.util.List;

public interface ChildrenSettingWakeUpActivityPresenter
        extends Presenter<ChildrenSettingWakeUpActivityView> {

    void setChildrenAlarm(int type, List<Integer> week, long timer, int id, int state);

    void deleteChildrenAlarm(int alarmId);

}
