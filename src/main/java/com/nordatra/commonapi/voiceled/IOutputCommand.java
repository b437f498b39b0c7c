package com.nordatra.commonapi.voiceled;

/**
 * A robot output command: up to five sub tasks (event LED 1, state LED 2, TTS 4, URL media 8,
 * resource media 0x10, as dataFlag bits), each with a status (0 reset, 1 pending, 2 playing,
 * 3 cancelled, 4 completed), plus scheduling values and data kept while it runs.
 */
public interface IOutputCommand {

    int getAudioFocusType();
    Object getExecutionData(String key);
    void putExecutionData(String key, Object o);
    boolean hasNotifyCmdSent(int event);
    void setNotifyCmdSent(int event);
    int getDataFlag();
    int getPendingFlag();
    int getPlayingFlag();
    int getCancelledFlag();
    int getCompletedFlag();
    int getSubTaskStatus(int dataFlag);
    void setSubTaskStatus(int dataFlag, int newStatus);
    String getEventLEDAction();
    int getEventLEDLength();
    long getExpireTimeMillis();
    void setExpireTimeMillis(long expireTimeMillis);
    Object getId();
    String getMediaResourceKey();
    String getMediaURL();
    int getPriority();
    long getStartTimeMillis();
    String getStateLEDAction();
    String getTTSText();
    int getType();
    boolean hasEventLED();
    boolean hasMediaResourceKey();
    boolean hasMediaURL();
    boolean hasStateLED();
    boolean hasTTS();
    void modifyTTSText(String newText);
    void modifyStateLEDAction(String newAction);
}
