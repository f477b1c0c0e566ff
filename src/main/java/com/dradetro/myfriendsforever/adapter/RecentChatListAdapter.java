/*
 * Feeds the recent-chat list. Each row shows one Recent entry's description, its last message on
 * one line, an unread counter, an online dot, a time and the member picture, inside a swipe menu
 * that borrows its interpolators from the fragment's list view. A row click passes the row
 * position to the supplied OnRecyelerItemClick. The row's delete button starts two Firebase
 * Realtime Database jobs for that row's second member: deleteChatRecent removes the user's Recent
 * node and shows the empty-state text when this was the last row, and deleteMessages marks or
 * removes the pair's messages. The database reference is set on each bind and read by both delete
 * methods.
 */
package com.dradetro.myfriendsforever.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.fragment.RecentChatFragment;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.OnRecyelerItemClick;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.Utils;
import com.dradetro.myfriendsforever.model.Messages;
import com.dradetro.myfriendsforever.model.Recent;
import com.tubb.smrv.SwipeMenuLayout;

import java.util.ArrayList;

public class RecentChatListAdapter extends RecyclerView.Adapter<RecentChatListAdapter.ViewHolder> {

    private Context mContext;
    private OnRecyelerItemClick onRecyelerItemClick;
    /**
     * Backing list, read by position in every bind and by getItemCount; the constructor stores the
     * caller's list itself, so the caller's later edits show here once the adapter is notified.
     */
    private ArrayList<Recent> arrRecentChat;
    /**
     * Set again in each onBindViewHolder call. The delete methods read it, and they only run from
     * click listeners set in that method, so it is set by the time they run.
     */
    private DatabaseReference mDatabase;
    /**
     * View types that swipeEnableByViewType maps to an enabled or a disabled swipe menu.
     */
    private static final int VIEW_TYPE_ENABLE = 0;
    private static final int VIEW_TYPE_DISABLE = 1;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvEmail, tvTime, tvUnreadMessageCount, tvDelete;
        public RoundedImageView ivUserImage;
        public ImageView ivStatus;


        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvEmail = view.findViewById(R.id.tvEmail);
            tvUnreadMessageCount = view.findViewById(R.id.tvUnreadMessageCount);
            tvTime = view.findViewById(R.id.tvTime);
            ivUserImage = view.findViewById(R.id.ivUserImage);
            ivStatus = view.findViewById(R.id.ivStatus);
            tvDelete = view.findViewById(R.id.tvDelete);
        }
    }


    /**
     * Keeps the caller's list and click callback; no database work happens until a row is bound.
     */
    public RecentChatListAdapter(Context mContext, ArrayList<Recent> arrRecentChat, OnRecyelerItemClick onRecyelerItemClick) {
        this.mContext = mContext;
        this.arrRecentChat = arrRecentChat;
        this.onRecyelerItemClick = onRecyelerItemClick;

    }

    @Override
    public RecentChatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row itself; the layout's
        // root must be a SwipeMenuLayout, since onBindViewHolder casts itemView to it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_recent_chatlist, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        mDatabase = FirebaseDatabase.getInstance().getReference();
        SwipeMenuLayout swipe = (SwipeMenuLayout) holder.itemView;
        // getItemViewType is not overridden in this class, so the inherited value 0
        // (VIEW_TYPE_ENABLE) turns swiping on.
        swipe.setSwipeEnable(swipeEnableByViewType(getItemViewType(position)));
        // Reads the interpolators from the list view of RecentChatFragment.getInstance(), so that
        // instance and its binding must exist whenever rows are bound.
        swipe.setOpenInterpolator(RecentChatFragment.getInstance().binding.rvUserList.getOpenInterpolator());
        swipe.setCloseInterpolator(RecentChatFragment.getInstance().binding.rvUserList.getCloseInterpolator());

        holder.tvName.setText(arrRecentChat.get(position).getDescription());
        // Newlines become spaces so a multi-line message fits one line, e.g. "hi\nthere" shows as
        // "hi there".
        String replacedString = arrRecentChat.get(position).getLastMessage().replace("\n", " ");
        holder.tvEmail.setText(replacedString);

        // Holders are recycled. Cancelling the previous row's load and resetting to the blank
        // picture first stops a row with no member image from showing the previous row's picture.
        Glide.with(mContext).clear(holder.ivUserImage);
        holder.ivUserImage.setImageResource(R.drawable.blank_profile_picture);
        // A Glide load starts only when Utils.isStringNull reports an image value; otherwise the
        // blank picture set above stays.
        if (!Utils.isStringNull(arrRecentChat.get(position).getMemberImage())) {
            try {
                // Placeholder and error both use the blank picture, so a slow or failed load still
                // shows it.
                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .centerCrop()
                        .placeholder(R.drawable.blank_profile_picture)
                        .error(R.drawable.blank_profile_picture);

                Glide.with(mContext)
                        .load(arrRecentChat.get(position).getMemberImage())
                        .apply(options)
                        .into(holder.ivUserImage);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        // The created-at value goes through Utils.getMessageTime, and the result is lower-cased
        // before display.
        long timeDifference = arrRecentChat.get(position).getCreatedAt();

        String messageTime = Utils.getMessageTime(timeDifference);

        // A counter of 0 or less hides the badge and clears its text, so a recycled holder never
        // keeps an earlier row's count; a counter of 3 shows "3".
        if (arrRecentChat.get(position).getCounter() > 0) {
            holder.tvUnreadMessageCount.setVisibility(View.VISIBLE);
            holder.tvUnreadMessageCount.setText(String.valueOf(arrRecentChat.get(position).getCounter()));
        } else {
            holder.tvUnreadMessageCount.setVisibility(View.GONE);
            holder.tvUnreadMessageCount.setText("");
        }

        // Both branches set a drawable, so a recycled holder's status dot is replaced on every
        // bind.
        if (arrRecentChat.get(position).isOnline()) {
            holder.ivStatus.setImageResource(R.drawable.online_bg);
        } else {
            holder.ivStatus.setImageResource(R.drawable.offline_bg);
        }
        holder.tvTime.setText(messageTime.toLowerCase());

        // The click reports the position captured at bind time, not a position looked up when the
        // click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecyelerItemClick.onItemClick(position);
            }
        });

        // Both deletions target the row's second member; they start together and their database
        // writes are not ordered against each other.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChatRecent(arrRecentChat.get(position).getMember2());
                deleteMessages(arrRecentChat.get(position).getMember2());
            }
        });


    }

    /**
     * Runs a one-time query for Recent nodes whose userId is the signed-in user. When it answers,
     * it removes the node keyed userId-memberId2-planetId, e.g. "12-34-5" for user 12, member 34
     * and planet 5.
     */
    private void deleteChatRecent(String memberId2) {
        Query queryRef = mDatabase.child("Recent").orderByChild("userId").equalTo(Prefs.getString(Constants.USER_ID, ""));
        queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                mDatabase.child("Recent").child(Prefs.getString(Constants.USER_ID, "") + "-" + memberId2 + "-" + Prefs.getString(Constants.planetId, "")).removeValue();

                // A size of 1 means the deleted row was the only one, so the list is hidden and
                // the not-found text is shown; arrRecentChat itself is not changed here.
                if (arrRecentChat.size() == 1) {
                    RecentChatFragment.getInstance().binding.tvNotFound.setVisibility(View.VISIBLE);
                    RecentChatFragment.getInstance().binding.rvUserList.setVisibility(View.GONE);
                    RecentChatFragment.getInstance().binding.tvNotFound.setText(mContext.getString(R.string.chat_not_available));

                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A failed query is only logged, and the Recent node stays in place.
                Utils.isLogRead("onCancelled", "" + error.toException());

            }
        });
    }

    /**
     * Runs only while a Firebase user is signed in. It finds every message whose groupId is built
     * by Utils.createGroupId from the user id, the member id and the planet id.
     */
    private void deleteMessages(String memberId2) {

        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""), memberId2, Prefs.getString(Constants.planetId, ""));
            Query queryRef = mDatabase.child("Messages").orderByChild("groupId").equalTo(groupId);
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                            Messages message = postSnapshot.getValue(Messages.class);

                            // If deletedBy already holds a different non-zero user id, the message
                            // node is removed outright; otherwise deletedBy is set to this user's
                            // id. For user 12, a value of 34 removes the node, while 0 or 12
                            // becomes 12.
                            if (message.getDeletedBy() != 0 && message.getDeletedBy() != Integer.valueOf(Prefs.getString(Constants.USER_ID, ""))) {
                                mDatabase.child("Messages").child(message.getObjectId()).removeValue();
                            } else if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                                mDatabase.child("Messages").child(message.getObjectId()).child("deletedBy").setValue(Integer.valueOf(Prefs.getString(Constants.USER_ID, "")));
                            }
                        }
                    }
                }

                // Failures are ignored here, so no message changes.
                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return arrRecentChat.size();
    }


    /**
     * Turns a view type into a swipe flag: 0 gives true, 1 gives false, and any other value, e.g.
     * 2, gives true.
     */
    public boolean swipeEnableByViewType(int viewType) {
        if (viewType == VIEW_TYPE_ENABLE) {
            return true;
        } else return viewType != VIEW_TYPE_DISABLE;
    }
}
