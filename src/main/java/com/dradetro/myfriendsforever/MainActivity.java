/*
 * Shows one of two tabs, recent chats or settings, by putting a new fragment into flContainer and
 * marking the matching tab view as selected. The first display and every tab click both go through
 * showTab, so the title, the selection state and the fragment always change together.
 */
package com.dradetro.myfriendsforever;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dradetro.myfriendsforever.databinding.ActivityMainBinding;
import com.dradetro.myfriendsforever.fragment.RecentChatFragment;
import com.dradetro.myfriendsforever.fragment.SettingsFragment;

/**
 * The main screen: the recent chats on the first tab, the settings on the second.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static MainActivity instance = null;
    public ActivityMainBinding binding;

    public synchronized static MainActivity getInstance() {
        if (instance == null) {
            instance = new MainActivity();
        }
        return instance;
    }

    /**
     * Each new activity overwrites the static instance, so once one exists getInstance returns the
     * newest.
     */
    public MainActivity() {
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.tvChats.setOnClickListener(this);
        binding.tvSettings.setOnClickListener(this);
        // On recreation the fragment manager restores the previous fragment itself, so the chats
        // tab is only forced on a fresh start.
        if (savedInstanceState == null) {
            showTab(binding.tvChats);
        }
    }

    @Override
    public void onClick(View v) {
        showTab(v);
    }

    private void showTab(View tab) {
        // Any view other than tvChats selects settings.
        boolean chats = tab == binding.tvChats;
        binding.header.tvTitle.setText(chats ? R.string.chats : R.string.settings);
        binding.tvChats.setSelected(chats);
        binding.tvSettings.setSelected(!chats);
        Fragment fragment = chats ? new RecentChatFragment() : new SettingsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }
}
