/*
 * Shows parikara entries from HistoryItem objects in custom_list rows, with the details in an
 * asset font, a count line from each item's own getCount, and a circular image chosen by category
 * name. The number of rows follows the items list. A click reads the row index back from the tag,
 * passes it and the item's location to LevelPreferences, and opens Parikarathalangalmenna with the
 * item's id and details as extras. The item's location is also copied into the name field, so that
 * field reflects the most recent click.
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

import brinoria.temple.history_details.Activities.Parikarathalangalmenna;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class ParikaraAdapter extends ArrayAdapter<HistoryItem> {
    LayoutInflater inflater;
    Context context;
    ArrayList<HistoryItem> items;
    Typeface typeface;
    LevelPreferences tracker;
    String name;

    public ParikaraAdapter(Context context, int resource, ArrayList<HistoryItem> items,List<String> strings) {
        super(context, resource, items);
        ArrayList<HistoryItem> counts = new ArrayList<>();
        this.context=context;
        this.items=items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, final View view, ViewGroup parent) {
        inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface=Typeface.createFromAsset(context.getAssets(),"baamini.ttf");

        View convertView = inflater.inflate(R.layout.custom_list, null);
        tracker=new LevelPreferences();

        TextView listTxt = convertView.findViewById(R.id.txtlist);
        CircleImageView image = convertView.findViewById(R.id.cimage);
        RelativeLayout frm = convertView.findViewById(R.id.list_frame);
        RelativeLayout frm1 = convertView.findViewById(R.id.list_frame1);
        RelativeLayout re = convertView.findViewById(R.id.rell);
        TextView count_comments = convertView.findViewById(R.id.count_comments);

        frm.setVisibility(View.GONE);



        // The tag and the captured position hold the same index. The listener uses the tag for the
        // id, the details and the index write, and the captured position for the location.
        re.setTag(position);
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tracker.writeInt(getContext(),"Posparikara",(int)(view.getTag()));
                int s1=items.get((int)(view.getTag())).getId();
                String s2=items.get((int)(view.getTag())).getDetails();
                // The item's location string is written under "Parikarasthalangal_Img" before the
                // next screen starts.
                tracker.writeString(getContext(),"Parikarasthalangal_Img",items.get(position).getLocation());
                System.out.println("parikaramane  "+s1);
                System.out.println("parikaramane  1 "+s2);
                name = items.get(position).getLocation();


                Intent intent = new Intent(context, Parikarathalangalmenna.class);
                // "parikaramname" carries the int id from getId(), and "parikarams" carries the
                // details string.
                intent.putExtra("parikaramname",s1);
                intent.putExtra("parikarams",s2);
                context.startActivity(intent);
                System.out.println("parikaramnamen  "+s1);

            }
        });
        listTxt.setText(""+items.get(position).getDetails());
        listTxt.setTypeface(typeface);
        // Unlike the count-list adapters, the number here comes from the item itself, so a
        // getCount() of 7 shows 7 followed by the label suffix.
        count_comments.setText(items.get(position).getCount()+" தகவல்கள்");
        // getIdentifier returns 0 when no drawable is named after the category.
        image.setImageResource(context.getResources().getIdentifier(context.getPackageName()+":drawable/"+items.get(position).getCategory(), null,null));

        return convertView;

    }

}
