/*
 * Renders district rows from HistoryItem entries into the custom_list layout, with the count line
 * and list_frame hidden, and starts the Districtsswipe screen when a row is tapped. Each getView
 * call inflates a fresh row and attaches a click listener that captures the row position. On a
 * click, the position is handed to LevelPreferences under two keys, and the item's details and id
 * travel as intent extras. The number of rows comes from the superclass, so it follows the items
 * list passed to the constructor.
 */
package brinoria.temple.history_details.adapter;

import android.content.Context;
import android.content.Intent;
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

import brinoria.temple.history_details.Activities.Districtsswipe;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class DistrictAdapter extends ArrayAdapter<HistoryItem> {
    /**
     * Set from the tapped item just before the intent is built; one field serves all rows, so it
     * holds the id of the most recent click.
     */
    int districtId;
    LayoutInflater inflater;
    Context context;
    ArrayList<HistoryItem> items;
    LevelPreferences tracker;
    public DistrictAdapter(Context context, int resource, ArrayList<HistoryItem> items,List<String> strings) {
        super(context, resource, items);
        ArrayList<HistoryItem> counts = new ArrayList<>();
        this.context=context;
        this.items=items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Typeface type=Typeface.createFromAsset(context.getAssets(),"baamini.ttf");
        convertView=inflater.inflate(R.layout.custom_list,null);
        TextView listTxt=convertView.findViewById(R.id.txtlist);
        CircleImageView circleImage = convertView.findViewById(R.id.cimage);
        tracker=new LevelPreferences();
        RelativeLayout frm = convertView.findViewById(R.id.list_frame);
        RelativeLayout frm1 = convertView.findViewById(R.id.list_frame1);
        TextView count_comments = convertView.findViewById(R.id.count_comments);
        count_comments.setVisibility(View.GONE);
        frm.setVisibility(View.GONE);

        RelativeLayout re = convertView.findViewById(R.id.rell);
        // The listener is on the rell container, so a tap anywhere in that layout opens the
        // district. The position comes from the final parameter captured by the listener.
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both keys receive the same position value.
                tracker.writeInt(getContext(),"Posdist",position);
                tracker.writeInt(getContext(),"Posdistswipe",position);


                String s=items.get(position).getDetails();
                // For districts, getId() holds the district id. It is sent as extra "s1", and
                // the name is sent as "s".
                districtId=items.get(position).getId();
                Intent intent=new Intent(context,Districtsswipe.class);
                intent.putExtra("s",s);
                intent.putExtra("s1",districtId);
                context.startActivity(intent);

            }
        });


        // getIdentifier builds "package:drawable/category" and returns 0 when no drawable matches
        // that category name.
        circleImage.setImageResource(context.getResources().getIdentifier(context.getPackageName()+":drawable/"+items.get(position).getCategory(), null,null));
        listTxt.setTextSize(15);
        // The details pass through TextFormatter.format with a first argument of 0, and no custom
        // typeface is set on this text view.
        listTxt.setText(TextFormatter.format(0, items.get(position).getDetails()));

return convertView;
    }

}
