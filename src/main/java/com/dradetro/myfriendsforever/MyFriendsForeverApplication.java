/*
 * Sets up Prefs when the process starts, before any activity reads or writes preferences.
 */
package com.dradetro.myfriendsforever;

import android.app.Application;

import com.dradetro.myfriendsforever.helper.Prefs;

public class MyFriendsForeverApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.initPrefs(this);
    }
}
