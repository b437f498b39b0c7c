/*
 * Lists growth-plan resources, showing each one's title, description, image and up to a fixed
 * number of keyword tags. setList replaces the contents and append adds more, and both trigger a
 * redraw. Each row view carries its resource as its tag, and one shared click listener reads that
 * tag to report the tapped resource to the listener given at construction.
 */
package com.minonix.puddingplus.growthplan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.GrowthPlanResource;

import java.util.ArrayList;
import java.util.List;

public class GrowthPlanListAdapter extends BaseAdapter{
    private Context         context;
    private List<GrowthPlanResource> resources;
    public GrowthPlanListAdapter(Context context,AdapterResourceClickListenner adapterResourceClickListener){
        this.context=context;
        // The adapter owns this list. Items passed in are copied into it, so the caller's lists
        // are never kept.
        resources=new ArrayList<>();
        this.resourceClickListener=adapterResourceClickListener;
    }
    public void setList(List<GrowthPlanResource> resources){
        // Clearing first and then reusing append means a null list leaves the adapter empty and
        // still refreshes it.
        this.resources.clear();
        append(resources);
    }
    public void append(List<GrowthPlanResource> resources){
        if(resources!=null){
            this.resources.addAll(resources);
        }
        // The redraw runs even when the list is null, so an empty append still refreshes the
        // views.
        notifyDataSetChanged();
    }
    public class ViewHolder{
        TextView title;
        TextView content;
        ImageView image;
        LinearLayout tagsLayout;
    }
    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_growth_plane_activity, null);
        }
        // The holder is not cached because the view's tag is used for the resource instead, so the
        // child views are looked up again on every bind.
        viewHolder = new ViewHolder();
        viewHolder.title= (TextView) convertView.findViewById(R.id.item_title);
        viewHolder.content= (TextView) convertView.findViewById(R.id.item_content);
        viewHolder.image= (ImageView) convertView.findViewById(R.id.item_img);
        viewHolder.tagsLayout= (LinearLayout) convertView.findViewById(R.id.ll_tags);
        GrowthPlanResource resource = resources.get(position);
        viewHolder.title.setText(resource.getTitle());
        viewHolder.content.setText(resource.getDes());
        // An empty title or description is hidden so that it takes no space in the row.
        viewHolder.title.setVisibility(TextUtils.isEmpty(resource.getTitle())? View.GONE:View.VISIBLE);
        viewHolder.content.setVisibility(TextUtils.isEmpty(resource.getDes())? View.GONE:View.VISIBLE);
        if(!TextUtils.isEmpty(resource.getImg())){
            Glide.with(context).load(resource.getImg()).placeholder(R.drawable.icon_home_default_01).into(viewHolder.image);
        }else{
            // Without an image URL the default drawable is set directly, so a recycled row does
            // not keep the previous item's picture.
            viewHolder.image.setImageResource(R.drawable.icon_home_default_01);
        }
        int tagViewsCount=viewHolder.tagsLayout.getChildCount();
        List<String> keywords=resource.getKeywords();
        // Keywords must be non-null here, or size() throws.
        int keywordsCount=keywords.size();
        // Loops over the tag views already in the layout, not over the keywords. Keywords beyond
        // the number of views are not shown, and spare views are hidden. For example, with 3 tag
        // views and 1 keyword, the first view shows it and the other two are set to GONE.
        for (int i=0;i<tagViewsCount;i++){
            TextView tagView= (TextView) viewHolder.tagsLayout.getChildAt(i);
            if(i<keywordsCount){
                tagView.setText(keywords.get(i));
                tagView.setVisibility(View.VISIBLE);
            }else{
                tagView.setVisibility(View.GONE);
            }
        }
        // Stores the bound resource so that the shared listener below can find it when the row is
        // tapped.
        convertView.setTag(resource);
        convertView.setOnClickListener(itemClickListener);
        return convertView;
    }

    private AdapterResourceClickListenner resourceClickListener;
    public interface AdapterResourceClickListenner{
        void onResourceItemOnClick(GrowthPlanResource resource);
    }
    /**
     * A single listener serves every row because it gets the resource from the clicked view's tag,
     * not from a position.
     */
    private View.OnClickListener itemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GrowthPlanResource resource= (GrowthPlanResource) v.getTag();
            if(null!=resourceClickListener)
                resourceClickListener.onResourceItemOnClick(resource);
        }
    };
}
