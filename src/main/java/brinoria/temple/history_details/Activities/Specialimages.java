/*
 * Shows a full-screen, swipeable gallery of images for one god, chosen by an id stored in shared
 * preferences and looked up in the Special_images table. Each page loads a .webp file from
 * AppData/specialimages in the app's files directory. When the file for the last list item is
 * missing, it checks the network, then compares the archive's reported size against free internal
 * storage, and either downloads and unzips the archive in a background task or offers the
 * storage-management screen. Each scroll callback tags the share and wallpaper buttons with the
 * current image name. Sharing re-encodes that image as a JPEG for a chosen app; the wallpaper
 * action applies it to the system wallpaper.
 */
package brinoria.temple.history_details.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StatFs;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.HttpPoster;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Specialimages extends AppCompatActivity {
    /**
     * Used only by loadImages to run the image query.
     */
    DatabaseHelper dbHelper;

    ViewPager viewPager;
    Toolbar toolbar;
    SharedPreferences prefs;
    LevelPreferences levelPrefs;
    Button shareButton;
    /**
     * Filled by loadImages and handed to the pager adapter as the same list object. The page
     * listener and the download checks index into it, so it must be filled before the adapter is
     * built.
     */
    ArrayList<HistoryItem> items;
    TextView toolbarTitle;
    Typeface typeface;
    AlertDialog dialog;
    /**
     * Overwritten by every instantiateItem call, so it refers to the most recently inflated page,
     * not necessarily the one on screen.
     */
    ImageView wallpaperView;
    ImagePagerAdapter pagerAdapter;
    /**
     * Its tag carries the current item's image name. Both the wallpaper handler and shareImage
     * read it to build the file path.
     */
    ImageView wallpaperButton;
    TextView godNameText;
    int godId;
    String godName;
    /**
     * Hex colour string passed to Color.parseColor. It is set in onCreate before
     * checkNetworkAndLoad, which colours its dialog buttons with it.
     */
    String themeColor;
    LinearLayout adsLayout;
    /**
     * Opened in onCreate and closed in onDestroy.
     */
    SQLiteDatabase db;
    /**
     * Assigned by onCreateDialog(0), which the download task's onPreExecute triggers. The progress
     * and completion callbacks depend on that having happened first.
     */
    ProgressDialog progressDialog;
    DownloadTask downloadTask;

    /**
     * Refreshed on every share tap. ShareAdapter and the list click handler index into it by row
     * position.
     */
    private List<ResolveInfo> shareApps;
    /**
     * Ends with a slash, so appending an image name plus ".webp" gives a full file path.
     */
    String imagesDir;

    /**
     * Re-encodes the current page's image as a JPEG and sends it to the single activity the user
     * picked in the share dialog.
     */
    private void shareImage(ResolveInfo info) {
        // Lifts StrictMode thread checks, because the decode and file writes below run on the UI
        // thread.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The tag is the current item's image name, so a tag of siva_1 resolves to imagesDir +
        // "siva_1.webp".
        File imagePath = new File(imagesDir + wallpaperButton.getTag().toString() + ".webp");
        Bitmap myBitmap = BitmapFactory.decodeFile(String.valueOf(imagePath));
        // A missing or undecodable file ends the share silently, with no dialog or message.
        if (myBitmap == null) {
            return;
        }
        File shareDirectory = new File(getFilesDir() + "/Share");
        if (!shareDirectory.exists()) {
            shareDirectory.mkdirs();
        }
        // The fixed name Image.jpg is deleted and rewritten on each share, so only the most recent
        // shared image is kept.
        File file = new File(new File(getFilesDir() + "/Share/"), "Image.jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        File imageFileToShare = new File(getFilesDir() + "/Share/" + "Image.jpg");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n\nhttp://share.example/templehistory\n\n");
        // Targets the exact activity chosen in the share dialog, so the chooser below has that one
        // component as its target.
        sendIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        sendIntent.setType("image/*");
        // getUriForFile throws unless a FileProvider with this authority is declared with a path
        // covering files/Share. The content URI is how the receiving app reads the private file.
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFileToShare));
        startActivity(Intent.createChooser(sendIntent, "Share using"));
    }

    /**
     * Lists the activities that accept ACTION_SEND with plain text. The list is not filtered by
     * image support, although shareImage sends an image.
     */
    private List<ResolveInfo> getShareApps() {
        List<ResolveInfo> resInfo = new ArrayList<ResolveInfo>();
        Intent share = new Intent(Intent.ACTION_SEND, null);
        share.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        share.setType("text/plain");
        PackageManager pm = getPackageManager();

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(share, 0);

        return resolveInfos;
    }

    /**
     * Preferences must be read before loadImages, because the query uses godId. imagesDir and
     * themeColor must be set before checkNetworkAndLoad, and adsLayout before onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the first layout already has no
        // status bar.
        Specialimages.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.images);

        // Allows disk and network work on the main thread, which checkStorageAndDownload and the
        // image decoding rely on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // An empty VmPolicy builder replaces any VM policy with one that has no penalties.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        db = Specialimages.this.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);

        typeface = Typeface.createFromAsset(getAssets(), "baamini.ttf");
        dbHelper = new DatabaseHelper(this);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        levelPrefs = new LevelPreferences();
        items = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.txttool);
        // Defaults to 0 and an empty name when nothing has been stored.
        godId = prefs.getInt("godid", 0);
        godName = prefs.getString("namegod", "");
        loadImages();
        viewPager = findViewById(R.id.viewpager);
        godNameText = findViewById(R.id.txttool);
        shareButton = findViewById(R.id.share);
        wallpaperButton = findViewById(R.id.wallpaper);

        godNameText.setText("" + godName);
        godNameText.setTypeface(typeface);


        // The adapter keeps this same list, so it shows whatever loadImages put there.
        pagerAdapter = new ImagePagerAdapter(this, items);

        // An empty stored theme falls back to the default colour. Any other stored value must be a
        // colour string that parseColor accepts.
        if (levelPrefs.readString(getApplicationContext(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = levelPrefs.readString(getApplicationContext(), "ap_themes");
        }
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        ImageView imageView = findViewById(R.id.back_arrow);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imagesDir = getFilesDir().getAbsolutePath() + "/AppData/specialimages/";
        System.out.println("listcontact size " + items.size());
        File imagePath = new File(imagesDir + "siva_1.webp");
        // May start a download or end the screen. Whatever it does, the adapter is set again on
        // the next line.
        checkNetworkAndLoad();
        viewPager.setAdapter(pagerAdapter);

        // Button handlers are attached only from scroll callbacks, so they exist only once the
        // pager has reported a scroll.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the leftmost visible page. Midway from page 2 to page
                // 3 the tag still names page 2 until the scroll settles.
                shareButton.setTag(items.get(position).getCategory());
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(Specialimages.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                        dialog.setContentView(R.layout.share_dialog);
                        ListView shareListView = dialog.findViewById(R.id.share_list);
                        // Queried again on every tap, so apps installed while the screen is open
                        // still appear.
                        shareApps = getShareApps();
                        if (shareApps != null) {
                            shareListView.setAdapter(new ShareAdapter());
                            shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // This position is the row in the share list, not the pager
                                    // page.
                                    shareImage(shareApps.get(position));
                                    dialog.dismiss();
                                }
                            });

                        }
                        dialog.show();

                    }
                });

                wallpaperButton.setTag(items.get(position).getCategory());
                wallpaperButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(getPackageName() + ":drawable/" + wallpaperButton.getTag().toString(), null, null));
                        AlertDialog.Builder builder = new AlertDialog.Builder(Specialimages.this);
                        builder.setMessage("இந்த படத்தை உங்கள் மொபைலின் Wallpaper-ஆக அமைத்துக் கொள்ள விரும்புகிறீர்களா?");

                        builder.setPositiveButton("ஆம்", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Re-reads the tag when Yes is tapped, so it uses the page current
                                // at that moment.
                                File imagePath = new File(imagesDir + wallpaperButton.getTag().toString() + ".webp");

                                // Without the file, Yes does nothing and shows no message.
                                if (imagePath.exists()) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // ARGB_8888 decodes full colour and alpha for the wallpaper
                                    // bitmap.
                                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath.getAbsolutePath(), options);


                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(Specialimages.this);
                                    try {
                                        // This setBitmap overload with flags exists only from API
                                        // 24. On older versions, nothing is applied and no toast
                                        // appears.
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                            // A null crop hint uses the whole image; true allows
                                            // backup; FLAG_SYSTEM sets only the home-screen
                                            // wallpaper.
                                            wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                                            Toast.makeText(getApplicationContext(), "உங்கள் மொபைலின் Wallpaper-ஆக இந்த படம் அமைந்துவிட்டது", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        builder.setNegativeButton("இல்லை", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismisses the activity field assigned below, not the handler's
                                // dialog parameter. The field is set before the dialog can be
                                // shown.
                                Specialimages.this.dialog.dismiss();
                            }
                        });
                        dialog = builder.create();
                        dialog.show();

                    }
                });

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        adsLayout = findViewById(R.id.ads);

    }


    /**
     * Gets the archive's content length, allows three times that size in KB, and compares it with
     * free space under the files directory. It then starts the download or shows the no-space
     * dialog.
     */
    public void checkStorageAndDownload() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        URL u = null;
        URLConnection c = null;
        try {
            u = new URL(HttpPoster.serverUrl("https://s3-ap-southeast-1.amazonaws.com/example-bucket/templehistoryimg.zip"));
            c = u.openConnection();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getContentLength returns -1 when the server sends no length.
        int totalSize = c.getContentLength();

        DecimalFormat df2 = new DecimalFormat("0.00");

        // This is integer arithmetic before widening. 2,000,000 bytes gives 6,000,000 / 1024 =
        // 5859 KB. An unknown length of -1 gives -3 / 1024 = 0, so the space check always passes.
        double total = (totalSize * 3) / 1024;

        if (totalSize > 0) {
            String Sizes = df2.format(total);
            Sizes = Sizes + " KB";
            System.out.println("KB:--" + Sizes);
        }

        StatFs stat = new StatFs(getFilesDir().getPath());

        // Casting one operand to long makes the multiplication long, so large volumes do not
        // overflow int.
        long bytesAvailable = stat.getBlockSize() * (long) stat.getAvailableBlocks();
        double gigaAvailable = (double) bytesAvailable / (double) (1073741824);

        double megAvailable = (double) bytesAvailable / (double) (1048576);

        double kbAvailable = (double) bytesAvailable / (double) (1024);

        if (bytesAvailable > 0) {
            String Sizes = df2.format(kbAvailable);
            Sizes = Sizes + " KB";
            System.out.println("KB:--" + Sizes);
        }
        if (bytesAvailable > 0) {
            String Sizes = df2.format(megAvailable);
            Sizes = Sizes + " MB";
            System.out.println("MB:--" + Sizes);
        }
        if (bytesAvailable > 0) {
            String Sizes = df2.format(gigaAvailable);
            Sizes = Sizes + " GB";
            System.out.println("GB:--" + Sizes);
        }
        // Both sides are in KB. With 5859 KB needed and 10,000 KB free, the download starts.
        if (total <= kbAvailable){
            System.out.print("========downconform");
            startDownload();
        }
        else {
            showNoSpaceDialog();
        }

    }



    /**
     * Explains the lack of space. Ok opens the system screen for managing app storage, and Later
     * simply closes the dialog.
     */
    public void showNoSpaceDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(Specialimages.this, android.R.style.Theme_Dialog);
        builder.setMessage("No free space clean your storage");
        builder.setCancelable(true);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                Intent i1 = new Intent(Intent.ACTION_MANAGE_PACKAGE_STORAGE);
                startActivity(i1);

            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        });

        AlertDialog p = builder.create();
        p.show();
    }

    /**
     * A null NetworkInfo counts as DISCONNECTED, so a device without that radio type reads as
     * disconnected.
     */
    private NetworkInfo.State networkState(ConnectivityManager mgrConn, int type) {
        NetworkInfo info = mgrConn.getNetworkInfo(type);
        return info != null ? info.getState() : NetworkInfo.State.DISCONNECTED;
    }

    /**
     * With no network, it offers Settings or closing the screen. Otherwise it downloads the images
     * when the last item's file is absent.
     */
    public void checkNetworkAndLoad() {

        ConnectivityManager mgrConn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        try {

            // True only when neither mobile nor Wi-Fi is connected or connecting.
            if (networkState(mgrConn, ConnectivityManager.TYPE_MOBILE) != NetworkInfo.State.CONNECTED && networkState(mgrConn, ConnectivityManager.TYPE_MOBILE) != NetworkInfo.State.CONNECTING && networkState(mgrConn, ConnectivityManager.TYPE_WIFI) != NetworkInfo.State.CONNECTING && networkState(mgrConn, ConnectivityManager.TYPE_WIFI) != NetworkInfo.State.CONNECTED) {

                // Needs at least one type to be exactly DISCONNECTED. If both are, for example,
                // SUSPENDED or DISCONNECTING, nothing is shown and nothing loads.
                if (networkState(mgrConn, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED || networkState(mgrConn, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {

                    final Dialog dialog = new Dialog(Specialimages.this, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setContentView(R.layout.spldownload);
                    // Not cancellable, so the user must pick one of the two buttons, and both
                    // finish this screen.
                    dialog.setCancelable(false);

                    TextView txt = dialog.findViewById(R.id.text);
                    txt.setText("சிறப்பு படங்களை தரவிரக்கம் செய்ய  இணையதள சேவையை  சரிபார்க்கவும்");
                    TextView connect = dialog.findViewById(R.id.yes);
                    connect.setText("ஆன் செய்ய ");

                    TextView later = dialog.findViewById(R.id.no);
                    later.setText("வேண்டாம்");
                    // The cast requires each button's background to be a GradientDrawable.
                    // Otherwise the outer catch shows the error toast.
                    GradientDrawable drawable = (GradientDrawable) connect.getBackground();
                    drawable.setColor(Color.parseColor(themeColor));
                    drawable.setStroke(3, Color.parseColor(themeColor));


                    GradientDrawable drawable1 = (GradientDrawable) later.getBackground();
                    drawable1.setColor(Color.parseColor(themeColor));
                    drawable1.setStroke(3, Color.parseColor(themeColor));
                    connect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes this screen before opening Settings, so the user returns to
                            // the previous screen and must open this one again after connecting.
                            finish();
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivityForResult(intent, 0);
                            dialog.dismiss();

                        }
                    });


                    later.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                    dialog.show();

                }

            } else {

                String mPath = getFilesDir().getAbsolutePath() + "/AppData/specialimages/";
                // The last item's file serves as the marker that extraction completed. With an
                // empty list, get(-1) throws and the catch shows the error toast.
                File imgFile = new File(mPath + items.get(items.size() - 1).getCategory() + ".webp");
                System.out.println("image names    " + items.get(items.size() - 1).getCategory());
                if (!imgFile.exists()) {
                    checkStorageAndDownload();
                }
                viewPager.setAdapter(pagerAdapter);

            }
        } catch (Exception e) {
            System.out.println("Exception==" + e.getMessage());
            Toast.makeText(this, "இணைய பிழை", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the activity is torn down.
        db.close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ads are attached only when a network is available; otherwise the container is hidden so
        // it takes no space.
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }

        // The permission branch runs only when the stored flag is 1. Without the write-storage
        // permission, the screen finishes.
        if (levelPrefs.readInt(this, "setting_permission") == 1) {
            if (ContextCompat.checkSelfPermission(Specialimages.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                String mPath = getFilesDir().getAbsolutePath() + "/AppData/specialimages/";
                // Repeats the last-item marker check from checkNetworkAndLoad, so missing images
                // are also fetched when the user returns.
                File imgFile = new File(mPath + items.get(items.size() - 1).getCategory() + ".webp");
                System.out.println("image names    " + items.get(items.size() - 1).getCategory());
                if (!imgFile.exists()) {
                    checkStorageAndDownload();
                }
                // Setting the adapter again rebuilds the pages, so files extracted in the meantime
                // are decoded.
                viewPager.setAdapter(pagerAdapter);

            } else {
                finish();
            }
        }



    }

    /**
     * Reads one row per distinct name, image and id for godId. god_id maps to the item id,
     * god_Image to category (the image's base file name) and god_Name to details.
     */
    public void loadImages() {
        String query = "select distinct god_Name,god_Image,god_id from Special_images where god_id='" + godId + "'";
        Cursor cursor = dbHelper.query(query);
        // An empty result leaves items as it was, without clearing it. The do-while is valid only
        // because moveToFirst follows a non-zero count.
        if (cursor.getCount() != 0) {
            items.clear();
            cursor.moveToFirst();
            do {
                HistoryItem item = new HistoryItem();
                item.setId(cursor.getInt(cursor.getColumnIndex("god_id")));
                item.setCategory(cursor.getString(cursor.getColumnIndex("god_Image")));
                item.setDetails(cursor.getString(cursor.getColumnIndex("god_Name")));
                items.add(item);

            } while (cursor.moveToNext());
        }
        cursor.close();

    }



    /**
     * Ignores null and swallows close errors. Closing an already-closed stream has no effect, so
     * the finally blocks can call this after explicit closes.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Creates a new task each call, since an AsyncTask instance can be executed only once.
     */
    public void startDownload() {
        downloadTask = new DownloadTask();
        downloadTask.execute(HttpPoster.serverUrl("https://s3-ap-southeast-1.amazonaws.com/example-bucket/templehistoryimg.zip"));
    }

    /**
     * Extracts the named archive from the images folder into that same folder and deletes the
     * archive. It returns 1 on success. It returns 0 on any IOException and leaves the archive in
     * place.
     */
    public int unzipFile(String filename) {
        FileInputStream fin = null;
        ZipInputStream zin = null;
        FileOutputStream fout = null;

        try {

            String mPath = getFilesDir().getAbsolutePath() + "/AppData/specialimages/";

            // The trailing separator stops a sibling such as "specialimagesX" from passing the
            // prefix check below.
            String basePath = new File(mPath).getCanonicalPath() + File.separator;

            fin = new FileInputStream(mPath + filename);
            zin = new ZipInputStream(new BufferedInputStream(fin));
            ZipEntry ze = null;

            while ((ze = zin.getNextEntry()) != null) {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;
                String filenamez = ze.getName();
                // Entry names are used as relative paths, so an entry inside a subfolder needs
                // that folder to exist, or the open throws and the method returns 0.
                File outFile = new File(mPath + filenamez);
                // An entry such as "../x" canonicalises to AppData/x, fails the prefix test and
                // aborts the whole extraction.
                if (!outFile.getCanonicalPath().startsWith(basePath)) {
                    zin.close();
                    throw new IOException("Zip entry outside target folder: " + filenamez);
                }
                fout = new FileOutputStream(outFile);


                // Each chunk passes through baos and is written out. reset keeps baos to a single
                // chunk, so memory stays at one buffer.
                while ((count = zin.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                    byte[] b = baos.toByteArray();
                    fout.write(b);

                    baos.reset();
                }
                fout.close();
                // Moves past the current entry so getNextEntry can read the next one.
                zin.closeEntry();
            }
            zin.close();
            File f = new File(mPath + filename);
            f.delete();
            return 1;
        } catch (IOException e) {

            e.printStackTrace();
            return 0;

        } finally {
            // fout may still be the last entry's already-closed stream; closeQuietly tolerates
            // that.
            closeQuietly(fout);
            closeQuietly(zin);
            closeQuietly(fin);
        }


    }

    /**
     * Downloads the archive to the images folder, then unzips it on the same background thread.
     * doInBackground returns null on success and an error text otherwise.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... sUrl) {

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                System.out.print("========download ");

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 response returns before any file is created, so an error page is
                    // never saved or unzipped.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }


                // this will be useful to display download percentage
                // might be -1: server did not report the length


                int fileLength = connection.getContentLength();

                // download the file
                File sdcard = getFilesDir();
                File folder = new File(sdcard + "/AppData/specialimages/");
                // have the object build the directory structure, if needed.
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Saved under the same name that unzipFile is asked to open below.
                File file = new File(sdcard + "/AppData/specialimages/" + "templehistoryimg.zip");
                input = connection.getInputStream();
                output = new FileOutputStream(file);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;


                    // publishing the progress....
                    if (fileLength > 0)
                        // only if total length is known
                        publishProgress("" + (int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                // Runs while output is still open. FileOutputStream writes go straight to the
                // file, so the bytes are already there.
                int isUnzipped = unzipFile("templehistoryimg.zip");
                if (isUnzipped == 0) {
                    return "Unzip failed";
                }
            } catch (Exception e) {
                // Any failure becomes its text, which onPostExecute treats the same as an HTTP or
                // unzip error.
                return e.toString();
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ignored) {
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showDialog(0) calls onCreateDialog, which assigns progressDialog before any progress
            // update can use it.
            showDialog(0);

        }

        @Override
        protected void onPostExecute(String result) {
            // Every non-null result, whether an HTTP error, unzip failure or exception, shows the
            // same network message.
            progressDialog.dismiss();
            if (result != null) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Specialimages.this);
                builder.setCancelable(false);
                builder.setTitle("Network connection not available, please check it!");

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });


                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // Setting the adapter again re-instantiates the pages, so they decode the newly
                // extracted files.
                viewPager.setAdapter(pagerAdapter);
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);

            // The value is the percentage text published by doInBackground, so parseInt always
            // receives a number from 0 to 100.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }
    }

    /**
     * Only id 0 builds a dialog: a non-cancellable horizontal progress bar. It is stored in
     * progressDialog for the download task.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("படங்கள் பதிவிறக்கம் செய்யப்படுகிறது காத்திருக்கவும்.... ");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Pages over the activity's items list, inflating one image view per item and decoding its
     * .webp at full size.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;

        ArrayList<HistoryItem> itemList;

        public ImagePagerAdapter(Context context, ArrayList<HistoryItem> itemList) {
            this.context = context;
            this.itemList = itemList;

        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View itemView = inflater.inflate(R.layout.imagesdetails, container, false);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");

            wallpaperView = itemView.findViewById(R.id.images);
            String mPath = getFilesDir().getAbsolutePath() + "/AppData/specialimages/";
            File imgFile = new File(mPath + itemList.get(position).getCategory() + ".webp");
            System.out.println("image names    " + itemList.get(position).getCategory());
            // A missing file leaves the page blank rather than failing, which is how pages look
            // before the download finishes.
            if (imgFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                wallpaperView.setImageBitmap(bitmap);
            }

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of the imagesdetails layout to be a RelativeLayout.
            container.removeView((RelativeLayout) object);

        }
    }

    /**
     * Lists the apps in shareApps, showing each app's icon, label and package name and reusing
     * rows through a holder kept in the view tag.
     */
    class ShareAdapter extends BaseAdapter {
        PackageManager packageManager = null;

        public ShareAdapter() {
            packageManager = getPackageManager();
        }

        @Override
        public int getCount() {
            return shareApps.size();
        }

        @Override
        public Object getItem(int position) {
            return shareApps.get(position);

        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler uses position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Uses the holder type declared in ST_Activity_up, which has the icon, name and
            // packageName views filled here.
            ST_Activity_up.ViewHolder holder = null;

            if (convertView == null) {
                holder = new ST_Activity_up.ViewHolder();
                LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
                convertView = layoutInflater.inflate(R.layout.layout_share_app, parent, false);

                holder.icon = convertView.findViewById(R.id.iv_logo);
                holder.name = convertView.findViewById(R.id.tv_app_name);
                holder.packageName = convertView.findViewById(R.id.tv_app_package_name);

                convertView.setTag(holder);

            } else {
                holder = (ST_Activity_up.ViewHolder) convertView.getTag();
            }

            ResolveInfo resolveInfo = shareApps.get(position);

            // Icon and label are loaded from the package manager on every bind, including for
            // recycled rows.
            holder.icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
            holder.name.setText(resolveInfo.loadLabel(packageManager));
            holder.packageName.setText(resolveInfo.activityInfo.packageName);


            return convertView;

        }

    }
}
