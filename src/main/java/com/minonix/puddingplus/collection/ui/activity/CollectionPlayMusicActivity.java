/*
 * Lists the current robot's favourites and lets the user play or remove them. onCreate binds the
 * views, sets up the DAO and shows the local rows; onResume then asks the cloud, and a reply
 * rewrites the local rows before they are read back. Every change to the rows goes through
 * showRows, which refills the one items list that the adapter and both click listeners read. A
 * long press confirms first, then deletes in the cloud and, only after that succeeds, locally.
 */
package com.minonix.puddingplus.collection.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ApiUtil;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.appcommon.util.Toaster;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.base.PlusBaseActivity;
import com.minonix.puddingplus.bean.CollectionDeleteReq;
import com.minonix.puddingplus.bean.CollectionReponseData;
import com.minonix.puddingplus.bean.CollectionResponse;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.JuanReqData;
import com.minonix.puddingplus.collection.model.CollectionModel;
import com.minonix.puddingplus.collection.model.CollectionModelImpl;
import com.minonix.puddingplus.collection.model.dao.CollectionPlayMusicManager;
import com.minonix.puddingplus.collection.model.dao.PlayMusicCollection;
import com.minonix.puddingplus.collection.model.dao.PlayMusicCollectionDao;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.dialog.CustomDialog;
import com.minonix.puddingplus.playlist.ui.activity.PlayListActivity;
import com.minonix.puddingplus.playlist.ui.activity.PlayPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites of the current robot. The copy kept in the local database shows at once; each
 * time the screen is shown the cloud list is fetched and replaces it. A tap plays the favourite.
 */
public class CollectionPlayMusicActivity extends PlusBaseActivity {

