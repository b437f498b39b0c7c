/*
 * Builds pager pages for MorningCallData items, each shown as a numbered step. The icon and the
 * description prefix are taken by page position from two three-entry tables, so pages past the
 * third get neither. A try area shows play or stop depending on whether PlayUtil's playing srcid
 * matches the page. It is visible only when showPlayIcon is set, and taps on it report the page
 * position to OnMorningCallActiviCallback.
 */
package com.minonix.puddingplus.morningnight.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.MorningCallData;
import com.minonix.puddingplus.common.adapter.BasePagerAdapter;
import com.minonix.puddingplus.playlist.ui.other.PlayUtil;

public class MorningCallPageAdapter extends BasePagerAdapter<MorningCallData> {

	/**
	 * False by default, so the try area is INVISIBLE and keeps its space. Changing it does not
	 * redraw pages already built.
	 */
	private boolean showPlayIcon;

	public void setShowPlayIcon(boolean showPlayIcon) {
		this.showPlayIcon = showPlayIcon;
	}

	private LayoutInflater inflater;
	/**
	 * One icon for each of the first three positions; later pages keep whatever image their view
	 * already holds.
	 */
	private int[] iconResIds = new int[] {R.drawable.children_music,
			R.drawable.children_talk, R.drawable.children_song };
	private Context context;
	private OnMorningCallActiviCallback listener;

	public void setOnCallBack(OnMorningCallActiviCallback listener){
		this.listener = listener;
	}

	/**
	 * Both arrays are filled in the constructor with three strings each, matched to the step at
	 * the same position.
	 */
	private String[] playTips = null;
	private String[] descriptions = null;
	public MorningCallPageAdapter(Context context) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		descriptions = new String[]{
				this.context.getString(R.string.step1_wake_up_des_start),
				this.context.getString(R.string.step2_wake_up_des_start),
				this.context.getString(R.string.step3_wake_up_des_start)};
		playTips = new String[]{
				this.context.getString(R.string.step1_wake_up_play_toast),
				this.context.getString(R.string.step2_wake_up_play_toast),
				this.context.getString(R.string.step3_wake_up_play_toast)};
	}

	/**
	 * Returns the array itself; the adapter never reads playTips, so these tips are for callers.
	 */
	public String[] getPlaTip(){
		return playTips;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mornig_call, null);
			holder = new ViewHolder();
			holder.imIcon = (ImageView) convertView.findViewById(R.id.imageview);
			holder.llTry = (LinearLayout) convertView.findViewById(R.id.ll_try);
			holder.imTry = (ImageView) convertView.findViewById(R.id.im_try);
			holder.tvStep = (TextView) convertView.findViewById(R.id.tv_step);
			holder.tvDes = (TextView) convertView.findViewById(R.id.tv_des);
			holder.tvTry = (TextView) convertView.findViewById(R.id.tv_try);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(position < iconResIds.length){
			holder.imIcon.setImageResource(iconResIds[position]);
		}
		final MorningCallData model = getItem(position);
		// Example: position 0 with title "Wake" gives the step string formatted with "1", then a
		// space, then "Wake".
		holder.tvStep.setText(context.getString(R.string.step, "" + (position + 1)) + " " + model.getTitle());
		String showDes = "";
		// Past the third position showDes stays empty and tvTry keeps its previous text.
		if(position < descriptions.length){
			showDes = descriptions[position];
			holder.tvTry.setText(context.getString(R.string.step_try) + showDes);
		}
		// The step's prefix goes in a coloured font span through Html.fromHtml, and the model's
		// description follows after a space.
		holder.tvDes.setText(Html.fromHtml("<font color=#26bef5>" + showDes + " </font>" + model.getDescription()));
		holder.llTry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != listener){
					listener.onTry(position);
				}
			}
		});
		// Only the srcid that is currently playing gets the stop image; the stopped case and every
		// other case show the play image.
		if (PlayUtil.getPlayingResId() == model.getSrcid()) {
			holder.imTry.setImageResource(R.drawable.morning_children_stop);
		} else if(PlayUtil.getStopedResId() == model.getSrcid()){
			holder.imTry.setImageResource(R.drawable.morning_children_play);
		} else {
			holder.imTry.setImageResource(R.drawable.morning_children_play);
		}
		if (showPlayIcon) {
			holder.llTry.setVisibility(View.VISIBLE);
		} else {
			holder.llTry.setVisibility(View.INVISIBLE);
		}
		// Stores the model under a second tag key so the ViewHolder kept under the default tag is
		// not overwritten.
		convertView.setTag(R.id.tag_second, model);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView imIcon;
		public LinearLayout llTry;
		public ImageView imTry;
		public TextView tvStep;
		public TextView tvDes;
		public TextView tvTry;
	}

	public interface OnMorningCallActiviCallback{
		void onTry(int position);
	}
}
