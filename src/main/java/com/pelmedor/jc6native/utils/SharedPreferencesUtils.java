/*
 * Stores one integer office type in the private "office_type" preferences file; callers share one
 * lazily built instance, and reads return Jc6Contant.MODULE_OFFICE_CONTENT_GRID until a value has
 * been saved.
 */
package com.pelmedor.jc6native.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmedor.jc6native.Jc6Contant;

public class SharedPreferencesUtils {
    private static String PREFS_NAME = "office_type";
    private Context mContext;
    private static SharedPreferencesUtils sharedPreferencesUtils = null;

    public SharedPreferencesUtils(final Context context) {
        this.mContext = context;
    }

    public static SharedPreferencesUtils getInstance(Context context) {
            if (sharedPreferencesUtils == null) {
                // Only the first caller's context is used, reduced to its application context so
                // the shared instance holds no Activity; later calls ignore their context.
                sharedPreferencesUtils = new SharedPreferencesUtils(context.getApplicationContext());
            }

            return sharedPreferencesUtils;
    }

    public void saveOfficeType(int officeType) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("officeType", officeType);
        // commit writes to disk before returning, blocking the calling thread until the write
        // ends.
        editor.commit();
    }

    public int getOfficeType() {
        SharedPreferences preferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int officeType = preferences.getInt("officeType", Jc6Contant.MODULE_OFFICE_CONTENT_GRID);
        return officeType;
    }
}
