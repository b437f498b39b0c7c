package com.minonix.puddingplus.video.ui.view;

import com.minonix.appcommon.base.BaseView;

/**
 * The TTS history reads the local database only, so it has no callbacks of its own.
 */
public interface TTSHistoryFragmentView extends BaseView {
}
