/*
 * Shows one entry's detail screen, built from a comma-separated "title" argument, and lets the
 * user share its text to another app. onCreateView fills a heading, a backdrop image loaded with
 * Glide and a WebView holding the HTML body. Tapping the share button asks the package manager for
 * activities that accept plain text, lists them in a dialog through ShareTargetAdapter, and passes
 * the chosen one and the formatted text to shareTo. The adapter and the item-click handler both
 * index the shareTargets field by row position, so they see the same list.
 */
package brinoria.temple.history_details.Activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;

public class ShareFragment extends Fragment {
    /**
     * Replaced on each share tap and set before the adapter is attached, so the rows drawn and the
     * position clicked refer to the same list.
     */
    List<ResolveInfo> shareTargets;

    public void onResume() {
        super.onResume();
    }

    /**
     * Builds one of two intents: for the one package matched by name, an intent aimed at that
     * package that carries the text inside a send URI; for any other app, a send intent with
     * subject and text extras. In both cases str sits between fixed text before and after it.
     */
    private void shareTo(ResolveInfo shareTarget, final String str) {
        Intent sendIntent;
        Uri uri;
        // WhatsApp receives the text through its send URI instead of the share extras
        if (shareTarget.activityInfo.packageName.equals("com.whatsapp")) {
            sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.setType("text/*");
            sendIntent.putExtra("android.intent.extra.SUBJECT", "கோவில்  வரலாறு");
            uri = Uri.parse("whatsapp://send?text=கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\nhttp://bit.ly/2KsBjLe\n\n" + str + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்பு பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\nhttp://bit.ly/2KsBjLe");
            sendIntent.setAction("android.intent.action.VIEW");
            sendIntent.setData(uri);
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
            return;
        }
        Intent sendIntent2 = new Intent();
        sendIntent2.setAction("android.intent.action.SEND");
        sendIntent2.putExtra("android.intent.extra.SUBJECT", "கோவில்  வரலாறு");
        sendIntent2.putExtra("android.intent.extra.TEXT", "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\nhttp://bit.ly/2KsBjLe\n\n" + str + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்பு பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\nhttp://bit.ly/2KsBjLe");
        // Setting the component sends the intent straight to the activity the user picked instead
        // of showing the system chooser.
        sendIntent2.setComponent(new ComponentName(shareTarget.activityInfo.packageName, shareTarget.activityInfo.name));
        sendIntent2.setType("text/*");
        startActivity(sendIntent2);
    }

    /**
     * Asks the package manager, with no flags, for activities that resolve a send intent of type
     * text/plain; the text extra plays no part in matching.
     */
    private List<ResolveInfo> queryShareTargets() {
        new ArrayList<>();
        Intent intent = new Intent("android.intent.action.SEND", null);
        intent.putExtra("android.intent.extra.TEXT", "This is my text to send.");
        intent.setType("text/plain");
        return getActivity().getPackageManager().queryIntentActivities(intent, 0);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.st_lay3, container, false);
        ImageView backdrop = fragmentView.findViewById(R.id.backdrop);
        WebView web_v = fragmentView.findViewById(R.id.web);
        web_v.getSettings().setJavaScriptEnabled(true);
        // Arguments must be present and hold at least four comma-separated fields: index 0 is the
        // heading, 1 the image URL and 3 the HTML body, so "T,u,x,<p>b</p>" gives the body
        // "<p>b</p>". Fewer fields throw ArrayIndexOutOfBoundsException, and text after a fourth
        // comma is not shown, so the body cannot contain commas.
        final String[] mydata = getArguments().getString("title").split("\\,");
        ((TextView) fragmentView.findViewById(R.id.sticky)).setText(mydata[0] + "");
        // Line breaks pad the body above and below so it does not sit against the page edges.
        web_v.loadDataWithBaseURL("", "<!DOCTYPE html> <html> <body><br><br><br>" + mydata[3] + "<br><br><br></body></html>", "text/html", "utf-8", null);
        // Consume long clicks so the page text cannot be selected
        web_v.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });
        com.bumptech.glide.Glide.with(getActivity()).load(mydata[1]).centerCrop().placeholder(R.drawable.brinoria_name_logo).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(backdrop);
        fragmentView.findViewById(R.id.fab_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Html.fromHtml(...).toString() turns the body into plain text before formatting,
                // so markup tags do not reach the shared message.
                final String formatWord = TextFormatter.format(0, Html.fromHtml(mydata[3]).toString());
                final Dialog dialog = new Dialog(ShareFragment.this.getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.share_dialog);
                ListView listViews = dialog.findViewById(R.id.share_list);
                ShareFragment.this.shareTargets = ShareFragment.this.queryShareTargets();
                // Only a null result skips the adapter; an empty list still attaches it, and the
                // dialog then opens with no rows.
                if (ShareFragment.this.shareTargets != null) {
                    listViews.setAdapter(new ShareTargetAdapter());
                    Html.fromHtml(mydata[3]).toString();
                    final String formatWord1 = TextFormatter.format(0, formatWord);
                    listViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Position i indexes shareTargets directly, in the same order the
                            // adapter drew the rows.
                            ShareFragment.this.shareTo(ShareFragment.this.shareTargets.get(i), formatWord1);
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }
        });
        return fragmentView;
    }

    /**
     * Draws one row per share target with its icon, label and package name, reading shareTargets
     * from the fragment on each call.
     */
    class ShareTargetAdapter extends BaseAdapter {
        /**
         * Captured once when the adapter is built inside the share click and used to load each
         * target's icon and label.
         */
        PackageManager mPackageManager = ShareFragment.this.getActivity().getPackageManager();

        public int getCount() {
            return ShareFragment.this.shareTargets.size();
        }

        public long getItemId(int position) {
            return 0;
        }

        public Object getItem(int position) {
            return ShareFragment.this.shareTargets.get(position);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ShareItemHolder holder;
            // A new row gets a holder caching its three views in the row's tag; a recycled row
            // reuses that holder and skips the view lookups.
            if (convertView == null) {
                holder = new ShareItemHolder();
                convertView = LayoutInflater.from(ShareFragment.this.getActivity()).inflate(R.layout.layout_share_app, parent, false);
                holder.logo = convertView.findViewById(R.id.iv_logo);
                holder.appName = convertView.findViewById(R.id.tv_app_name);
                holder.packageName = convertView.findViewById(R.id.tv_app_package_name);
                convertView.setTag(holder);
            } else {
                holder = (ShareItemHolder) convertView.getTag();
            }
            ResolveInfo shareTarget = ShareFragment.this.shareTargets.get(position);
            holder.logo.setImageDrawable(shareTarget.loadIcon(this.mPackageManager));
            holder.appName.setText(shareTarget.loadLabel(this.mPackageManager));
            holder.packageName.setText(shareTarget.activityInfo.packageName);
            return convertView;
        }
    }

    static class ShareItemHolder {
        TextView appName;
        ImageView logo;
        TextView packageName;

        ShareItemHolder() {
        }
    }
}
