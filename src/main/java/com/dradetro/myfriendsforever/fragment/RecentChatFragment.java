/*
 * Shows the Recent chat entries of the stored user and planet, and opens a chat when a row is
 * tapped. onCreateView builds an empty list, binds it to RecentChatListAdapter and points the
 * shared header's add button at FriendsActivity. onResume shows a progress dialog and calls
 * getRecentChatList, which registers a listener that rebuilds the same list and switches between
 * the list and the not-found text. onPause removes that listener. The adapter, the listener and
 * onItemClick all share arrRecentChat, so a position from the adapter indexes straight into it.
 */
package com.dradetro.myfriendsforever.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.activity.ChatActivity;
import com.dradetro.myfriendsforever.activity.FriendsActivity;
import com.dradetro.myfriendsforever.adapter.RecentChatListAdapter;
import com.dradetro.myfriendsforever.databinding.FragmentRecentChatBinding;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.OnRecyelerItemClick;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.Utils;
import com.dradetro.myfriendsforever.model.Recent;

import java.util.ArrayList;

public class RecentChatFragment extends Fragment implements OnRecyelerItemClick {

    private ArrayList<Recent> arrRecentChat;
    private RecentChatListAdapter mAdapter;
    private DatabaseReference mDatabase;
    private ProgressDialog mainProgressDailog;
    /**
     * The Recent query and its listener, added on resume and removed on pause.
     */
    private Query recentQuery;
    private ValueEventListener recentListener;
    Activity activity;
    public FragmentRecentChatBinding binding;
    /**
     * Every constructor call sets this, so it holds the most recently created fragment, which need
     * not be the one currently attached to an activity.
     */
    public static RecentChatFragment instance;

    public RecentChatFragment() {
        instance = this;
    }

    /**
     * The constructor also assigns instance, so a new fragment is built only when none has been
     * created yet; synchronized keeps two first calls from each building one.
     */
    public static synchronized RecentChatFragment getInstance() {
        if (instance == null) {
            instance = new RecentChatFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecentChatBinding.inflate(inflater, container, false);
        // The add button belongs to MainActivity's header and is shared by fragments; this screen
        // shows it, while SettingsFragment hides it.
        MainActivity.getInstance().binding.header.rlAdd.setVisibility(View.VISIBLE);
        // A fresh list on each view creation; the adapter below holds this same list object, so
        // the listener's clear and add calls show up after notifyDataSetChanged.
        arrRecentChat = new ArrayList<>();
        mDatabase = FirebaseDatabase.getInstance().getReference();
        binding.rvUserList.setOpenInterpolator(new BounceInterpolator());
        binding.rvUserList.setCloseInterpolator(new BounceInterpolator());

        // activity comes from onAttach, which runs before onCreateView, and stays null if the host
        // context was not an Activity.
        mAdapter = new RecentChatListAdapter(activity, arrRecentChat, this);
        LinearLayoutManager lnrLytMngr = new LinearLayoutManager(activity.getApplicationContext());
        binding.rvUserList.setLayoutManager(lnrLytMngr);
        binding.rvUserList.setItemAnimator(new DefaultItemAnimator());
        binding.rvUserList.setAdapter(mAdapter);

        MainActivity.getInstance().binding.header.rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, FriendsActivity.class));
            }
        });
        // The list was created empty just above, so this always takes the empty branch; the
        // not-found text stays until the first onDataChange fills the list.
        if (arrRecentChat.size() == 0) {
            binding.tvNotFound.setVisibility(View.VISIBLE);
            binding.rvUserList.setVisibility(View.GONE);
            binding.tvNotFound.setText(getResources().getString(R.string.chat_not_available));
        } else {
            binding.tvNotFound.setVisibility(View.GONE);
            binding.rvUserList.setVisibility(View.VISIBLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Matches Recent entries whose userId_planetId is the stored user id and planet id joined by
     * an underscore, e.g. "u1" and "p2" give "u1_p2". The listener stays registered until onPause
     * and fires on every change. Nothing is queried while no Firebase user is signed in, and the
     * dialog opened in onResume is then closed.
     */
    public void getRecentChatList() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            recentQuery = mDatabase.child(Constants.TBL_RECENT).orderByChild("userId_planetId").equalTo(Prefs.getString(Constants.USER_ID, "") + "_" + Prefs.getString(Constants.planetId, ""));
            recentListener = recentQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Whichever callback comes first, data or error, closes the dialog opened in
                    // onResume; later callbacks find it already dismissed.
                    if (mainProgressDailog != null && mainProgressDailog.isShowing()) {
                        mainProgressDailog.dismiss();
                    }
                    // Each callback delivers the whole matching set, so the list is rebuilt from
                    // scratch rather than merged with the previous one.
                    arrRecentChat.clear();
                    if (dataSnapshot.exists()) {
                        if (binding.tvNotFound != null)
                            binding.tvNotFound.setVisibility(View.GONE);
                        if (binding.rvUserList != null)
                            binding.rvUserList.setVisibility(View.VISIBLE);
                        for (DataSnapshot post : dataSnapshot.getChildren()) {
                            // Each child is mapped onto Recent by Firebase's bean mapping, and
                            // Utils.sortRecentChatList reorders the list after every add.
                            Recent mRecent = post.getValue(Recent.class);
                            arrRecentChat.add(mRecent);
                            Utils.sortRecentChatList(arrRecentChat);
                        }
                    } else {
                        // No matching entries: the not-found text replaces the list.
                        binding.tvNotFound.setVisibility(View.VISIBLE);
                        binding.rvUserList.setVisibility(View.GONE);
                    }
                    // Runs in both branches, so an empty result also removes rows left over from
                    // the previous callback.
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    if (mainProgressDailog != null && mainProgressDailog.isShowing()) {
                        mainProgressDailog.dismiss();
                    }
                }
            });
        } else {
            mainProgressDailog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skips removal when nothing was registered, as when no Firebase user was signed in at the
        // last resume.
        if (recentListener != null) {
            recentQuery.removeEventListener(recentListener);
            // Cleared so a second pause does not remove it again; the next onResume registers a
            // new listener.
            recentListener = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Utils.userOnline();
        super.onResume();
        // A new dialog on each resume; the listener's first callback or the signed-out branch of
        // getRecentChatList dismisses it.
        mainProgressDailog = ProgressDialog.show(activity, null, getResources().getString(R.string.please_wait));
        getRecentChatList();
    }

    @Override
    public void onItemClick(int pos) {
        // Stores the tapped entry's member2 as currentChatWith on the current user's Users node;
        // the write is started but not awaited before ChatActivity opens.
        mDatabase.child(Constants.TBL_USER).child(Prefs.getString(Constants.USER_ID, "")).child("currentChatWith").setValue(arrRecentChat.get(pos).getMember2());

        Intent i = new Intent(activity, ChatActivity.class);
        i.putExtra("userId", arrRecentChat.get(pos).getMember2());
        // Every extra here is a String, pos included, so a reader must use getStringExtra;
        // getIntExtra would not find pos.
        i.putExtra("pos", "" + pos);
        i.putExtra("isRecentChat", "yes");
        startActivity(i);
    }
}
