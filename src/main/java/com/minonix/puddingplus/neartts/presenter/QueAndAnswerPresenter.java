/*
 * Presenter contract for the question-and-answer list screen: paged loading and deletion by id.
 */
package com.minonix.puddingplus.neartts.presenter;

import com.minonix.appcommon.base.Presenter;
import com.minonix.puddingplus.neartts.ui.view.QueAndAnswerActivityView;

import java.util.List;

public interface QueAndAnswerPresenter extends Presenter<QueAndAnswerActivityView> {

  /**
   * start is the offset of the first entry and count is the page size.
   */
  void responseList(int start, int count);

  void responseDel(List<Integer> ids);

}
