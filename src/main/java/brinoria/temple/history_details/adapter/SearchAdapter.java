/*
 * Backs a search suggestion list, showing each HistoryOption's label in a search_item row with a
 * font loaded from assets. It extends BaseAdapter directly, so the number of rows is simply the
 * size of the items list. For each row, the item and the id are both its position rather than the
 * option object.
 */
package brinoria.temple.history_details.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import brinoria.temple.history_details.R;
import brinoria.temple.history_details.model.HistoryOption;

public class SearchAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<HistoryOption> items;
    Typeface typeface;
    public SearchAdapter(Context context, ArrayList<HistoryOption> items) {
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the HistoryOption; a caller that needs the option must
        // index into items with it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface=Typeface.createFromAsset(context.getAssets(),"baamini.ttf");
        // A new row is inflated on every call and the view passed in is replaced.
        view=inflater.inflate(R.layout.search_item,null);
        TextView prodname =view.findViewById(R.id.product_name);
        prodname.setText(items.get(position).getLabel());
        prodname.setTypeface(typeface);
        return view;
    }
}
