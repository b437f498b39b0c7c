/*
 * Builds the rows of a course detail page from a flat list of CourseDetailViewBean, where each
 * bean's type picks both the inflated layout and the way it is bound. addBean appends to the list
 * and removeAll empties it, and each redraws the whole list. onCreateViewHolder and
 * onBindViewHolder switch on the same type numbers, so a new row type has to be added to both.
 */
package com.minonix.puddingplus.lesson.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.CourseDetailItem;
import com.minonix.puddingplus.bean.CourseDetailViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a course: 0 the head (picture, name, stars, description), 1 a section title
 * (nameType 1 words, 2 sentences, 3 listening), 2 the words, 3 the sentences, 4 the listening
 * items, 5 and 6 spacers.
 */
public class CourseDetailAdapter extends RecyclerView.Adapter<CourseDetailAdapter.Holder> {

    private final Context context;
    /**
     * Owned by the adapter. Callers add beans only through addBean, so a caller's list is copied
     * in rather than kept.
     */
    private final List<CourseDetailViewBean> beans = new ArrayList<>();

    public CourseDetailAdapter(Context context) {
        this.context = context;
    }

    public void removeAll() {
        beans.clear();
        notifyDataSetChanged();
    }

    public void addBean(List<CourseDetailViewBean> list) {
        if (list != null) {
            beans.addAll(list);
        }
        // Runs even for a null list, so the view still redraws when nothing was added.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return beans.get(position).getType();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Types 2, 3 and 4 share one content layout and differ only in what is joined into its
        // text. Types 5, 6 and any unknown type fall to the spacer layout.
        switch (viewType) {
            case 0:
                layout = R.layout.item_course_head;
                break;
            case 1:
                layout = R.layout.item_course_title;
                break;
            case 2:
            case 3:
            case 4:
                layout = R.layout.item_course_content;
                break;
            default:
                layout = R.layout.item_course_space;
                break;
        }
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CourseDetailViewBean bean = beans.get(position);
        // Each case touches only the Holder fields its row type uses. Type 0 sets image, name,
        // content and star, type 1 sets name and image, types 2 to 4 set content, and spacers set
        // only itemView.
        switch (bean.getType()) {
            case 0:
                ImageLoadUtil.showImageForUrl(bean.getImg(), holder.image, R.drawable.img_english_default);
                holder.name.setText(bean.getName());
                holder.content.setText(bean.getDescription());
                // There is always at least one star to draw: a starTotal of 0 or less gives 1
                // star, while 5 gives 5.
                holder.star.setNumStars(Math.max(bean.getStarTotal(), 1));
                holder.star.setRating(bean.getStar());
                break;
            case 1:
                holder.name.setText(bean.getName());
                // Only nameType 1 and 2 have their own icons. Any other value, 3 or not, gets the
                // ear icon.
                holder.image.setImageResource(bean.getNameType() == 1 ? R.drawable.icon_word
                        : bean.getNameType() == 2 ? R.drawable.icon_short : R.drawable.icon_ear);
                break;
            case 2:
                // Words sit on one line, four spaces apart, while sentences and listening items
                // below go one per line.
                holder.content.setText(join(bean.getWord(), "    "));
                break;
            case 3:
                holder.content.setText(join(bean.getSentence(), "\n"));
                break;
            case 4:
                holder.content.setText(join(bean.getListen(), "\n"));
                break;
            default:
                // The height is converted from dp to pixels. At density 2.0 a type 6 spacer is 2 ×
                // 12 = 24 px and any other spacer is 2 × 8 = 16 px.
                holder.itemView.setMinimumHeight((int) (context.getResources().getDisplayMetrics().density
                        * (bean.getType() == 6 ? 12 : 8)));
                break;
        }
    }

    private static String join(CourseDetailItem item, String separator) {
        // Returns an empty string for a missing item or a missing list, so a row without data
        // shows blank text.
        return item == null || item.getList() == null ? "" : TextUtils.join(separator, item.getList());
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView content;
        RatingBar star;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_img);
            name = (TextView) itemView.findViewById(R.id.item_title);
            content = (TextView) itemView.findViewById(R.id.item_content);
            star = (RatingBar) itemView.findViewById(R.id.item_star);
        }
    }
}
