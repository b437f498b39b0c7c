package com.minonix.puddingplus.video.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.minonix.puddingplus.R;

/**
 * Views of one quick-reply tag (item_emotion): its text, the content row and the overlay that
 * covers the row.
 */
public class EmojiTextHolder {

    public TextView voiceText;
    public View layoutContent;
    public View emojiTextAnim;

    public EmojiTextHolder(View view) {
        voiceText = (TextView) view.findViewById(R.id.voice_text);
        layoutContent = view.findViewById(R.id.layout_content);
        emojiTextAnim = view.findViewById(R.id.emoji_text_anim);
    }
}
