/*
 * Lists favourite entries in the custom_favlist layout; each row shows an item's details followed
 * by its count in parentheses, so details "X" with count 4 reads "X (4)". The number of rows comes
 * from the counts list, while the names come from items at the same index, so both lists must line
 * up. Tapping a row reads the index back from the view tag and hands it to LevelPreferences under
 * "Posparikaram". It then opens Parikaramenna with the details string as the extra
 * "parikaramname".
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

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.Activities.Parikaramenna;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class FavoriteAdapter extends ArrayAdapter<HistoryItem> {
    LayoutInflater inflater;
        Context context;
        Typeface typeface;
        LevelPreferences tracker;
            ArrayList<HistoryItem> items;
    ArrayList<HistoryItem> counts=new ArrayList<>();

public FavoriteAdapter(Context context, int resource, ArrayList<HistoryItem> items, ArrayList<HistoryItem> counts,List<String> strings) {
        super(context, resource, items);
        ArrayList<HistoryItem> counts2 = new ArrayList<>();
        this.context=context;
        this.items=items;
        this.counts=counts;


        }

@Override
public int getCount() {
    // The length follows counts; items must have at least that many entries, or getView throws
    // IndexOutOfBoundsException.
    return counts.size();
}
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface=Typeface.createFromAsset(context.getAssets(),"baamini.ttf");
        view=inflater.inflate(R.layout.custom_favlist, null);

        TextView tempName=view.findViewById(R.id.txttemple);
        // Both lists are indexed by the same position: the name comes from items and the number
        // from counts.
        tempName.setText(items.get(position).getDetails()+" ("+counts.get(position).count+")");
        tempName.setTypeface(typeface);

        tracker=new LevelPreferences();

        RelativeLayout frm = view.findViewById(R.id.list_frame);
        RelativeLayout frm1 = view.findViewById(R.id.list_frame1);
        frm.setVisibility(View.GONE);

        RelativeLayout re = view.findViewById(R.id.rell);
        // The position is stored as a boxed Integer tag and cast back to int inside the listener.
        re.setTag(position);
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here view is the clicked rell layout, because the listener parameter shadows the
                // outer row, so getTag returns the position set above.
                tracker.writeInt(getContext(),"Posparikaram",(int)(view.getTag()));
                String s2=items.get((int)(view.getTag())).getDetails();
                Intent intent=new Intent(context,Parikaramenna.class);
                intent.putExtra("parikaramname",s2);
                context.startActivity(intent);
                System.out.println("parikaramnamen  "+s2);

            }
        });
    return view;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
