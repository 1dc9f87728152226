/*
 * Keeps one dark-theme flag in the default SharedPreferences for the given Context. The
 * preferences are opened once in the constructor; the setter writes the flag and the getter reads
 * it back.
 */
package com.welsafen.softwaresolutions.connectionwidgetmodule.dal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;

public class ConnectionWidgetLocalRepo {
    public static final String KEY_IS_DARK_COLOR_THEME = "isDarkColorTheme";
    private Context mContext;
    private SharedPreferences mSharedPreferences;


    @Inject
    public ConnectionWidgetLocalRepo(Context context){
        mContext = context;
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public void setDarkTheme(boolean isDarkTheme) {
        // commit() writes synchronously, so a read straight afterwards sees the new value; its
        // boolean success result is discarded.
        mSharedPreferences.edit().putBoolean(KEY_IS_DARK_COLOR_THEME, isDarkTheme).commit();
    }

    public boolean isDarkThemeSelected() {
       // Defaults to false, so the light theme applies until a value has been saved.
       return mSharedPreferences.getBoolean(KEY_IS_DARK_COLOR_THEME, false);
    }
}
