/*
 * Renders god rows from HistoryItem entries into custom_list, showing the name in an asset font, a
 * circular image looked up by category name, and a count line taken from a parallel counts list.
 * The number of rows follows counts, so items must have at least that many entries. A click on a
 * row passes the position to LevelPreferences under two keys and stores the item's name, id and
 * location in fields. It then opens Godsswipe with the name as "s" and the id as "s1".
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

import brinoria.temple.history_details.Activities.Godsswipe;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class GodsAdapter extends ArrayAdapter<HistoryItem> {
    LayoutInflater inflater;
    Context context;
    Typeface typeface;
    ArrayList<HistoryItem> items;
    ArrayList<HistoryItem> counts=new ArrayList<>();
    /**
     * godId, name and imageName are overwritten on every click, so they hold the values of the row
     * tapped last.
     */
    int godId;
    String name,imageName;
    LevelPreferences tracker;

    public GodsAdapter(Context context, int resource, ArrayList<HistoryItem> items, ArrayList<HistoryItem> counts) {
        super(context, resource, items);
        this.context=context;
        this.items=items;
        this.counts=counts;
    }

    @Override
    public int getCount() {
        // counts decides how many rows exist, and items and counts are read at the same position.
        return counts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated and the font is reloaded on every call; the recycled view
        // parameter is replaced.
        inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface=Typeface.createFromAsset(context.getAssets(),"baamini.ttf");
        view=inflater.inflate(R.layout.custom_list,null);
        tracker=new LevelPreferences();
        TextView list=view.findViewById(R.id.txtlist);
        CircleImageView image=view.findViewById(R.id.cimage);
        RelativeLayout frm = view.findViewById(R.id.list_frame);
        RelativeLayout frm1 = view.findViewById(R.id.list_frame1);

        // Only list_frame is hidden; list_frame1 keeps the visibility the layout gives it.
        frm.setVisibility(View.GONE);
        RelativeLayout re = view.findViewById(R.id.rell);
        TextView count_comments = view.findViewById(R.id.count_comments);


        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both keys receive the same position captured from getView's final parameter.
                tracker.writeInt(getContext(),"Positiongod",position);
                tracker.writeInt(getContext(),"godposswipe",position);



                name = items.get(position).getDetails();
                // For gods, getId() holds the god id. It is sent as extra "s1", and the name is
                // sent as "s".
                godId = items.get(position).getId();

                imageName = items.get(position).getLocation();

                Intent intent = new Intent(context, Godsswipe.class);
                intent.putExtra("s", name);
                intent.putExtra("s1", godId);
                context.startActivity(intent);

            }
        });

        list.setText(""+items.get(position).getDetails());
        list.setTypeface(typeface);
        // The number comes from counts at this position, so a count of 5 shows as 5 followed by
        // the fixed label suffix.
        count_comments.setText(counts.get(position).count+" தகவல்கள்");
        // getIdentifier returns 0 when no drawable is named after the category.
        image.setImageResource(context.getResources().getIdentifier(context.getPackageName()+":drawable/"+items.get(position).getCategory(), null,null));



        return view;
    }
}
