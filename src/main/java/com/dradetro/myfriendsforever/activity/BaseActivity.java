/*
 * Base for the app's activities; it sets the activity_base layout, which subclasses replace when
 * they call setContentView after super.onCreate.
 */
package com.dradetro.myfriendsforever.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dradetro.myfriendsforever.R;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }

}
