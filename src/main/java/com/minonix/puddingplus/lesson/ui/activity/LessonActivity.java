/*
 * Lists lessons a page at a time with pull-to-refresh and load-more. load records the requested
 * page and asks the presenter; the presenter answers through bilingualTopSuccess or
 * bilingualTopError. A success on page 1 replaces the list and a later page appends to it, then
 * load-more stays enabled only while fewer lessons than the server total are held. An error steps
 * page back so the failed page is asked for again. LessonAdapter reads the shared lessons list
 * directly and shows a lock mark on locked lessons, and tapping a lesson opens
 * LessonDetailActivity unless it is locked.
 */
package com.minonix.puddingplus.lesson.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.HomePageCateItem;
import com.minonix.puddingplus.bean.LessonInfoData;
import com.minonix.puddingplus.common.view.RefreshLayout;
import com.minonix.puddingplus.lesson.presenter.LessonActivityPresenter;
import com.minonix.puddingplus.lesson.presenter.LessonActivityPresenterImpl;
import com.minonix.puddingplus.lesson.ui.view.LessonActivityView;

import java.util.ArrayList;
import java.util.List;
import com.minonix.appcommon.network.ErrorCodeData;

/**
 * All bilingual lessons with the baby's stars, a page at a time; a lesson opens its detail, a
 * locked one only tells that it is locked.
 */
public class LessonActivity extends PlusBaseActivity implements LessonActivityView {
    /**
     * Number of lessons asked for in each request.
     */
    private static final int PAGE_SIZE = 20;

    private RefreshLayout mSwipeLayout;
    private LinearLayout mEmptyLayout;
    private TextView mErrorMsg;
    private LessonActivityPresenter presenter;
    private final List<HomePageCateItem> lessons = new ArrayList<>();
    private LessonAdapter adapter;
    /**
     * The page most recently requested; success and error callbacks use it to decide between
     * replacing and appending.
     */
    private int page = 1;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LessonActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.title_lesson);
        mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe);
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        mErrorMsg = (TextView) findViewById(R.id.error_msg);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new LessonAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the lesson list are ignored, so get never goes out of range.
                if (position >= lessons.size()) {
                    return;
                }
                HomePageCateItem lesson = lessons.get(position);
                if (lesson.isLocked()) {
                    Toaster.show(R.string.lesson_locked);
                } else {
                    // The title is passed along and becomes the detail screen's action bar title
                    // when it is not empty.
                    LessonDetailActivity.launch(LessonActivity.this, lesson.getId(), lesson.getTitle());
                }
            }
        });
        mSwipeLayout.setColorSchemeResources(R.color.refresh_color, R.color.refresh_color);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(1);
            }
        });
        mSwipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                load(page + 1);
            }
        });
        // load needs presenter, which attachPresenter sets, so attachPresenter must already have
        // run by this point.
        showLoading("");
        load(1);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_lesson;
    }

    @Override
    protected void attachPresenter() {
        presenter = new LessonActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    private void load(int page) {
        // Stored before the request so the callback knows which page answered; a refresh and a
        // load-more sent together both write this field, and the later one wins.
        this.page = page;
        presenter.getLessonList(page, PAGE_SIZE);
    }

    /**
     * Clears the initial loading dialog and both swipe indicators, whichever of them started the
     * request.
     */
    private void finishLoading() {
        hideLoading();
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
    }

    @Override
    public void bilingualTopSuccess(LessonInfoData data) {
        finishLoading();
        // Page 1 replaces the list, so a pull-to-refresh never duplicates rows.
        if (page == 1) {
            lessons.clear();
        }
        // Example with a total of 45: page 1 brings 20 lessons (20 < 45, so more can load), page 2
        // brings 40, and page 3 brings 5 for 45 in all, which is not below 45, so load-more turns
        // off. An empty or null page also turns it off.
        if (data.getList() != null) {
            lessons.addAll(data.getList());
        }
        // Another page is asked for only while fewer lessons than the total are shown.
        mSwipeLayout.setCanLoad(data.getList() != null && !data.getList().isEmpty()
                && lessons.size() < data.getTotal());
        adapter.notifyDataSetChanged();
        // The empty view shows only when no lessons are held, and its text goes back to the
        // no-lesson message, replacing any earlier error text.
        mEmptyLayout.setVisibility(lessons.isEmpty() ? View.VISIBLE : View.GONE);
        mErrorMsg.setText(R.string.not_net_lesson);
    }

    @Override
    public void bilingualTopError(ApiException e) {
        finishLoading();
        // A failed page does not count: if page 2 fails, page falls back to 1 and the next
        // load-more asks for 2 again. A failed page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        // With lessons already listed, they stay on screen and only the toast reports the failure;
        // the error text appears only over an empty list.
        if (lessons.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // NET_BAD_CODE selects the network message; any other error, or a null one, selects
            // the service message.
            mErrorMsg.setText(e != null && e.getErrorCode() == ErrorCodeData.NET_BAD_CODE
                    ? R.string.not_bad_net_error : R.string.service_error_lesson);
        }
        Toaster.show(R.string.loading_failed);
    }

    private class LessonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lessons.size();
        }

        @Override
        public Object getItem(int position) {
            return lessons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new row is inflated only when none is given.
            View view = convertView != null ? convertView : LayoutInflater.from(LessonActivity.this)
                    .inflate(R.layout.item_lesson, parent, false);
            HomePageCateItem lesson = lessons.get(position);
            ImageLoadUtil.showImageForUrl(lesson.getImg(), (ImageView) view.findViewById(R.id.item_img),
                    R.drawable.img_english_default);
            ((TextView) view.findViewById(R.id.item_title)).setText(lesson.getTitle());
            ((RatingBar) view.findViewById(R.id.item_star)).setRating(lesson.getStar());
            // The lock mark uses the same isLocked test as the click handler, so every marked row
            // is one that refuses to open.
            view.findViewById(R.id.item_lock).setVisibility(lesson.isLocked() ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
