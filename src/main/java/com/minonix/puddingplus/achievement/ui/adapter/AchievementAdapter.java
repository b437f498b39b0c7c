/*
 * Adapts a flat list of AchievementItem rows to the achievement RecyclerView. Each row's type
 * picks both its layout in onCreateViewHolder and how onBindViewHolder reads its data. So the data
 * must be of the class the type expects: AchievementHeadItem for 0, AchievementTitleItem for 1,
 * BabyAchievementModule or null for 2 to 4, and nothing for the rest. A single Holder class serves
 * every layout. A view whose id the inflated layout lacks is null, so the binding for each type
 * must touch only views that its layout has.
 */
package com.minonix.puddingplus.achievement.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minonix.appcommon.util.ImageLoadUtil;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.achievement.ui.activity.AchievementDetailActivity;
import com.minonix.puddingplus.bean.BabyAchievementModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the achievement screen: 0 the baby's head, 1 a module title, 2, 3, 4 the words,
 * sentences and listening learnt, 5 and 6 spacers. A module title with something learnt opens
 * that module's detail.
 */
public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.Holder> {

    private final Context context;
    /**
     * The adapter's own copy of the rows. Only setItems changes it, so a caller's list is never
     * kept.
     */
    private final List<AchievementItem> items = new ArrayList<>();

    public AchievementAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AchievementItem> list) {
        items.clear();
        // A null list just clears the rows.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type doubles as the view type, so RecyclerView reuses a holder only for rows of
        // the same type.
        return items.get(position).type;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Types 2 to 4 share one content layout. Every other type, including 5, 6 and any unknown
        // value, gets the spacer.
        switch (viewType) {
            case 0:
                layout = R.layout.item_achievement_head;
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
        AchievementItem item = items.get(position);
        switch (item.type) {
            case 0:
                AchievementHeadItem head = (AchievementHeadItem) item.data;
                ImageLoadUtil.setCropBitmap(head.img, holder.image, R.drawable.icon_baby_avatar_default);
                holder.title.setText(head.nick);
                holder.content.setText(head.age);
                // The star count fills the format argument of achievement_star.
                holder.star.setText(context.getString(R.string.achievement_star, head.star));
                // A null level leaves just the label followed by a space.
                holder.level.setText(context.getString(R.string.title_achievement_level_title)
                        + " " + (head.level == null ? "" : head.level));
                holder.description.setText(head.desc);
                break;
            case 1:
                final AchievementTitleItem title = (AchievementTitleItem) item.data;
                holder.image.setImageResource(title.icon);
                holder.title.setText(title.title);
                holder.arrow.setVisibility(title.total > 0 ? View.VISIBLE : View.GONE);
                // A module with nothing learnt gets a null listener, which also clears any
                // listener left on a reused holder.
                holder.itemView.setOnClickListener(title.total <= 0 ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail with the module's request name, and with the module's
                        // title as the screen title.
                        AchievementDetailActivity.launch(context, title.getType(), title.title);
                    }
                });
                break;
            case 2:
            case 3:
            case 4:
                BabyAchievementModule module = (BabyAchievementModule) item.data;
                // Words share one line, separated by four spaces; sentences and listening items
                // get one per line. Example: a list of cat and dog shows as "cat    dog" for type
                // 2 and on two lines for types 3 and 4.
                String separator = item.type == 2 ? "    " : "\n";
                holder.content.setText(module == null || module.getList() == null
                        ? "" : TextUtils.join(separator, module.getList()));
                break;
            default:
                // Converts dp to pixels: 12 for type 6 and 8 otherwise. On a density of 3.0 that
                // gives 36 or 24 pixels, with the cast dropping any fraction.
                holder.itemView.setMinimumHeight((int) (context.getResources().getDisplayMetrics().density
                        * (item.type == 6 ? 12 : 8)));
                break;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView content;
        TextView star;
        TextView level;
        TextView description;
        View arrow;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_img);
            title = (TextView) itemView.findViewById(R.id.item_title);
            content = (TextView) itemView.findViewById(R.id.item_content);
            star = (TextView) itemView.findViewById(R.id.tv_star);
            level = (TextView) itemView.findViewById(R.id.tv_level);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            arrow = itemView.findViewById(R.id.arrow);
        }
    }

    /**
     * A row: its type and what it shows (a head, a title, a module or nothing).
     */
    public static class AchievementItem {
        final int type;
        /**
         * Must be of the class its type expects, because onBindViewHolder casts it without
         * checking.
         */
        final Object data;

        public AchievementItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public static class AchievementHeadItem {
        final String img;
        final String nick;
        final String age;
        final int star;
        final String level;
        final String desc;

        public AchievementHeadItem(String img, String nick, String age, int star, String level,
                String desc) {
            this.img = img;
            this.nick = nick;
            this.age = age;
            this.star = star;
            this.level = level;
            this.desc = desc;
        }
    }

    /**
     * The title of one module; exactly one of word, sentence and listen is true.
     */
    public static class AchievementTitleItem {
        /**
         * The number learnt in the module. Above 0 it shows the arrow and makes the row open the
         * detail.
         */
        final int total;
        /**
         * A drawable resource id set on the row image.
         */
        final int icon;
        final String title;
        final boolean word;
        final boolean sentence;
        final boolean listen;

        public AchievementTitleItem(int total, int icon, String title, boolean word, boolean sentence,
                boolean listen) {
            this.total = total;
            this.icon = icon;
            this.title = title;
            this.word = word;
            this.sentence = sentence;
            this.listen = listen;
        }

        /**
         * The module's name in the detail request: "word", "sentence" or "listen".
         */
        String getType() {
            // word wins when it is true, then sentence. Otherwise the result is "listen", even
            // when all three flags are false.
            return word ? "word" : (sentence ? "sentence" : "listen");
        }
    }
}
