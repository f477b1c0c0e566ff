/*
 * Settings screen whose rows open the profile, professional profile, planets and change-password
 * activities, and whose logout row asks for confirmation first. After Ok, and only when Utils
 * reports a connection, it resets local login data, calls Utils.userSignOut, then runs
 * updateRecentOffline. That method reads once every Recent entry whose member2 is the stored
 * USER_ID, sets each one's online flag to false, and then clears Prefs and signs out of Firebase.
 * updateRecentOffline does nothing at all unless a Firebase user is still signed in when it is
 * called.
 */
package com.dradetro.myfriendsforever.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.activity.ChangePasswordActivity;
import com.dradetro.myfriendsforever.activity.PlanetsActivity;
import com.dradetro.myfriendsforever.activity.ProfessionalProfileActivity;
import com.dradetro.myfriendsforever.activity.ProfileActivity;
import com.dradetro.myfriendsforever.databinding.FragmentSettingsBinding;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.Utils;
import com.dradetro.myfriendsforever.model.Recent;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    Activity activity;
    private FragmentSettingsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSettingsBinding.inflate(inflater, container, false);
        // Hides the shared header add button that RecentChatFragment shows.
        MainActivity.getInstance().binding.header.rlAdd.setVisibility(View.GONE);
        binding.rlProfile.setOnClickListener(this);
        binding.rlProfeProfile.setOnClickListener(this);
        binding.rlAccount.setOnClickListener(this);
        binding.rlChangePassword.setOnClickListener(this);
        binding.rlLogout.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View view) {
        // The five ids match the rows registered in onCreateView; a click from any other view does
        // nothing.
        switch (view.getId()) {
            case R.id.rlProfile:
                startActivity(new Intent(activity, ProfileActivity.class));
                break;
            case R.id.rlProfeProfile:
                startActivity(new Intent(activity, ProfessionalProfileActivity.class));
                break;
            case R.id.rlAccount:
                startActivity(new Intent(activity, PlanetsActivity.class));
                break;
            case R.id.rlChangePassword:
                startActivity(new Intent(activity, ChangePasswordActivity.class));
                break;
            case R.id.rlLogout:
                // Ok runs the logout chain and Cancel only closes the dialog.
                new AlertDialog.Builder(activity).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With no connection the dialog just closes and nothing is reset or signed
                        // out.
                        if (Utils.isConnectingToInternet(activity)) {
                            Utils.resetLoginData(activity);
                            Utils.userSignOut();
                            // Called last, after the Utils steps, since it still needs a current
                            // Firebase user to run.
                            updateRecentOffline();
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setMessage(getResources().getString(R.string.are_you_sure_you_want_to_logout)).create().show();
                break;
        }
    }

    public void updateRecentOffline() {
        // With no Firebase user the online flags stay as they are and Prefs is not cleared here.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            final DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
            String senderId = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // A single read of the entries whose member2 equals the stored USER_ID; Prefs still
            // holds that id because Prefs.clear runs only inside the callbacks.
            mDatabase.child(Constants.TBL_RECENT).orderByChild("member2").equalTo(Prefs.getString(Constants.USER_ID, "")).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        for (DataSnapshot post : dataSnapshot.getChildren()) {
                            Recent mRecent = post.getValue(Recent.class);
                            // Each match is written back by its objectId under Recent, so an
                            // entry's objectId must equal its key for the flag to land on the same
                            // node.
                            mDatabase.child(Constants.TBL_RECENT).child(mRecent.getObjectId()).child("online").setValue(false);
                        }
                    }
                    // This runs whether or not any entry matched, and on a cancelled read too.
                    Prefs.clear();
                    // The offline writes above are issued but not awaited before this Firebase
                    // sign-out.
                    FirebaseAuth.getInstance().signOut();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Prefs.clear();
                    FirebaseAuth.getInstance().signOut();
                }
            });
        }
    }
}
