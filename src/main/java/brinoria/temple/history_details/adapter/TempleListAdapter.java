/*
 * Displays temple names in custom_temple rows from a list of HistoryItem entries, setting each
 * details string in a font loaded from assets. The number of rows and item lookup come from
 * ArrayAdapter over the list given to super.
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

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.R;
import brinoria.temple.history_details.model.HistoryItem;

public class TempleListAdapter extends ArrayAdapter<HistoryItem> {
    LayoutInflater inflater;
    ArrayList<HistoryItem> items;
    public TempleListAdapter(Context context, int resource, ArrayList<HistoryItem> items, List<String> strings) {
        super(context, resource, items);
        ArrayList<HistoryItem> counts = new ArrayList<>();
        this.context=context;
        this.items=items;


    }
    /**
     * Declared after the constructor but assigned inside it; the order of field declarations does
     * not matter here.
     */
    Context context;
    Typeface typeface;
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface=Typeface.createFromAsset(context.getAssets(),"baamini.ttf");
        // A new row is inflated with no parent on every call, and the passed-in view is replaced.
        view=inflater.inflate(R.layout.custom_temple,null);
        TextView list=view.findViewById(R.id.txttemple);
        // The details value is set directly, so unlike TempleAdapter a null value reaches setText
        // unchanged rather than as the text "null".
        list.setText(items.get(position).getDetails());
        list.setTypeface(typeface);
        RelativeLayout frm = view.findViewById(R.id.list_frame);
        RelativeLayout frm1 = view.findViewById(R.id.list_frame1);
        return view;
    }
}
