/*
 * Stores and reads boolean flags in a private preference file named jc6_autologin_type. saveData
 * and getData share the file name, so a key written by one is read back by the other.
 */
package com.tallelin.logincomponent.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String FILE_NAME ="jc6_autologin_type";
    public static void saveData(Context context, String key, Boolean data) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                    FILE_NAME, Context.MODE_PRIVATE);
         SharedPreferences.Editor edit = sharedPreferences.edit();

         // commit writes synchronously, so the value is on disk when saveData returns. A null data
         // argument would fail when it is unboxed to a boolean.
         edit.putBoolean(key, data).commit();
        }


    /**
     * Returns defValue when the key has never been saved.
     */
    public static Boolean getData(Context context, String key,Boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        return sp.getBoolean(key, defValue);
        }

    }
