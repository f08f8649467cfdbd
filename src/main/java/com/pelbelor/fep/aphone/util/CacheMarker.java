/*
 * Remembers type and id pairs across restarts in the cache_marker preferences file. A pair never
 * marked reads false, and nothing here clears a mark. apply writes to disk in the background, but
 * isMarked sees the new value at once.
 */
package com.pelbelor.fep.aphone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelor.fep.aphone.OwnApplicationLike;

/**
 * Marks that last on the device, kept in the app's SharedPreferences under "type_id".
 */
public class CacheMarker {
    private static SharedPreferences getPreferences() {
        return OwnApplicationLike.getOauthApplicationContext().getSharedPreferences("cache_marker", Context.MODE_PRIVATE);
    }

    public static boolean isMarked(int type, int id) {
        // The key joins type and id with an underscore, e.g. type 3 and id 12 give "3_12".
        return getPreferences().getBoolean(type + "_" + id, false);
    }

    public static void mark(int type, int id) {
        getPreferences().edit().putBoolean(type + "_" + id, true).apply();
    }
}
