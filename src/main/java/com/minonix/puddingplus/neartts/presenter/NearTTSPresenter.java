/*
 * Presenter contract for the near-field TTS screen. It covers the local database of saved phrases,
 * sending a command or spoken text, the at-home heartbeat, and the extended topic list from the
 * server or from local storage.
 */
package com.minonix.puddingplus.neartts.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.bean.TTSContent;
import com.minonix.puddingplus.bean.TtsNewResponseTopic;
import com.minonix.puddingplus.neartts.ui.view.NearTTSActivityView;

import java.util.List;

public interface NearTTSPresenter extends Presenter<NearTTSActivityView> {

  void initDatabase();

  /**
   * Number of stored TTSContent rows.
   */
  long getTTSContentCount();

  /**
   * @param type 1-发送指令，其他-文本文字
   */
  void sendTTSText(int type, String todo);

  /**
   * true signals that the user is at home, false signals that they are leaving near-field mode.
   */
  void openOrCloseTTSHeartBeat(boolean athome);

  List<TTSContent> queryLocalTTS();

  /**
   * 获取本地存的近场对话的扩展文本
   */
  List<TtsNewResponseTopic> getLocalNewResponseData();

  void getNewResponseData();

}
