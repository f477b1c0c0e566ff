/*
 * Binds friend rows in a RecyclerView, showing the full name, the email or "-" and the profile
 * picture, with a default image when there is no URL. A tap on the row reports its position to the
 * supplied OnRecyelerItemClick. A tap on the picture opens OtherUserProfileActivity with the
 * friend's id, name, image, abuse flag and position. The "profile" extra is "no" when the friend's
 * status is null and "yes" otherwise.
 */
package com.dradetro.myfriendsforever.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.activity.OtherUserProfileActivity;
import com.dradetro.myfriendsforever.helper.OnRecyelerItemClick;
import com.dradetro.myfriendsforever.model.FriendsModel;

import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.MyViewHolder> {

    private final List<FriendsModel> friendsModels;
    private final Context context;
    private OnRecyelerItemClick onRecyelerItemClick;

    public FriendsAdapter(List<FriendsModel> friendsModels,
                          Context context, OnRecyelerItemClick onRecyelerItemClick) {
        this.friendsModels = friendsModels;
        this.context = context;
        this.onRecyelerItemClick = onRecyelerItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_friend, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final FriendsModel contact = friendsModels.get(position);

        // String concatenation turns a null first or last name into the text "null".
        holder.mTvFriendName.setText(contact.getFirst_name()+" "+contact.getLast_name());
        if (contact.getEmail() != null && !contact.getEmail().equals("")) {
            holder.mTvFriendEmail.setText(contact.getEmail());
        } else {
            holder.mTvFriendEmail.setText("-");
        }
        if (contact.getProfile_picture() != null && !contact.getProfile_picture().equals("")) {
            // The placeholder shows while the URL loads and stays if it fails.
            Picasso.get()
                    .load(contact.getProfile_picture())
                    .placeholder(R.drawable.blank_profile_picture)
                    .into(holder.mIvFriendImage);
        } else {

            // Loading the drawable through Picasso also replaces any earlier image request for
            // this recycled view.
            Picasso.get()
                    .load(R.drawable.blank_profile_picture)
                    .into(holder.mIvFriendImage);
        }
        // The position is captured at bind time, so the callback gets the index the row had when
        // it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyelerItemClick.onItemClick(position);
            }
        });
        holder.mIvFriendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two intents differ only in "profile": "no" for a null status, "yes"
                // otherwise; "pos" is sent as a string, e.g. position 3 becomes "3".
                if(contact.getStatus() == null)
                   context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("user_id", contact.getUser_id())
                            .putExtra("name", contact.getFirst_name() + " " + contact.getLast_name())
                            .putExtra("image", contact.getProfile_picture())
                            .putExtra("profile", "no")
                            .putExtra("is_abused",contact.getIs_abused())
                            .putExtra("pos", "" + position));
                else
                    context.startActivity(new Intent(context, OtherUserProfileActivity.class)
                            .putExtra("user_id", contact.getUser_id())
                            .putExtra("name", contact.getFirst_name() + " " + contact.getLast_name())
                            .putExtra("image", contact.getProfile_picture())
                            .putExtra("profile", "yes")
                            .putExtra("is_abused",contact.getIs_abused())
                            .putExtra("pos", "" + position));

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return friendsModels == null ? 0 : friendsModels.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView mIvFriendImage;
        public TextView  mTvFriendName,mTvFriendEmail;
        public LinearLayout mRlFriend;

        public MyViewHolder(View view) {
            super(view);
            mIvFriendImage = view.findViewById(R.id.ivFriendImage);
            mTvFriendName = view.findViewById(R.id.tvFriendName);
            mTvFriendEmail = view.findViewById(R.id.tvFriendEmail);
            mRlFriend = view.findViewById(R.id.rlFriend);
        }
    }
}
