/*
 * Declares the presenter for the habit screen: local habit storage with paged reads, text sent to
 * the current master to be spoken, and fetching the habit list from the server.
 */
package com.minonix.puddingplus.video.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.HabitData;
import com.minonix.puddingplus.video.ui.view.HabitFragmentView;

import java.util.List;

public interface HabitFragmentPresenter extends Presenter<HabitFragmentView> {

    void initDatabase();

    void deleteAllFromDb();

    List<HabitData> queryFromDb(int page, int pageSize);

    void insertData(List<HabitData> habitDataList);

    void deleteHabit(HabitData habitData);

    void updateDatabase(HabitData habitData);

    void sendTTSText(String text);

    void loadHabitList();
}
