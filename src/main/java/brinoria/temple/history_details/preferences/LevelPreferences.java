/*
 * Reads, writes and removes int and String values in the private SharedPreferences file named
 * level. Each method fetches that file again from the Context it is given, so the preferences and
 * editor fields are only scratch slots overwritten on each call.
 */
package brinoria.temple.history_details.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class LevelPreferences {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public int readInt(Context mContext, String key) {
        preferences = mContext.getSharedPreferences("level", Context.MODE_PRIVATE);
        // A missing key reads as 0.
        return preferences.getInt(key, 0);
    }

    public String readString(Context mContext, String key) {
        preferences = mContext.getSharedPreferences("level", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public int writeInt(Context mContext, String key, int values) {
        preferences = mContext.getSharedPreferences("level", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt(key, values);
        // commit saves synchronously before the method returns.
        editor.commit();
        // Returns the value that was passed in.
        return values;
    }

    public void writeString(Context mContext, String key, String value) {
        preferences = mContext.getSharedPreferences("level", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void removeKey(Context context, String key) {
        preferences = context.getSharedPreferences("level", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }
}
