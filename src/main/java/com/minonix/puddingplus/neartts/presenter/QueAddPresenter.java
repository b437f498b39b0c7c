/*
 * Presenter contract for adding or editing a single question-and-answer entry.
 */
package com.minonix.puddingplus.neartts.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.neartts.ui.view.QueAndAnsActivityView;

public interface QueAddPresenter extends Presenter<QueAndAnsActivityView> {

  /**
   * id is used only when isEditType is true.
   */
  void responseSave(String question, String response, boolean isEditType, int id);

}
