/*
 * Shows a list of quick replies as tags in a flow layout and sends the tapped reply as TTS through
 * the presenter. The first list comes from the presenter's local data when the view is created.
 * The update button asks the presenter for 10 responses. A result from a manual load replaces the
 * tags at once. A result from an automatic load is held as pending and shown on the next update
 * click. After a successful send, the registered listener receives the reply's name.
 */
package com.minonix.puddingplus.video.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.minonix.appcommon.network.ApiException;
import com.minonix.appcommon.network.ErrorCodeData;
import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.appcommon.util.Toaster;
import com.minonix.applogcat.MLog;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.ChatResponseData;
import com.minonix.puddingplus.common.Util;
import com.minonix.puddingplus.common.view.FlowLayout;
import com.minonix.puddingplus.common.view.TagAdapter;
import com.minonix.puddingplus.common.view.TagFlowLayout;
import com.minonix.puddingplus.video.presenter.ResponseFragmentPresenter;
import com.minonix.puddingplus.video.presenter.ResponseFragmentPresenterImpl;
import com.minonix.puddingplus.video.ui.view.ResponseFragmentView;
import com.minonix.puddingplus.video.ui.viewholder.EmojiTextHolder;

import java.util.List;

/**
 * 快速回复列表
 */
public class ResponseFragment extends BaseVideoFragment implements ResponseFragmentView {

    /**
     * Told the name of a reply after a successful send, except when the reply's type is "1". It
     * may be null, and then nothing is notified.
     */
    private OnTagClick tagClickListener;
    private ResponseFragmentPresenter presenter;
    @Bind(R.id.flow_layout)
    TagFlowLayout mFlowLayout;
    private List<ChatResponseData> localResponses;// 当前列表显示的数据
    private List<ChatResponseData> remoteResponses;// 网络获取的最新数据
    private TagAdapter<ChatResponseData> tagAdapter;
    /**
     * True after an automatic load has stored responses that are not yet on screen. The next
     * update click then shows those responses instead of loading again.
     */
    private boolean pendingUpdate;
    private EditText inputView;

    @Override
    protected int getLayoutResID() {
        return R.layout.item_emotions_text;
    }

    @Override
    protected void attachPresenter() {
        // onViewCreated reads presenter, so this must have run before onViewCreated.
        presenter = new ResponseFragmentPresenterImpl(getActivity());
        presenter.attachView(this);
    }

    @Override
    protected void detachPresenter() {
        presenter.detachView();
        presenter = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the presenter returns null, showTags returns without building an adapter. Later
        // refreshes then stop early, because tagAdapter is still null.
        localResponses = presenter.initLocResponse();
        showTags(localResponses);
    }

    public void setOnTagClick(OnTagClick tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    private void showTags(List<ChatResponseData> responses) {
        // mFlowLayout is null until the views are bound, and nothing is built in that case.
        if (null == mFlowLayout || null == responses) {
            return;
        }
        // Each call builds a fresh adapter over the given list and replaces any earlier one.
        tagAdapter = new TagAdapter<ChatResponseData>(responses) {
            @Override
            public View getView(FlowLayout parent, int position, ChatResponseData data) {
                return createTagView(parent, position, data);
            }

            public View createTagView(FlowLayout parent, int position, ChatResponseData data) {
                // The icon comes from localResponses while the text comes from the adapter's item.
                // The two agree because refreshResponses hands localResponses itself to the
                // adapter.
                ChatResponseData responseData = localResponses.get(position);
                View tagView = mLayoutInflater.inflate(R.layout.item_emotion, mFlowLayout, false);
                ImageView voiceFlag = (ImageView) tagView.findViewById(R.id.voice_flag);
                loadIcon(voiceFlag, responseData.getIcon());
                EmojiTextHolder holder = new EmojiTextHolder(tagView);
                holder.voiceText.setText(data.getName());
                // The animation overlay is given the height and width that Util reports for the
                // content layout, so it matches the text block.
                int height = Util.getViewHeight(holder.layoutContent);
                int width = Util.getViewWidth(holder.layoutContent);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.emojiTextAnim.getLayoutParams();
                params.height = height;
                params.width = width;
                holder.emojiTextAnim.setLayoutParams(params);
                tagView.setTag(holder);
                return tagView;
            }

        };

        mFlowLayout.setAdapter(tagAdapter);
        // clicklistener
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes localResponses, which is the list the adapter shows. Any
                // exception, such as an out-of-range index, is printed instead of thrown. The
                // click is always reported as handled.
                try {
                    ChatResponseData data = localResponses.get(position);
                    MLog.logd("ResponseFragment", "快速回复:" + data.getName());
                    sendTTS(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }
        });
    }

