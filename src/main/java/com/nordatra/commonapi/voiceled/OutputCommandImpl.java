/*
 * Models one output command made of up to five sub-tasks (event LED, state LED, TTS, URL media,
 * resource media), each marked by one bit of dataFlag, and tracks each bit's progress across four
 * status words. Builder fills a command and mirrors every value into a Bundle under a fixed key,
 * and createCommandFromBundle reads those same keys back through IdBuilder, so a command can
 * travel as a Bundle and be rebuilt. build() stamps the creation time and marks every present
 * sub-task pending. Status-word accessors and the lazily created executionData map, which also
 * records sent notify events, are guarded by the object's monitor.
 */
package com.nordatra.commonapi.voiceled;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OutputCommandImpl implements IOutputCommand {
    /**
     * Adds withId so an id of any runtime type can be set; passing null to the parent constructor
     * makes withAllFrom a no-op, so the builder starts empty.
     */
    static class IdBuilder extends Builder {
        IdBuilder(IOutputCommand sample) {
            super(sample);
        }

        Builder withId(Object id) {
            // Writes the field directly and skips the bundle, because an id read back from a
            // Bundle may be an Integer, Long or String.
            super.mTarget.id = id;
            return this;
        }
    };

    public static class Builder {
        /**
         * Set to null by build(); that is how a second build is detected, and any with* call after
         * build dereferences null.
         */
        private OutputCommandImpl mTarget = new OutputCommandImpl();
        /**
         * Receives a copy of every value set through the with* methods so toBundle can hand back
         * the keys createCommandFromBundle reads.
         */
        private Bundle bundle = new Bundle();

        public Builder() {
        }

        public Builder(IOutputCommand sample) {
            withAllFrom(sample);
        }

        public OutputCommandImpl build() {
            if (mTarget == null) {
                throw new IllegalAccessError("build called twice");
            }
            mTarget.timestamp = System.currentTimeMillis();
            // Every present sub-task starts pending: TTS plus event LED gives dataFlag 5, so
            // pendingFlag becomes 5 and getSubTaskStatus(4) returns 1.
            mTarget.pendingFlag = mTarget.dataFlag;

            OutputCommandImpl result = mTarget;
            // Clearing the target makes a second build() throw IllegalAccessError instead of
            // handing out the same mutable instance twice.
            mTarget = null;
            return result;
        }

        public Bundle toBundle() {
            // Returns a new Bundle holding the current mappings, so later with* calls do not
            // change what the caller received.
            return new Bundle(bundle);
        }

        public Builder withAllFrom(IOutputCommand sample) {
            if (sample != null) {
                // Only Long, String and Integer ids are copied; a null id or any other type leaves
                // the id unset.
                Object id = sample.getId();
                if (id instanceof Long) {
                    withLongId((Long) id);
                } else if (id instanceof String) {
                    withStringId((String) id);
                } else if (id instanceof Integer) {
                    withIntId((Integer) id);
                }
                // Type is always copied, even when it is 0, while the numeric fields below treat 0
                // as unset and keep the builder's default (audioFocusType stays 1 when the sample
                // returns 0).
                withType(sample.getType());
                if (sample.hasEventLED()) {
                    withEventLedAction(sample.getEventLEDAction(),
                            sample.getEventLEDLength());
                }
                if (sample.getExpireTimeMillis() != 0) {
                    withExpireTime(sample.getExpireTimeMillis());
                }
                if (sample.getPriority() != 0) {
                    withPriority(sample.getPriority());
                }
                // The resource key is applied before URL media, so a sample carrying both a
                // non-empty key and a URL makes withURLMedia throw UnsupportedOperationException.
                if (sample.hasMediaResourceKey()) {
                    withResourceKey(sample.getMediaResourceKey());
                }
                if (sample.getStartTimeMillis() != 0) {
                    withStartTime(sample.getStartTimeMillis());
                }
                if (sample.hasStateLED()) {
                    withStateLedAction(sample.getStateLEDAction());
                }
                if (sample.hasTTS()) {
                    withTTSText(sample.getTTSText());
                }
                if (sample.hasMediaURL()) {
                    withURLMedia(sample.getMediaURL());
                }
                if (sample.getAudioFocusType() != 0) {
                    withAudioFocusType(sample.getAudioFocusType());
                }
            }
            return this;
        }

        public Builder withEventLedAction(String eventLedAction,
                                          int eventLedLength) {
            // Bit 1 marks the event LED sub-task.
            mTarget.dataFlag |= 1;
            mTarget.eventLedAction = eventLedAction;
            mTarget.eventLedLength = eventLedLength;

            bundle.putString("led_action", eventLedAction);
            bundle.putInt("led_length", eventLedLength);
            return this;
        }

        public Builder withExpireTime(long expireTime) {
            mTarget.expireTimeMillis = expireTime;
            bundle.putLong("expire_time", expireTime);
            return this;
        }

        public Builder withIntId(int id) {
            mTarget.id = id;
            bundle.putInt("id", id);
            return this;
        }

        public Builder withLongId(long id) {
            mTarget.id = id;
            bundle.putLong("id", id);
            return this;
        }

        public Builder withPriority(int priority) {
            mTarget.priority = priority;
            bundle.putInt("priority", priority);
            return this;
        }

        public Builder withResourceKey(String resourceKey) {
            // URL media and resource media are exclusive; only a non-empty earlier value blocks,
            // so a null or empty URL lets the key through.
            if (!TextUtils.isEmpty(mTarget.mediaUrl)) {
                throw new UnsupportedOperationException(
                        "already has url media");
            }
            // Bit 0x10 marks the resource media sub-task.
            mTarget.dataFlag |= 0x10;
            mTarget.mediaResourceKey = resourceKey;

            bundle.putString("media_resource_key",
                    resourceKey);
            return this;
        }

        public Builder withStartTime(long startTime) {
            mTarget.startTimeMillis = startTime;
            bundle.putLong("start_time", startTime);
            return this;
        }

        public Builder withStateLedAction(String ledAction) {
            // Bit 2 marks the state LED sub-task.
            mTarget.dataFlag |= 2;
            mTarget.stateLedAction = ledAction;

            bundle.putString("state_led_action", ledAction);
            return this;
        }

        public Builder withStringId(String id) {
            mTarget.id = id;
            bundle.putString("id", id);
            return this;
        }

        public Builder withTTSText(String text) {
            // Bit 4 marks the TTS sub-task.
            mTarget.dataFlag |= 4;
            mTarget.ttsText = text;

            bundle.putString("tts_text", text);
            return this;
        }

        public Builder withType(int type) {
            mTarget.type = type;

            bundle.putInt("type", type);
            return this;
        }

        public Builder withURLMedia(String urlMedia) {
            // Same exclusivity check in the other direction; a non-empty resource key rejects any
            // URL.
            if (!TextUtils.isEmpty(mTarget.mediaResourceKey)) {
                throw new UnsupportedOperationException(
                        "already has resouce media");
            }
            // Bit 8 marks the URL media sub-task.
            mTarget.dataFlag |= 8;
            mTarget.mediaUrl = urlMedia;

            bundle.putString("media_url", urlMedia);
            return this;
        }

        public Builder withAudioFocusType(int audioFocusType) {
            mTarget.audioFocusType = audioFocusType;

            bundle.putInt("audio_focus_type",
                    audioFocusType);
            return this;
        }
    }

    /**
     * Rebuilds a command from the keys Builder writes; any exception inside, including a null
     * bundle or both media keys present, is printed and null is returned.
     */
    public static IOutputCommand createCommandFromBundle(Bundle bundle) {
        IOutputCommand iop = null;
        try {
            IdBuilder ib = new IdBuilder(null);
            if (bundle.containsKey("id")) {
                // Bundle.get returns the stored object unchanged, so the id keeps whichever of
                // Integer, Long or String was written.
                ib.withId(bundle.get("id"));
            }
            if (bundle.containsKey("type")) {
                ib.withType(bundle.getInt("type"));
            }
            if (bundle.containsKey("priority")) {
                ib.withPriority(bundle.getInt("priority"));
            }
            if (bundle.containsKey("start_time")) {
                ib.withStartTime(bundle
                        .getLong("start_time"));
            }
            if (bundle.containsKey("expire_time")) {
                ib.withExpireTime(bundle
                        .getLong("expire_time"));
            }
            if (bundle.containsKey("led_action")) {
                // An absent led_length falls back to 3000.
                ib.withEventLedAction(
                        bundle.getString("led_action"),
                        bundle.getInt("led_length", 3000));
            }
            if (bundle.containsKey("state_led_action")) {
                ib.withStateLedAction(bundle
                        .getString("state_led_action"));
            }
            if (bundle.containsKey("tts_text")) {
                ib.withTTSText(bundle
                        .getString("tts_text"));
            }
            // URL media is applied before the resource key here, the reverse of withAllFrom, so a
            // bundle holding both makes withResourceKey throw and the method returns null.
            if (bundle.containsKey("media_url")) {
                ib.withURLMedia(bundle
                        .getString("media_url"));
            }
            if (bundle.containsKey("media_resource_key")) {
                ib.withResourceKey(bundle
                        .getString("media_resource_key"));
            }
            if (bundle.containsKey("audio_focus_type")) {
                ib.withAudioFocusType(bundle
                        .getInt("audio_focus_type"));
            }

            iop = ib.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iop;
    }

    private Runnable onTtsFinishedCallback;

    /**
     * Created on the first putExecutionData call and only touched under the object's monitor.
     */
    private Map<String, Object> executionData;

    // Bit masks of sub tasks: 1 event LED, 2 state LED, 4 TTS, 8 URL media, 0x10 resource media
    private int dataFlag;
    /**
     * After build, each sub-task bit is expected in at most one of these four words;
     * setSubTaskStatus keeps that by clearing all four before setting one.
     */
    private int pendingFlag;
    private int playingFlag;
    private int cancelledFlag;
    private int completedFlag;

    private long timestamp;
    /**
     * Defaults to 1 and keeps that value unless a builder sets it.
     */
    private int audioFocusType = 1;
    private int priority;
    private String eventLedAction;
    private int eventLedLength;
    private String stateLedAction;
    private String ttsText;
    private String mediaUrl;
    private String mediaResourceKey;
    private long startTimeMillis;
    private long expireTimeMillis;
    private int type;

    private Object id;

    @Override
    public int getAudioFocusType() {
        return audioFocusType;
    }

    @Override
    public synchronized Object getExecutionData(String key) {
        return executionData == null ? null : executionData.get(key);
    }

    @Override
    public synchronized void putExecutionData(String key, Object o) {
        if (executionData == null) {
            executionData = new HashMap<String, Object>();
        }
        executionData.put(key, o);
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized boolean hasNotifyCmdSent(int event) {
        Object events = getExecutionData("sent_events");
        // True only when "sent_events" holds an ArrayList that contains the event; any other
        // stored value counts as nothing sent.
        return events instanceof ArrayList<?> && ((ArrayList<Integer>) events).contains(event);
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized void setNotifyCmdSent(int event) {
        Object events = getExecutionData("sent_events");
        // A missing or non-list value under "sent_events" is replaced with a fresh list; the
        // nested synchronized calls re-enter the same monitor.
        if (!(events instanceof ArrayList<?>)) {
            events = new ArrayList<Integer>();
            putExecutionData("sent_events", events);
        }
        ((ArrayList<Integer>) events).add(event);
    }

    @Override
    public int getDataFlag() {
        return dataFlag;
    }

    @Override
    public synchronized int getPendingFlag() {
        return pendingFlag;
    }

    @Override
    public synchronized int getPlayingFlag() {
        return playingFlag;
    }

    @Override
    public synchronized int getCancelledFlag() {
        return cancelledFlag;
    }

    @Override
    public synchronized int getCompletedFlag() {
        return completedFlag;
    }

    // Status codes: 0 reset, 1 pending, 2 playing, 3 cancelled, 4 completed
    @Override
    public synchronized int getSubTaskStatus(int dataFlag) {
        // Words are checked in the fixed order pending, playing, cancelled, completed; with a
        // multi-bit mask the first word sharing any bit wins, so mask 6 with pendingFlag 4 and
        // playingFlag 2 returns 1.
        if ((pendingFlag & dataFlag) != 0) {
            return 1;
        } else if ((playingFlag & dataFlag) != 0) {
            return 2;
        } else if ((cancelledFlag & dataFlag) != 0) {
            return 3;
        } else if ((completedFlag & dataFlag) != 0) {
            return 4;
        }
        return 0;
    }

    @Override
    public synchronized void setSubTaskStatus(int dataFlag, int newStatus) {
        // Clearing the bits from all four words first leaves the mask in exactly one word, or in
        // none for status 0: moving bit 2 to playing turns pendingFlag 3 into 1 and playingFlag 0
        // into 2.
        pendingFlag &= ~dataFlag;
        playingFlag &= ~dataFlag;
        cancelledFlag &= ~dataFlag;
        completedFlag &= ~dataFlag;

        switch (newStatus) {
            case 1:
                pendingFlag |= dataFlag;
                break;
            case 2:
                playingFlag |= dataFlag;
                break;
            case 4:
                completedFlag |= dataFlag;
                break;
            case 3:
                cancelledFlag |= dataFlag;
                break;
            case 0:
                break;
            default:
                // By this point the bits are already cleared, so an unknown status leaves the
                // sub-task in the reset state 0 as well as throwing.
                throw new IllegalArgumentException("unkown status");
        }
    }

    @Override
    public String getEventLEDAction() {
        return eventLedAction;
    }

    @Override
    public int getEventLEDLength() {
        return eventLedLength;
    }

    @Override
    public long getExpireTimeMillis() {
        return expireTimeMillis;
    }

    @Override
    public void setExpireTimeMillis(long expireTimeMillis) {
        // Changes only the command; nothing in the builder's Bundle is updated.
        this.expireTimeMillis = expireTimeMillis;
    }

    @Override
    public Object getId() {
        return id;
    }

    @Override
    public String getMediaResourceKey() {
        return mediaResourceKey;
    }

    @Override
    public String getMediaURL() {
        return mediaUrl;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    @Override
    public String getStateLEDAction() {
        return stateLedAction;
    }

    @Override
    public String getTTSText() {
        return ttsText;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public synchronized boolean hasEventLED() {
        // Presence checks read dataFlag under the lock, because modifyTTSText and
        // modifyStateLEDAction can set bits after build.
        return (dataFlag & 1) != 0;
    }

    @Override
    public synchronized boolean hasMediaResourceKey() {
        return (dataFlag & 0x10) != 0;
    }

    @Override
    public synchronized boolean hasMediaURL() {
        return (dataFlag & 8) != 0;
    }

    @Override
    public synchronized boolean hasStateLED() {
        return (dataFlag & 2) != 0;
    }

    @Override
    public synchronized boolean hasTTS() {
        return (dataFlag & 4) != 0;
    }

    @Override
    public String toString() {
        return "OutputCommandImpl [mTimeStamp=" + timestamp + ", mDataFlag="
                + dataFlag + ", mPendingFlag=" + pendingFlag
                + ", mPlayingFlag=" + playingFlag + ", mCancelledFlag="
                + cancelledFlag + ", mCompleteFlag=" + completedFlag
                + ", mPriority=" + priority + ", mEventLedAction="
                + eventLedAction + ", mEventLedLength=" + eventLedLength
                + ", mStateLEDAction=" + stateLedAction + ", mTTSText="
                + ttsText + ", mMediaURL=" + mediaUrl + ", mMediaResourceKey="
                + mediaResourceKey + ", mStartTimeMillis=" + startTimeMillis
                + ", mExpiredTimeMillis=" + expireTimeMillis + ", mType=" + type
                + ", mId=" + id + ", mAudioFocusType=" + audioFocusType
                + ", mOnTTSFinishedCallback=" + onTtsFinishedCallback
                + ", mExtraData=" + executionData + "]";
    }

    @Override
    public synchronized void modifyTTSText(String newText) {
        // TextUtils.isEmpty rejects both null and the empty string.
        if (TextUtils.isEmpty(newText)) {
            throw new IllegalArgumentException("new text is null");
        }
        ttsText = newText;
        // Sets the TTS bit even when build did not, then moves it back to pending, so a TTS
        // sub-task already completed or cancelled is scheduled again; for example, completedFlag 4
        // loses bit 4 and pendingFlag gains it.
        dataFlag |= 4;
        setSubTaskStatus(4,
                1);
    }

    @Override
    public synchronized void modifyStateLEDAction(String newAction) {
        if (TextUtils.isEmpty(newAction)) {
            throw new IllegalArgumentException("newAction is null");
        }
        stateLedAction = newAction;
        // Same pattern for the state LED: bit 2 is set and returned to pending whatever its
        // earlier status.
        dataFlag |= 2;
        setSubTaskStatus(2,
                1);
    }
}
