/*
 * Loads the baby achievement summary and turns it into the rows the achievement screen displays.
 * getBabyAchievement sends a JuanReqData through AchievementModel. The success callback sums the
 * word, sentence and listen totals. It shows the empty state when that sum is zero or no data
 * arrived, and otherwise passes the rows built by buildAchievementItems. Errors are converted by
 * ApiUtil and forwarded, and both callbacks first check that a view is still attached.
 */
package com.minonix.puddingplus.achievement.presenter;

import android.content.Context;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.base.BasePresenter;
import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.achievement.model.AchievementModel;
import com.minonix.puddingplus.achievement.model.AchievementModelImpl;
import com.minonix.puddingplus.achievement.ui.adapter.AchievementAdapter;
import com.minonix.puddingplus.achievement.ui.view.AchievementActivityView;
import com.minonix.puddingplus.bean.BabyAchievementData;
import com.minonix.puddingplus.bean.BabyAchievementModule;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class AchievementActivityPresenterImpl extends BasePresenter<AchievementActivityView>
        implements AchievementActivityPresenter {
  /**
   * Bound to the context given at construction and used for every request this presenter makes.
   */
  private AchievementModel model;

  public AchievementActivityPresenterImpl(Context context) {
    this.model = new AchievementModelImpl(context);
  }


  @Override
  public void getBabyAchievement() {
    // No fields are set on the request here before it is sent.
    JuanReqData req = new JuanReqData();
    model.getBabyAchievement(req, new CommonResponseCallback.Listener<BabyAchievementData>() {
      @Override
      public void onResponse(BaseResponse<BabyAchievementData> response) {
        // Any exception thrown while building rows or calling the view is printed and swallowed,
        // so the view then gets neither a success nor an empty callback.
        try {
          // The view may detach while the request is in flight; with no view the response is
          // dropped.
          if (getActivityView() != null) {
            if (response != null && response.getData() != null) {
              // Missing modules count as zero: word 12, sentence null and listen 0 sum to 12 and
              // show the list, while all null or all zero shows the empty state.
              int totalCount=0;
              BabyAchievementData data=response.getData();
              BabyAchievementModule wordModule=data.getWord();
              BabyAchievementModule sentenceModule=data.getSentence();
              BabyAchievementModule listenModule=data.getListen();
              if(wordModule!=null){
                totalCount+=wordModule.getTotal();
              }
              if(sentenceModule!=null){
                totalCount+=sentenceModule.getTotal();
              }
              if(listenModule!=null){
                totalCount+=listenModule.getTotal();
              }
              // A zero sum shows the empty state even when all three modules are present.
              if(totalCount==0){
                getActivityView().getBabyAchievementEmpty();
              }else {
                // Rows are built only after the total check, so buildAchievementItems never runs
                // for an empty result.
                getActivityView()
                        .getBabyAchievementSuccess(buildAchievementItems(response.getData()));
              }
            } else {
              // A null response or null data is treated like a zero total, not as an error.
              getActivityView().getBabyAchievementEmpty();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, new CommonResponseCallback.ErrorListener() {
      @Override
      public void onErrorResponse(Throwable error) {
        // ApiUtil turns the raw Throwable into the ApiException the view expects.
        if (getActivityView() != null) {
          ApiException e = ApiUtil.getApiException(error);
          getActivityView().getBabyAchievementError(e);
        }
      }
    });
  }

  /**
   * 生成成就Item
   *
   * @param data 数据结果
   */
  private List<AchievementAdapter.AchievementItem> buildAchievementItems(BabyAchievementData data) {
    // Each AchievementItem pairs an int row kind with its payload: 0 the head item, 1 a title
    // item, 2, 3 and 4 the word, sentence and listen modules, and 5 and 6 rows with no payload.
    List<AchievementAdapter.AchievementItem> list = new ArrayList<>();
    // With null data the method returns an empty list.
    if (data != null) {
      //头部成就信息单元
      BabyInfoData babyInfoData =
              AccountUtil.getCurrentBabyInfoData(AccountUtil.getCurrentMasterId());
      AchievementAdapter.AchievementHeadItem
              headItem;
      // Profile fields come from the current master's baby; if none is found, the head still shows
      // star, level and description, with a null image, name and age.
      if (babyInfoData != null) {
        headItem = new AchievementAdapter.AchievementHeadItem(babyInfoData.getImg(),
                babyInfoData.getNickname(), babyInfoData.getAge(), data.getStar(), data.getLevel(),
                data.getDescription());
      } else {
        headItem =
                new AchievementAdapter.AchievementHeadItem(null, null, null, data.getStar(),
                        data.getLevel(), data.getDescription());
      }
      // With all three modules present and non-zero, the list has 13 rows in the order 0, 6, 1, 5,
      // 2, 6, 1, 5, 3, 6, 1, 5, 4.
      list.add(new AchievementAdapter.AchievementItem(0,
              headItem));
      //中间方块
      list.add(new AchievementAdapter.AchievementItem(6,
              null));
      // Each module section follows one pattern: a title row, a kind-5 row only when the total is
      // non-zero, then the module row; a null module adds no rows, but the kind-6 row after it is
      // still added.
      BabyAchievementModule word = data.getWord();
      if (word != null) {
        //学习单词title
        String studyWordTitle =
                BaseApplication.mApp.getResources().getString(R.string.study_word_count, word
                        .getTotal());
        // A zero total swaps the count text for a separate string resource, while the numeric
        // total still goes into the title item.
        if (word.getTotal() == 0) {
          studyWordTitle =
                  BaseApplication.mApp.getResources().getString(R.string.has_not_study_word_count);
        }
        // Exactly one of the three booleans is true, in word, sentence, listen order, marking
        // which module the title belongs to.
        AchievementAdapter.AchievementTitleItem titleItem =
                new AchievementAdapter.AchievementTitleItem(word.getTotal(),
                        R.drawable.icon_word, studyWordTitle, true, false, false);
        list.add(new AchievementAdapter.AchievementItem(1, titleItem));
        // A zero total skips the kind-5 row, so word total 0 gives a kind-1 row followed directly
        // by the kind-2 row.
        if (word.getTotal() != 0) {
          //中间方块
          list.add(new AchievementAdapter.AchievementItem(
                  5, null));
        }
        // The module row is added even when its total is zero.
        list.add(new AchievementAdapter.AchievementItem(
                2, word));
      }
      //中间方块
      list.add(new AchievementAdapter.AchievementItem(6,
              null));
      BabyAchievementModule sentence = data.getSentence();
      if (sentence != null) {
        //学习句子title
        String studySentenceTitle =
                BaseApplication.mApp.getResources().getString(R.string.study_sentence_count,
                        sentence.getTotal());
        if (sentence.getTotal() == 0) {
          studySentenceTitle =
                  BaseApplication.mApp.getResources().getString(
                          R.string.has_not_study_sentence_count);
        }
        AchievementAdapter.AchievementTitleItem titleItem =
                new AchievementAdapter.AchievementTitleItem(sentence.getTotal(),
                        R.drawable.icon_short, studySentenceTitle, false, true, false);
        list.add(new AchievementAdapter.AchievementItem(1, titleItem));
        if (sentence.getTotal() != 0) {
          //中间方块
          list.add(new AchievementAdapter.AchievementItem(
                  5, null));
        }
        list.add(new AchievementAdapter.AchievementItem(
                3, sentence));
      }
      //中间方块
      list.add(new AchievementAdapter.AchievementItem(6,
              null));
      BabyAchievementModule listen = data.getListen();
      // The listen total is formatted through DateUtil.getListenStr before it goes into the title,
      // while the word and sentence counts are inserted as plain numbers.
      if (listen != null) {
        //学习听力title
        String studyListenTitle =
                BaseApplication.mApp.getResources().getString(R.string.study_listen_count,
                        DateUtil.getListenStr(listen.getTotal()));
        if (listen.getTotal() == 0) {
          studyListenTitle =
                  BaseApplication.mApp.getResources().getString(R.string.has_not_study_listen_count);
        }
        AchievementAdapter.AchievementTitleItem titleItem =
                new AchievementAdapter.AchievementTitleItem(listen.getTotal(),
                        R.drawable.icon_ear, studyListenTitle, false, false, true);
        list.add(new AchievementAdapter.AchievementItem(1, titleItem));
        if (listen.getTotal() != 0) {
          //中间方块
          list.add(new AchievementAdapter.AchievementItem(
                  5, null));
        }
        // No kind-6 row follows the listen section, so the list ends with the listen module row
        // or, when listen is null, with a kind-6 row.
        list.add(new AchievementAdapter.AchievementItem(
                4, listen));
      }
    }
    // Returns a new list on each call; with non-null data it always holds at least the head row
    // and three kind-6 rows.
    return list;
  }
}
