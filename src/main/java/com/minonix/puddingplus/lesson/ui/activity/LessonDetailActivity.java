/*
 * Shows one lesson's exercises, each as a text row, a page at a time with pull-to-refresh and
 * load-more. launch puts the lesson id and name into the intent; onCreate reads them back, using
 * the name as the title. load records the page and asks the presenter for that page of the lesson.
 * topDetailSuccess turns each exercise into one string in rows, replacing rows on page 1 and
 * appending on later pages; topDetailError steps the page back. An ArrayAdapter shows rows
 * directly.
 */
package com.minonix.puddingplus.lesson.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.CourseDetailItem;
import com.minonix.puddingplus.bean.LessonDetailData;
import com.minonix.puddingplus.common.view.RefreshLayout;
import com.minonix.puddingplus.lesson.presenter.LessonDetailActivityPresenter;
import com.minonix.puddingplus.lesson.presenter.LessonDetailActivityPresenterImpl;
import com.minonix.puddingplus.lesson.ui.view.LessonDetailActivityView;

import java.util.ArrayList;
import java.util.List;
import com.minonix.appcommon.network.ErrorCodeData;

/**
 * What the baby did in one lesson's exercises, a page at a time: each exercise with its answers.
 */
public class LessonDetailActivity extends PlusBaseActivity implements LessonDetailActivityView {
    private static final int PAGE_SIZE = 20;

    private RefreshLayout mSwipeLayout;
    private LinearLayout mEmptyLayout;
    private TextView mErrorMsg;
    private LessonDetailActivityPresenter presenter;
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * -1 when the intent has no id extra; that value is still sent with every request.
     */
    private int lessonId;
    private int page = 1;

    public static void launch(Context context, int id, String name) {
        Intent intent = new Intent(context, LessonDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys "id" and "name" must match the ones launch writes.
        lessonId = getIntent().getIntExtra("id", -1);
        String name = getIntent().getStringExtra("name");
        // A missing or empty name falls back to the generic detail title.
        setActionBarTitle(TextUtils.isEmpty(name) ? getString(R.string.title_lesson_detail) : name);
        mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe);
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        mErrorMsg = (TextView) findViewById(R.id.error_msg);
        // The adapter is backed by rows itself, so rows are changed in place and then
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<>(this, R.layout.item_lesson_detail, R.id.item_content, rows);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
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
        showLoading("");
        load(1);
    }

    @Override
    protected int getLayoutResID() {
        // Uses the same layout as the lesson list, which supplies the swipe, empty_layout,
        // error_msg and list ids looked up in onCreate.
        return R.layout.activity_lesson;
    }

    @Override
    protected void attachPresenter() {
        presenter = new LessonDetailActivityPresenterImpl(this);
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    private void load(int page) {
        // Stored first so the callbacks know whether to replace or append; the lesson id sent is
        // the one read in onCreate.
        this.page = page;
        presenter.getLessonDetail(lessonId, page, PAGE_SIZE);
    }

    private void finishLoading() {
        hideLoading();
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
    }

    @Override
    public void topDetailSuccess(LessonDetailData data) {
        finishLoading();
        // Page 1 replaces all rows.
        if (page == 1) {
            rows.clear();
        }
        List<CourseDetailItem> items = data.getList();
        if (items != null) {
            for (CourseDetailItem item : items) {
                // Example: an exercise named "A" with answers ["x", "y"] becomes "A\nx\ny". With
                // no answer list, or answers that join to an empty string, the row is just the
                // name.
                String answers = item.getList() == null ? "" : TextUtils.join("\n", item.getList());
                rows.add(TextUtils.isEmpty(answers) ? item.getName() : item.getName() + "\n" + answers);
            }
        }
        // Each exercise makes exactly one row, so rows.size() counts exercises and can be compared
        // with the server total. An empty or null page turns load-more off.
        mSwipeLayout.setCanLoad(items != null && !items.isEmpty() && rows.size() < data.getTotal());
        adapter.notifyDataSetChanged();
        // The empty view shows only when there are no rows, and its text goes back to the
        // no-lesson message.
        mEmptyLayout.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        mErrorMsg.setText(R.string.not_net_lesson);
    }

    @Override
    public void topDetailError(ApiException e) {
        finishLoading();
        // The failed page is given back, so the next load-more asks for the same page again.
        if (page > 1) {
            page--;
        }
        // Rows already shown stay in place; the error text is set only when nothing is listed, and
        // the toast always appears.
        if (rows.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mErrorMsg.setText(e != null && e.getErrorCode() == ErrorCodeData.NET_BAD_CODE
                    ? R.string.not_bad_net_error : R.string.service_error_lesson);
        }
        Toaster.show(R.string.loading_failed);
    }
}
