/*
 * Shows one course's detail as a RecyclerView list and lets the user start the course. onCreate
 * reads the course id and builds the views, which shows loading and asks the presenter for the
 * detail. The presenter answers through getLessonDetailSuccess, which flattens the data into typed
 * rows for CourseDetailAdapter, or through getLessonDetailError, which shows the empty layout and
 * a toast. Leaving by either back path posts a CourseRefreshEvent first.
 */
package com.minonix.puddingplus.lesson.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.CourseDetailData;
import com.minonix.puddingplus.bean.CourseDetailItem;
import com.minonix.puddingplus.bean.CourseDetailViewBean;
import com.minonix.puddingplus.common.view.RefreshLayout;
import com.minonix.puddingplus.event.CourseRefreshEvent;
import com.minonix.puddingplus.lesson.presenter.CourseDetailActivityPresenter;
import com.minonix.puddingplus.lesson.presenter.CourseDetailActivityPresenterImpl;
import com.minonix.puddingplus.lesson.ui.adapter.CourseDetailAdapter;
import com.minonix.puddingplus.lesson.ui.view.CourseDetailActivityView;
import com.minonix.puddingplus.utils.GoBackListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailsActivity extends PlusBaseActivity implements CourseDetailActivityView {


  @Bind(R.id.recycle_view)
  RecyclerView mRecycleView;

  @Bind(R.id.swipe) RefreshLayout mSwipeLayout;

  @Bind(R.id.star_play_course) TextView mStarPlayCourse;

  @Bind(R.id.error_msg) TextView mErrorMsg;


  @Bind(R.id.empty_layout) LinearLayout mEmptyLayout;
  

  
  
  CourseDetailAdapter adapter;
  CourseDetailActivityPresenter presenter;
  
  /**
   * Id of the course shown, read from the "id" extra; it is -1 when the extra is absent.
   */
  private int courseId;
  private int page = 1;
  
  public static void launch(Context context,int id){
	  Intent intent = new Intent(context,CourseDetailsActivity.class);
	  intent.putExtra("id", id);
	  context.startActivity(intent);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
      courseId = getIntent().getIntExtra("id", -1);
      if (TextUtils.isEmpty(String.valueOf(courseId))) {
    	  finish();
      } else {
          initViews();
          setActionBarTitle(R.string.course_detail_title);
          // The action bar's back action goes through the same exit path as the back key, so both
          // post the refresh event.
          setGoBackListener(new GoBackListener() {
              @Override
              public void goBack() {
                  exitWithRefreshEvent();
              }
          });
      }
  }

  /**
   * The swipe listener and the first load both go through refresh. The initial showLoading is
   * undone by finishRefresh in either result callback.
   */
  private void initViews() {
    
    mSwipeLayout.setProgressBackgroundColorSchemeResource(R.color.white);
    mSwipeLayout.setColorSchemeResources(R.color.refresh_color, R.color.refresh_color);
    mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refresh();
      }
    });
    adapter = new CourseDetailAdapter(this);
    mRecycleView.setAdapter(adapter);
    mRecycleView.setLayoutManager(new LinearLayoutManager(this));
    
    showLoading("");
    refresh();
  }



  @Override
  protected int getLayoutResID() {
    return R.layout.course_recyclerview_layout;
  }



  @Override
  protected void attachPresenter() {
	
	  presenter = new CourseDetailActivityPresenterImpl(this);
	  presenter.attachView(this);
	  
  }



  @Override
  protected void detachPresenter() {
	  presenter.detachView();
	  presenter = null;
  }


  /**
   *刷新
   */
  public void refresh() {
    page = 1;
    // While the layout is in its loading state, a pull only stops the refresh spinner and issues
    // no request, so no second load starts from here.
    if (mSwipeLayout.isLoading()) {
      mSwipeLayout.setRefreshing(false);
    } else {
      refreshData();
    }
  }

  /**
   * 刷新数据
   */
  public void refreshData() {
	 loadCourseDetail();
  }

    private void loadCourseDetail() {
        presenter.getCourseDetail(courseId);
    }

    @Override
    public void getLessonDetailSuccess(CourseDetailData data) {
        // The spinners are stopped before any branch, so every response ends the loading state,
        // even when the data is empty.
        finishRefresh();
        // With no data, the empty layout shows the no-network lesson text and the list is left
        // unchanged.
        if (data == null){
            mEmptyLayout.setVisibility(View.VISIBLE);
            mErrorMsg.setText(R.string.not_net_lesson);
            return;
        }else {
            mEmptyLayout.setVisibility(View.GONE);
        }
        // Rows are built in a fixed order: a type 0 header holding the course fields, a type 6
        // row, the word pair (type 1 with nameType 1, then type 2), a type 5 row, the sentence
        // pair (type 1 with nameType 2, then type 3), another type 5 row, and the listen pair
        // (type 1 with nameType 3, then type 4). Each pair is added only when its item and its
        // list exist. Word and listen also need a non-empty list, while sentence accepts an empty
        // one. For example, words and listens with no sentence give 0,6,1,2,5,5,1,4: eight rows.
        List<CourseDetailViewBean> beans = new ArrayList<>();

        CourseDetailViewBean headViewBean = new CourseDetailViewBean();
        headViewBean.setType(0);
        headViewBean.setDescription(data.getDescription());
        headViewBean.setName(data.getName());
        headViewBean.setImg(data.getImg());
        headViewBean.setStarTotal(data.getStarTotal());
        headViewBean.setStar(data.getStar());
        beans.add(headViewBean);

        CourseDetailViewBean tophead = new CourseDetailViewBean();
        tophead.setType(6);
        beans.add(tophead);

        if (data.getWord() != null && data.getWord().getList() != null && data.getWord().getList().size() > 0){
            CourseDetailViewBean bean0 = new CourseDetailViewBean();
            bean0.setType(1);
            bean0.setName(data.getWord().getName());
            bean0.setNameType(1);
            beans.add(bean0);

            CourseDetailItem word = data.getWord();
            CourseDetailViewBean bean1 = new CourseDetailViewBean();
            bean1.setType(2);
            bean1.setWord(word);
            beans.add(bean1);
        }

        CourseDetailViewBean midhead = new CourseDetailViewBean();
        midhead.setType(5);
        beans.add(midhead);

        if (data.getSentence() != null && data.getSentence().getList() != null){
            CourseDetailViewBean bean2 = new CourseDetailViewBean();
            bean2.setType(1);
            bean2.setName(data.getSentence().getName());
            bean2.setNameType(2);
            beans.add(bean2);

            CourseDetailItem sentence = data.getSentence();
            CourseDetailViewBean bean3 = new CourseDetailViewBean();
            bean3.setType(3);
            bean3.setSentence(sentence);
            beans.add(bean3);
        }


        CourseDetailViewBean lowerhead = new CourseDetailViewBean();
        lowerhead.setType(5);
        beans.add(lowerhead);

        if (data.getListen() != null && data.getListen().getList() != null && data.getListen().getList().size() > 0){

            CourseDetailViewBean bean4 = new CourseDetailViewBean();
            bean4.setType(1);
            bean4.setName(data.getListen().getName());
            bean4.setNameType(3);
            beans.add(bean4);

            CourseDetailItem listen = data.getListen();
            CourseDetailViewBean bean5 = new CourseDetailViewBean();
            bean5.setType(4);
            bean5.setListen(listen);
            beans.add(bean5);
        }

        // page is assigned only 1 in this class, so the new rows replace the old ones instead of
        // being appended.
        if (page == 1){
            adapter.removeAll();
        }
        adapter.addBean(beans);
    }

    @Override
    public void getLessonDetailError(ApiException e) {
        // The empty layout is shown on any error. Its message tells a network failure
        // (NET_BAD_CODE) apart from every other error code.
        finishRefresh();
        mEmptyLayout.setVisibility(View.VISIBLE);
        if (e.getErrorCode() == ErrorCodeData.NET_BAD_CODE){
            mErrorMsg.setText(R.string.not_bad_net_error);
        }else {
            mErrorMsg.setText(R.string.service_error_lesson);
        }

        if (e != null){
            // The toast prefers the locally mapped text for the error code and falls back to the
            // exception's own description when no mapping exists.
            String errorMsg = ErrorCodeData.getErrorMsg(e.getErrorCode());

            if (TextUtils.isEmpty(errorMsg)) {
                Toaster.show(e.getErrorDesc());
            } else {
                Toaster.show(errorMsg);
            }
        }
    }

    @Override
    public void playCourseSuccess() {
        Toaster.show(R.string.start_lesson);
    }

    @Override
    public void playCourseError(ApiException e) {
        if (e != null) {
            // Same lookup as the detail error, but the fallback is the generic service error
            // string, and no empty layout is shown.
            String errorMsg = ErrorCodeData.getErrorMsg(e.getErrorCode());
            if (TextUtils.isEmpty(errorMsg)) {
                Toaster.show(getString(R.string.service_error));
            } else {
                Toaster.show(errorMsg);
            }
        }
    }

    private void finishRefresh(){
        hideLoading();
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
    }

    @OnClick(R.id.star_play_course)
    public void playCourse(){
        if (!TextUtils.isEmpty(String.valueOf(courseId))) {
            presenter.playCourse(courseId);
        }
    }

    @Override
    public void onBackPressed() {
        exitWithRefreshEvent();
    }

    /**
     * Posting to the default EventBus before finish lets subscribers of CourseRefreshEvent react
     * as this screen closes.
     */
    private void exitWithRefreshEvent() {
        EventBus.getDefault().post(new CourseRefreshEvent());
        finish();
    }

}