    private void loadIcon(ImageView icon, String url) {
        // With an empty url or a null view, the icon keeps the visibility it had when inflated.
        if (!TextUtils.isEmpty(url) && null != icon) {
            icon.setVisibility(View.VISIBLE);
            ImageLoadUtil.showImageForUrl(url, icon);
        }
    }

    @OnClick(R.id.update)
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.update:
                // With no fetched data, the click loads. With fetched data that is pending, the
                // click shows it without a network call. With fetched data that is not pending,
                // the click loads again. For example, after an automatic load of 10 items, the
                // first click shows them. refreshResponses then clears remoteResponses, so the
                // next click loads again.
                if (null == remoteResponses || remoteResponses.isEmpty()) {
                    loadChatResponses(false);
                } else {
                    if (pendingUpdate) {
                        refreshResponses(remoteResponses);
                    } else {
                        loadChatResponses(false);
                    }
                }
                break;
        }
    }

    private void sendTTS(ChatResponseData data) {
        if (null != data) {
            Toaster.show(R.string.sending_tts);
            presenter.sendTTSText(data);
        }
    }

    private void loadChatResponses(boolean isAuto) {
        // Requests 10 responses. isAuto comes back unchanged in loadChatResponseSuccess and
        // decides whether the result is shown or held.
        presenter.loadChatResponse(10, isAuto);
    }

    private void refreshResponses(List<ChatResponseData> responses) {
        // An empty or null list is ignored, so the current tags stay on screen.
        if (null == responses || responses.isEmpty()) {
            MLog.logd("ResponseFragment", "update emoji response data is null,break update");
            return;
        }
        if (null == tagAdapter) {
            MLog.logd("ResponseFragment", "update emoji response adapter is null,break update");
            return;
        }

        // localResponses is swapped before notifying, so clicks and createTagView index the new
        // data. remoteResponses is cleared afterwards, so the next update click fetches again.
        localResponses = responses;
        tagAdapter.notifyDataChanged(localResponses);
        mFlowLayout.onChanged();
        remoteResponses = null;
    }

    public void setInputView(EditText inputView) {
        this.inputView = inputView;
    }

    @Override
    public void sendMasterCmdSuccess(ChatResponseData data) {
        Toaster.show(R.string.send_success);
        // Replies of type "1" (compared case-insensitively) are sent without notifying the
        // listener.
        if (null != data && !"1".equalsIgnoreCase(data.getType())
                && null != tagClickListener) {
            tagClickListener.onTag(data.getName());
        }
    }

    @Override
    public void sendMasterCmdError(ApiException e) {
        if (null != e) {
            // The error code is looked up in ErrorCodeData. When the lookup gives no text, or the
            // exception is null, a generic failure toast is shown.
            String errorMsg = ErrorCodeData.getErrorMsg(e.getErrorCode());
            if (!TextUtils.isEmpty(errorMsg)) {
                Toaster.show(errorMsg);
            } else {
                Toaster.show(R.string.send_fail);
            }
        } else {
            Toaster.show(R.string.send_fail);
        }
    }

    // 获取回复列表
    @Override
    public void loadChatResponseSuccess(List<ChatResponseData> responses, boolean isAuto) {
        // The result is stored before the empty check. A null or empty result therefore makes the
        // next update click load again, and pendingUpdate is left unchanged.
        remoteResponses = responses;
        if (null == remoteResponses || remoteResponses.isEmpty()) {
            Toaster.show(R.string.load_tts_fail);
            return;
        }
        // An automatic load only marks its data as pending. A manual load shows its data at once
        // and clears the pending flag.
        if (isAuto) {
            pendingUpdate = true;
        } else {
            pendingUpdate = false;
            refreshResponses(remoteResponses);
        }
    }


    @Override
    public void loadChatResponseError(ApiException e) {
        // A failed load leaves remoteResponses and pendingUpdate as they were.
        Toaster.show(R.string.load_tts_fail);
    }

    /**
     * Callback that receives the name of a reply after it has been sent successfully.
     */
    public interface OnTagClick {
        public void onTag(String tag);
    }
}
