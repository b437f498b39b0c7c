/*
 * Shows a history of text-to-speech entries as rows in this LinearLayout, one inflated
 * item_tts_his row for each TTSContent with non-empty text. buildTTSContents replaces all rows
 * from a list, while buildSingle appends one row, optionally after clearing, and then trims the
 * oldest row through removeFirst. A tap on any row is passed to the OnClickListenerView.
 */
package com.minonix.puddingplus.neartts.ui.other;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.TTSContent;

import java.util.List;

public class TTSHisView extends LinearLayout {

    OnClickListenerView onClickListenerView;

    ITTSHisView ittsHisView;

    public TTSHisView(Context context) {
        super(context);
    }

    public TTSHisView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTSHisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be set before any row is tapped, because each row's click handler calls this listener
     * directly.
     */
    public void setOnClickListenerView(OnClickListenerView onClickListenerView) {
        this.onClickListenerView = onClickListenerView;
    }

    /**
     * Null or empty input keeps the current rows and only logs. Otherwise every row is replaced,
     * entries that createView rejects are skipped, and no size cap is applied here, so 15 valid
     * entries give 15 rows.
     */
    public void buildTTSContents(List<TTSContent> ttsContents) {
        if (ttsContents != null && !ttsContents.isEmpty()) {
            removeAllViews();
            for (TTSContent ttsContent : ttsContents) {
                View view = createView(ttsContent);
                if (view == null) {
                    MLog.logd("TTSHisView", "build view is null,continue");
                    continue;
                }
                addView(view);
            }
        } else {
            MLog.loge("TTSHisView", "build tts content data is null");
        }
    }

    public void buildSingle(TTSContent ttsContent, boolean isNeedClearAll) {
        if (isNeedClearAll) {
            MLog.loge("TTSHisView", "build single view with clear other all views");
            removeAllViews();
        }
        View view = createView(ttsContent);
        if (view != null) {
            addView(view);
        }
        // Runs after the add so the new row survives: 10 rows plus one gives 11, and the row at
        // index 0 is dropped, leaving 10. It runs even when no row was added.
        removeFirst();
    }

    /**
     * Returns null when the entry is null or its content is null or empty, and both callers skip a
     * null result.
     */
    private View createView(TTSContent ttsContent) {
        View view = null;
        if (ttsContent != null && !TextUtils.isEmpty(ttsContent.getContent())) {
            view = inflate(getContext(), R.layout.item_tts_his, null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListenerView.onClick();
                }
            });

            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String[] items = new String[] {"复制", "删除"};
                    // Returning true consumes the long press, so no tap is delivered after it.
                    return true;
                }
            });

            TextView textView = (TextView) view.findViewById(R.id.tts_content_history);
            textView.setText(ttsContent.getContent());

        }
        return view;
    }

    /**
     * Removes at most one row, the oldest at index 0, and only when there are more than 10 rows,
     * so 12 rows become 11.
     */
    public void removeFirst() {
        if(getChildCount() > 10) {
            removeViewAt(0);
        }
    }

    public void setIttsHisView(ITTSHisView ittsHisView) {
        this.ittsHisView = ittsHisView;
    }

    public interface OnClickListenerView {
        void onClick();
    }

    public interface ITTSHisView {
        void onDeleteItem();
    }
}
