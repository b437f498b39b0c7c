/*
 * Draws a flat list of FilterResourceItem rows and remembers one selected age and one selected
 * module, each set by a setDefault method or a tap. A cell is highlighted when its id equals the
 * selection for its own content type, so a default item need not be the same object as a row's. A
 * tap goes to onContentClick, which updates the selection, redraws every row and calls the
 * listener. setItems redraws but the setDefault methods do not, so they should come before
 * setItems or be followed by a redraw.
 */
package com.minonix.puddingplus.home.ui.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minonix.puddingplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the resource filter: section titles (type 0), selectable cells (type 1) and an empty
 * separator (type 2). A cell is an age (content type 4) or a module (content type 5). Tapping an
 * age selects it and reports it; tapping a module selects it and, once an age is selected,
 * reports the pair as the choice.
 */
public class FilterResourceBaseAdapter extends RecyclerView.Adapter<FilterResourceBaseAdapter.Holder> {

    /**
     * getItemViewType returns these row types as they stand.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_LINE = 2;

    /**
     * Only 4 is tested: any other content type, 0 included, counts as a module.
     */
    public static final int CONTENT_TYPE_AGE = 4;
    public static final int CONTENT_TYPE_MODULE = 5;

    private final LayoutInflater inflater;
    private final OnFilterResoutceFrmgmentListener listener;
    private List<FilterResourceItem> items = new ArrayList<>();
    /**
     * Null until a default is set or a cell is tapped.
     */
    private FilterContentItem selectedAge;
    private FilterContentItem selectedContent;

    public FilterResourceBaseAdapter(Context context, OnFilterResoutceFrmgmentListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public FilterResourceItem getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<FilterResourceItem> items) {
        // The list is kept, not copied; null becomes empty.
        this.items = items == null ? new ArrayList<FilterResourceItem>() : items;
        notifyDataSetChanged();
    }

    public void setDefaultAgeItem(FilterContentItem item) {
        selectedAge = item;
    }

    public void setDefaultContentItem(FilterContentItem item) {
        selectedContent = item;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Titles and separators share the title layout, so every layout used must hold tv_filter
        // for Holder.
        int layout = viewType == TYPE_CONTENT ? R.layout.item_filter_content : R.layout.item_filter_title;
        return new Holder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FilterResourceItem item = getItem(position);
        if (item.getType() != TYPE_CONTENT) {
            holder.text.setText(item.getTitle());
            // Holders are reused, so a cell's old listener must be cleared.
            holder.itemView.setOnClickListener(null);
            return;
        }
        final FilterContentItem content = item.getContentItem();
        holder.text.setText(content.getContent());
        FilterContentItem selected = content.getContentType() == CONTENT_TYPE_AGE ? selectedAge : selectedContent;
        // Example: a default age with id 3 highlights the age cell with id 3, while a module cell
        // with id 3 is checked against selectedContent.
        holder.text.setSelected(selected != null && selected.getId() == content.getId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick(content);
            }
        });
    }

    private void onContentClick(FilterContentItem content) {
        if (content.getContentType() == CONTENT_TYPE_AGE) {
            selectedAge = content;
            // A full redraw is needed to unhighlight the previous cell.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onAgeItemClick(content);
            }
        } else {
            selectedContent = content;
            notifyDataSetChanged();
            // A module tapped before any age is only highlighted; onOk waits for an age.
            if (listener != null && selectedAge != null) {
                listener.onOk(selectedAge, content);
            }
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_filter);
        }
    }

    public interface OnFilterResoutceFrmgmentListener {

        /**
         * Called with the selected age and the module just tapped.
         */
        void onOk(FilterContentItem ageItem, FilterContentItem moduleItem);

        /**
         * Called on every age tap, even a repeat of the selected one.
         */
        void onAgeItemClick(FilterContentItem item);
    }

    /**
     * One row: a title or separator carries text, a cell carries its content item.
     */
    public static class FilterResourceItem {
        /**
         * type is fixed; a row built with a title has a null contentItem, and one built with an
         * item a null title.
         */
        private final int type;
        private String title;
        private FilterContentItem contentItem;

        public FilterResourceItem(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public FilterResourceItem(int type, FilterContentItem contentItem) {
            this.type = type;
            this.contentItem = contentItem;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public FilterContentItem getContentItem() {
            return contentItem;
        }
    }

    /**
     * An age or a module that can be chosen: its id (the age, or the module id) and its label.
     */
    public static class FilterContentItem implements Parcelable {
        private int id;
        private String content;
        /**
         * Left 0 by the constructor until setContentType is called.
         */
        private int contentType;

        public FilterContentItem(int id, String content) {
            this.id = id;
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in this order and must be read back in the same order.
            dest.writeInt(id);
            dest.writeString(content);
            dest.writeInt(contentType);
        }

        protected FilterContentItem(Parcel in) {
            id = in.readInt();
            content = in.readString();
            contentType = in.readInt();
        }

        /**
         * CREATOR is how Parcel rebuilds items, through the Parcel constructor.
         */
        public static final Creator<FilterContentItem> CREATOR = new Creator<FilterContentItem>() {
            @Override
            public FilterContentItem createFromParcel(Parcel source) {
                return new FilterContentItem(source);
            }

            @Override
            public FilterContentItem[] newArray(int size) {
                return new FilterContentItem[size];
            }
        };
    }
}
