package brinoria.temple.history_details;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import brinoria.temple.history_details.Activities.Activity_Notification;
import brinoria.temple.history_details.Activities.Big_Noti;
import brinoria.temple.history_details.Activities.OnLink_Noti;
import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * The app's push messages. A message is a data message whose keys are the noti_cal columns of
 * the same names (a missing key is stored as ""):
 * <ul>
 * <li>type: "s" or "st" a text notification, "w" or "ot" a link notification (Activity_Notification's
 * dispatch); any other type only lists it.</li>
 * <li>message: the body, HTML in the Bamini encoding (s, st), or the page's address (w, ot).</li>
 * <li>bm: the headline the lists and reading screens show; URL-encoded (UTF-8) for "st".</li>
 * <li>title: the heading of a link notification.</li>
 * <li>ntype: "big" shows a text notification in Big_Noti instead of ST_Activity_rec.</li>
 * <li>url: Big_Noti's picture address ("" shows the app logo).</li>
 * </ul>
 * The row gets the time of arrival (date "d/M/yyyy", time "HH:mm") and isclose 0 (unread). The
 * system notification opens ST_Activity_rec or Big_Noti (s, st), OnLink_Noti (w, ot), or the
 * Activity_Notification list (other types). The token goes to the "level" string "token", with
 * "isvalid" 0, so that MainActivity's next start registers it with the app's server.
 */
public class PushService extends FirebaseMessagingService {
    static final String CHANNEL = "temple_noti";

    @Override
    public void onNewToken(@NonNull String token) {
        new LevelPreferences().writeString(this, "token", token);
        new LevelPreferences().writeInt(this, "isvalid", 0);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = value(data, "title"), message = value(data, "message"), type = value(data, "type");
        String bm = value(data, "bm"), ntype = value(data, "ntype"), url = value(data, "url");
        Date now = new Date();

        SQLiteDatabase database = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS noti_cal (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,"
                + "message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("message", message);
        row.put("date", new SimpleDateFormat("d/M/yyyy", Locale.US).format(now));
        row.put("time", new SimpleDateFormat("HH:mm", Locale.US).format(now));
        row.put("isclose", 0);
        row.put("type", type);
        row.put("bm", bm);
        row.put("ntype", ntype);
        row.put("url", url);
        int id = (int) database.insert("noti_cal", null, row);
        database.close();

        String headline = bm;
        if (type.equals("st")) {
            try {
                headline = URLDecoder.decode(bm, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Intent intent;
        if (type.equals("s") || type.equals("st")) {
            if (ntype.equals("big")) {
                intent = new Intent(this, Big_Noti.class);
                intent.putExtra("Url", url);
            } else {
                intent = new Intent(this, ST_Activity_rec.class);
                intent.putExtra("idd", id);
                intent.putExtra("Noti_add", 1);
            }
            intent.putExtra("title", headline);
            intent.putExtra("message", message);
        } else if (type.equals("w") || type.equals("ot")) {
            intent = new Intent(this, OnLink_Noti.class);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            headline = title;
        } else {
            intent = new Intent(this, Activity_Notification.class);
        }
        PendingIntent tap = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    CHANNEL, "அறிவிப்புகள்", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationManagerCompat.from(this).notify(id, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(headline)
                .setContentText(type.equals("w") || type.equals("ot") ? message : title)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    private static String value(Map<String, String> data, String key) {
        String value = data.get(key);
        return value == null ? "" : value;
    }
}
