/*
 * Feeds a list of HistoryItem entries to an Android list view, one row per item, in list order.
 * Each row is inflated from list_row only when no recycled view is offered. getView then loads the
 * item's image into the thumbnail with Glide, shows the title and stores the item id in the title
 * view's tag.
 */
package brinoria.temple.history_details.Activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brinoria.temple.history_details.R;

public class HistoryListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<HistoryItem> items;

    public HistoryListAdapter(Activity activity, List<HistoryItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Returns the row position, not the item's id field; the id is carried in the title view's tag
     * instead.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.inflater == null) {
            // Looked up on the first getView call and kept for all later rows.
            this.inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        }
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_row, null);
        }
        ImageView imageView = convertView.findViewById(R.id.thumbnail);
        TextView titl = convertView.findViewById(R.id.title);
        HistoryItem item = this.items.get(position);
        com.bumptech.glide.Glide.with(this.activity).load(item.getImageUrl()).centerCrop().placeholder(R.drawable.brinoria_name_logo).error(R.drawable.brinoria_name_logo).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(imageView);
        titl.setText(item.getTitle());
        // Stored as a string so it can be read back from the title view, e.g. id 42 becomes "42".
        titl.setTag("" + item.getId());
        return convertView;
    }
}