    private CollectionModel model;
    private PlayMusicCollectionDao dao;
    /**
     * Final on purpose: the adapter and the click listeners index this list, so showRows refills
     * it in place instead of replacing it.
     */
    private final List<PlayMusicCollection> items = new ArrayList<>();
    private CollectionAdapter adapter;
    private View emptyLayout;
    private TextView errorMsg;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CollectionPlayMusicActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_collection_play_music;
    }

    @Override
    protected void attachPresenter() {
        model = new CollectionModelImpl(this);
    }

    @Override
    protected void detachPresenter() {
        model = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(R.string.collection_title);
        findViewById(R.id.butn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyLayout = findViewById(R.id.empty_layout);
        errorMsg = (TextView) findViewById(R.id.error_msg);
        ListView listView = (ListView) findViewById(R.id.collection_lv);
        adapter = new CollectionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added here, so the clicked position indexes items directly.
                play(items.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmRemove(items.get(position));
                // Returning true consumes the long press, so the item is not also played as a tap.
                return true;
            }
        });
        // The DAO must be set before the first loadLocal call below, which queries it.
        dao = CollectionPlayMusicManager.getInstance(getApplicationContext()).getPlayMusicCollectionDao();
        showRows(loadLocal());
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestCollections();
    }

    /**
     * Only rows whose user id and master id match the logged-in user and current robot are shown;
     * with no login data the list is empty rather than null.
     */
    private List<PlayMusicCollection> loadLocal() {
        LoginData loginData = AccountUtil.getLoginData();
        if (loginData == null) {
            return new ArrayList<>();
        }
        // Without a chosen master, getCurrentMasterId falls back to the account's first master, so
        // the filter follows whichever robot that is.
        return dao.queryBuilder()
                .where(PlayMusicCollectionDao.Properties.Userid.eq(loginData.getUserId()),
                        PlayMusicCollectionDao.Properties.Masterid.eq(AccountUtil.getCurrentMasterId()))
                .list();
    }

    private void requestCollections() {
        JuanReqData req = new JuanReqData();
        req.setMainctl(AccountUtil.getCurrentMasterId());
        model.getCollectionList(req, new CommonResponseCallback.Listener<CollectionReponseData>() {
            @Override
            public void onResponse(BaseResponse<CollectionReponseData> response) {
                // A finished screen or an empty reply changes nothing, so the rows already shown
                // stay.
                if (isFinishing() || response == null || response.getData() == null) {
                    return;
                }
                saveLocal(response.getData().getList());
                // Reading back from the database, rather than showing the reply, keeps the screen
                // in the same shape as every other refresh.
                showRows(loadLocal());
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                if (isFinishing()) {
                    return;
                }
                ApiException e = ApiUtil.getApiException(error);
                if (e != null && e.getErrorDesc() != null) {
                    Toaster.show(e.getErrorDesc());
                }
                // The network error text replaces the empty text only when nothing is listed; a
                // non-empty cached list stays without a message.
                if (items.isEmpty()) {
                    errorMsg.setText(R.string.not_bad_net_error);
                }
            }
        });
    }

    /**
     * The cloud list replaces the rows of this user and robot.
     */
    private void saveLocal(List<CollectionResponse> list) {
        // The old rows are deleted before the null checks, so a reply with a null list leaves this
        // user's and robot's local copy empty.
        dao.deleteInTx(loadLocal());
        if (list == null || AccountUtil.getLoginData() == null) {
            return;
        }
        List<PlayMusicCollection> rows = new ArrayList<>();
        // Each cloud item becomes one local row through the PlayMusicCollection constructor.
        for (CollectionResponse response : list) {
            rows.add(new PlayMusicCollection(response));
        }
        dao.insertInTx(rows);
    }

    private void showRows(List<PlayMusicCollection> rows) {
        items.clear();
        items.addAll(rows);
        // The adapter reads items directly, so it must be told after every refill or the list view
        // shows stale rows.
        adapter.notifyDataSetChanged();
        emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // Resets the message to the empty text after each load, replacing any network error text
        // an earlier failure set.
        errorMsg.setText(R.string.collection_empty);
    }

    private void confirmRemove(final PlayMusicCollection item) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.collection_title);
        // The favourite's title is formatted into the confirmation text.
        dialog.setMessage(getString(R.string.collection_remove_confirm, item.getTitle()));
        dialog.setConfirm(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                remove(item);
            }
        });
        dialog.setCancel(R.string.butn_cancel, null);
        dialog.show();
    }

    /**
     * Removes the favourite from the cloud, then from the local copy.
     */
    private void remove(final PlayMusicCollection item) {
        CollectionDeleteReq req = new CollectionDeleteReq();
        ArrayList<Integer> ids = new ArrayList<>();
        // A missing favourite id is sent as 0.
        ids.add(item.getFavoriteid() == null ? 0 : item.getFavoriteid());
        req.setIds(ids);
        model.collectionDelete(req, new CommonResponseCallback.Listener<Object>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                // The success toast shows even when the screen is finishing; only the local delete
                // and refresh are skipped then.
                Toaster.show(R.string.collection_canceled_success);
                if (!isFinishing()) {
                    dao.delete(item);
                    showRows(loadLocal());
                }
            }
        }, new CommonResponseCallback.ErrorListener() {
            @Override
            public void onErrorResponse(Throwable error) {
                // On failure the local row is kept, so the list still matches the cloud.
                Toaster.show(R.string.collection_canceled_failed);
            }
        });
    }

    /**
     * Builds the HomePageCenterData the player screens take, mapping each null number to 0.
     */
    private void play(PlayMusicCollection item) {
        HomePageCenterData data = new HomePageCenterData();
        data.setId(item.getId() == null ? 0 : item.getId());
        data.setPid(item.getPid() == null ? 0 : item.getPid());
        data.setTitle(item.getTitle());
        data.setUrl(item.getUrl());
        data.setAct("leaf");
        data.setLength(item.getLength() == null ? 0 : item.getLength());
        data.setFavoriteId(item.getFavoriteid() == null ? 0 : item.getFavoriteid());
        data.setSrc(item.getResdb());
        data.setCateImageUrl(item.getThumb());
        // Example: a favourite with id null and pid 37 gets id 0, so it opens the play list with
        // id 37 and act "tag"; one with id 12 and pid 5 opens the play page with act "leaf".
        if (data.getId() == 0) { // a whole play list: rid 0, its category in pid
            data.setId(data.getPid());
            data.setAct("tag");
            PlayListActivity.startPlayListActivity(this, data, true);
            return;
        }
        PlayPageActivity.startPlayPageActivity(this, data, item.getCatetoryName(), true, false);
    }

    private class CollectionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PlayMusicCollection getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since the rows carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused and only its texts and cover are reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_collection_play_music, parent, false);
            }
            PlayMusicCollection item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_category)).setText(item.getCatetoryName());
            // The default cover is passed along for rows whose thumb cannot be shown.
            ImageLoadUtil.showImageForUrl(item.getThumb(), (ImageView) convertView.findViewById(R.id.iv_cover),
                    R.drawable.cover_play_default);
            return convertView;
        }
    }
}
