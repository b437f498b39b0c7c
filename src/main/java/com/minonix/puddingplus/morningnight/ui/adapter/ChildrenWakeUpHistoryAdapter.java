/*
 * Adapts a growing list of children's music history entries to list rows. Entries arrive only
 * through addAllItems, which creates the list on first use, appends and refreshes. Each row shows
 * the title and, when PlayUtil reports that entry playing, an animated play icon in place of the
 * cover. Its favourite icon is selected from the entry's flag, and taps on it go to the
 * ActivityCallBack set by the host.
 */
package com.minonix.puddingplus.morningnight.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.ChildrenMusicHistoryData;
import com.minonix.puddingplus.common.view.CircleImageView;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;

import java.util.ArrayList;
import java.util.List;

public class ChildrenWakeUpHistoryAdapter extends BaseAdapter{
	/**
	 * Null until the first addAllItems; getCount reports 0 until then.
	 */
	private List<ChildrenMusicHistoryData> items;
	private LayoutInflater inflater;
	/**
	 * Optional; while it is null, taps on the favourite icon do nothing.
	 */
	private ActivityCallBack callBack;

	public ChildrenWakeUpHistoryAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the live field, not a copy, so changes made through it show up in the rows; it is
	 * null before any items are added.
	 */
	public List<ChildrenMusicHistoryData> getItems() {
		return items;
	}

	/**
	 * Empties the list but does not call notifyDataSetChanged, so rows already shown stay until
	 * the next refresh.
	 */
	public void clear(){
		if(items != null){
			items.clear();
		}
	}
	
	/**
	 * Appends rather than replaces; a null argument makes ArrayList.addAll throw.
	 */
	public void addAllItems(List<ChildrenMusicHistoryData> items) {
		if(this.items == null){
			this.items = new ArrayList<ChildrenMusicHistoryData>();
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void setActivityCallBack(ActivityCallBack callBack){
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CollectioViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// stored in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.item_children_music_history, null);
			holder = new CollectioViewHolder();
			holder.cover = (CircleImageView) view.findViewById(R.id.iv_cover);
			holder.playIcon = (ImageView) view.findViewById(R.id.iv_play);
			holder.content = (TextView) view.findViewById(R.id.tv_content);
			holder.collection = (ImageView) view.findViewById(R.id.im_collection);
			view.setTag(holder);
		} else {
			holder = (CollectioViewHolder) view.getTag();
		}
		final ChildrenMusicHistoryData item = items.get(position);
		if (PlayUtil.isPlaying(item.getPid(), item.getSrcid())) {
			holder.playIcon.setVisibility(View.VISIBLE);
			holder.cover.setVisibility(View.GONE);
			// The play icon's drawable is cast to AnimationDrawable; setOneShot(false) makes it
			// loop for as long as the row shows the playing state.
			AnimationDrawable animationDrawable = (AnimationDrawable) holder.playIcon.getDrawable();
			if (animationDrawable != null) {
				animationDrawable.setOneShot(false);
				animationDrawable.start();
			}
		} else {
			holder.playIcon.setVisibility(View.GONE);
			holder.cover.setVisibility(View.VISIBLE);
		}
		// Both branches set the state because a recycled row may still carry the previous entry's
		// selection.
		if(item.isFavoride()){
			holder.collection.setSelected(true);
		}else{
			holder.collection.setSelected(false);
		}
		holder.content.setText(item.getTitle());
		// A new listener is set on each bind and captures this row's final item, so a recycled
		// view reports the entry it now shows.
		holder.collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callBack != null){
					callBack.onCollection(item);
				}
			}
		});
		return view;
	}
	
	static class CollectioViewHolder {
        public CircleImageView cover;
		public ImageView playIcon;
		public TextView content;
		public ImageView collection;
	}

	/**
	 * Implemented by the host to handle favourite taps; the adapter never changes the favourite
	 * flag itself.
	 */
	public interface ActivityCallBack{
		public void onCollection(ChildrenMusicHistoryData item);
	}
}
