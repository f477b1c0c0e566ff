/*
 * Gives typed access to the activity_chat views: the MyEditText text box, the send and attach
 * buttons, the recording button and view with their hint text, the message list and the included
 * header. bind looks each required child up by ID, one after another, in field order. A null
 * result leaves the labelled block at once, and the final lines throw a NullPointerException
 * naming that ID, so bind never returns a half-built binding. inflate builds the tree, optionally
 * adds it to a parent and passes it to bind.
 */
package com.dradetro.myfriendsforever.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.devlomi.record_view.RecordButton;
import com.devlomi.record_view.RecordView;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.MyEditText;

/**
 * A view binding for the layout named {@code activity_chat}.
 */
@SuppressWarnings("unused")
public final class ActivityChatBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The {@code etText} view.
     */
    @NonNull
    public final MyEditText etText;

    /**
     * The {@code header} view.
     */
    @NonNull
    public final HeaderBinding header;

    /**
     * The {@code ivBtnAttach} view.
     */
    @NonNull
    public final ImageButton ivBtnAttach;

    /**
     * The {@code ivBtnSend} view.
     */
    @NonNull
    public final ImageButton ivBtnSend;

    /**
     * The {@code ivOnlyCheckVideo} view.
     */
    @NonNull
    public final ImageView ivOnlyCheckVideo;

    /**
     * Found by ID in bind, so it is non-null once the binding exists; a layout without it makes
     * bind throw.
     */
    @NonNull
    public final LinearLayout llMessage;

    /**
     * A separate view from llMessage, looked up under its own ID, llMessageView.
     */
    @NonNull
    public final LinearLayout llMessageView;

    /**
     * The {@code record_button} view.
     */
    @NonNull
    public final RecordButton recordButton;

    /**
     * The {@code record_view} view.
     */
    @NonNull
    public final RecordView recordView;

    /**
     * Required like every other field here; if it is absent, bind throws with the
     * rlRecordSuggestion name.
     */
    @NonNull
    public final RelativeLayout rlRecordSuggestion;

    /**
     * The chat list view, found by the ID rvChatList; this class sets no adapter or layout manager
     * on it.
     */
    @NonNull
    public final RecyclerView rvChatList;

    /**
     * The {@code tvHoldToRecord} view.
     */
    @NonNull
    public final TextView tvHoldToRecord;

    /**
     * The {@code view} view.
     */
    @NonNull
    public final View view;

    /**
     * Receives only views that bind has already checked, so every field is final and non-null.
     */
    private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull MyEditText etText,
            @NonNull HeaderBinding header, @NonNull ImageButton ivBtnAttach,
            @NonNull ImageButton ivBtnSend, @NonNull ImageView ivOnlyCheckVideo,
            @NonNull LinearLayout llMessage, @NonNull LinearLayout llMessageView,
            @NonNull RecordButton recordButton, @NonNull RecordView recordView,
            @NonNull RelativeLayout rlRecordSuggestion, @NonNull RecyclerView rvChatList,
            @NonNull TextView tvHoldToRecord, @NonNull View view) {
        this.rootView = rootView;
        this.etText = etText;
        this.header = header;
        this.ivBtnAttach = ivBtnAttach;
        this.ivBtnSend = ivBtnSend;
        this.ivOnlyCheckVideo = ivOnlyCheckVideo;
        this.llMessage = llMessage;
        this.llMessageView = llMessageView;
        this.recordButton = recordButton;
        this.recordView = recordView;
        this.rlRecordSuggestion = rlRecordSuggestion;
        this.rvChatList = rvChatList;
        this.tvHoldToRecord = tvHoldToRecord;
        this.view = view;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when a parent is given, because the parent only supplies
        // layout params. addView runs separately when attachToParent is true, and then the parent
        // must be non-null.
        View root = inflater.inflate(R.layout.activity_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static ActivityChatBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break from any step leaves id naming the view
        // that was missing.
        missingId: {
            id = R.id.etText;
            MyEditText etText = ViewBindings.findChildViewById(rootView, id);
            if (etText == null) {
                break missingId;
            }

            id = R.id.header;
            // The header is fetched as a plain View because it is an included layout, then wrapped
            // so the header field exposes its own child views.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            HeaderBinding binding_header = HeaderBinding.bind(header);

            id = R.id.ivBtnAttach;
            ImageButton ivBtnAttach = ViewBindings.findChildViewById(rootView, id);
            if (ivBtnAttach == null) {
                break missingId;
            }

            id = R.id.ivBtnSend;
            ImageButton ivBtnSend = ViewBindings.findChildViewById(rootView, id);
            if (ivBtnSend == null) {
                break missingId;
            }

            id = R.id.ivOnlyCheckVideo;
            ImageView ivOnlyCheckVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivOnlyCheckVideo == null) {
                break missingId;
            }

            id = R.id.llMessage;
            LinearLayout llMessage = ViewBindings.findChildViewById(rootView, id);
            if (llMessage == null) {
                break missingId;
            }

            id = R.id.llMessageView;
            LinearLayout llMessageView = ViewBindings.findChildViewById(rootView, id);
            if (llMessageView == null) {
                break missingId;
            }

            // Field names are the IDs in camel case, so record_button becomes recordButton and
            // record_view becomes recordView.
            id = R.id.record_button;
            RecordButton recordButton = ViewBindings.findChildViewById(rootView, id);
            if (recordButton == null) {
                break missingId;
            }

            id = R.id.record_view;
            RecordView recordView = ViewBindings.findChildViewById(rootView, id);
            if (recordView == null) {
                break missingId;
            }

            id = R.id.rlRecordSuggestion;
            RelativeLayout rlRecordSuggestion = ViewBindings.findChildViewById(rootView, id);
            if (rlRecordSuggestion == null) {
                break missingId;
            }

            id = R.id.rvChatList;
            RecyclerView rvChatList = ViewBindings.findChildViewById(rootView, id);
            if (rvChatList == null) {
                break missingId;
            }

            id = R.id.tvHoldToRecord;
            TextView tvHoldToRecord = ViewBindings.findChildViewById(rootView, id);
            if (tvHoldToRecord == null) {
                break missingId;
            }

            id = R.id.view;
            // The view with the ID view is kept as a plain View, so no narrower type is required
            // of it.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout with another root type fails here with
            // ClassCastException even when every child was found.
            return new ActivityChatBinding((LinearLayout) rootView, etText, binding_header,
                    ivBtnAttach, ivBtnSend, ivOnlyCheckVideo, llMessage, llMessageView, recordButton,
                    recordView, rlRecordSuggestion, rvChatList, tvHoldToRecord, view);
        }
        // Reached only through a break, so the message names the first missing view in lookup
        // order; if both ivBtnSend and rvChatList are absent, it names ivBtnSend.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
