package com.minonix.puddingplus.update.ui.view;

import com.minonix.appcommon.base.BaseView;

/**
 * 升级确认对话框界面的View
 */
public interface UpgradeDialogActivityView extends BaseView {
}
