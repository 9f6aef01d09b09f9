/*
 * Binds HistoryItem rows to the custom_list layout for a ListView: each row shows an item's
 * details text in a font loaded from assets, a circular image found by drawable name, and a count
 * line. The number of rows comes from the counts list, while the text and image come from items at
 * the same position. The two lists are read in parallel, so items must hold at least as many
 * entries as counts.
 */
package brinoria.temple.history_details.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.R;
import brinoria.temple.history_details.model.HistoryItem;

public class CountAdapter extends ArrayAdapter<HistoryItem> {
    LayoutInflater inflater;
    Context context;
    Typeface typeface;
    ArrayList<HistoryItem> items;
    ArrayList<HistoryItem> counts=new ArrayList<>();

    public CountAdapter(Context context, int resource, ArrayList<HistoryItem> items, ArrayList<HistoryItem> counts,List<String> strings) {
        super(context, resource, items);
        ArrayList<HistoryItem> counts2 = new ArrayList<>();
        this.context=context;
        this.items=items;
        this.counts=counts;


    }
    @Override
    public int getCount() {
        // The length is taken from counts, not from the items list given to the superclass. For
        // example, with 3 counts and 2 items, getView for row 2 throws IndexOutOfBoundsException.
        return counts.size();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated and the font is loaded again on every call; the view passed in
        // is replaced rather than filled.
        inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface=Typeface.createFromAsset(context.getAssets(),"baamini.ttf");
        view=inflater.inflate(R.layout.custom_list,null);
        TextView list=view.findViewById(R.id.txtlist);
        CircleImageView image=view.findViewById(R.id.cimage);
        RelativeLayout frm = view.findViewById(R.id.list_frame);
        RelativeLayout frm1 = view.findViewById(R.id.list_frame1);
        RelativeLayout re = view.findViewById(R.id.rell);
        TextView count_comments = view.findViewById(R.id.count_comments);





        list.setText(""+items.get(position).getDetails());
        list.setTypeface(typeface);
        // The count is read from counts at the same position and shown before a fixed label
        // suffix, so a count of 5 shows as 5 followed by that label.
        count_comments.setText(counts.get(position).count+" தகவல்கள்");
        // getIdentifier resolves "package:drawable/category" to a resource id and returns 0 when
        // no drawable has that name.
        image.setImageResource(context.getResources().getIdentifier(context.getPackageName()+":drawable/"+items.get(position).getCategory(), null,null));



        return view;
    }
}
