/*
 * Runs a one-to-one chat with the user whose id arrives in the intent's userId extra, backed by
 * Firebase Realtime Database and Storage. Persistent listeners are added through listen() so
 * onDestroy can remove them; the first profile snapshot fills otherUser and only then starts the
 * message, typing and Recent listeners. Each send path writes one Messages node tagged with the
 * pair's groupId, then calls updateRecentMessage and messageSendNotification; media goes to
 * Storage first and its download URL is sent. The send methods dereference otherUser, so they
 * depend on the profile having loaded. onResume and onPause flip this user's Recent active flag.
 */
package com.dradetro.myfriendsforever.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.PopupMenu;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.devlomi.record_view.OnBasketAnimationEnd;
import com.devlomi.record_view.OnRecordClickListener;
import com.devlomi.record_view.OnRecordListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.JsonObject;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.adapter.ChatAdapter;
import com.dradetro.myfriendsforever.databinding.ActivityChatBinding;
import com.dradetro.myfriendsforever.helper.AppLocationService;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.DialogAlert;
import com.dradetro.myfriendsforever.helper.MyEditText;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.Utils;
import com.dradetro.myfriendsforever.model.Messages;
import com.dradetro.myfriendsforever.model.Recent;
import com.dradetro.myfriendsforever.model.Users;
import com.dradetro.myfriendsforever.notification.SendNotification;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Implements the popup menu callback so the attach menu built in showPopup sends its item clicks
 * to onMenuItemClick on this same activity.
 */
public class ChatActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Assigned in the constructor, so it holds the most recently constructed ChatActivity; nothing
     * in this class sets it back to null.
     */
    public static ChatActivity instance = null;

    public ChatActivity() {
        instance = this;
    }

    /**
     * Returns the instance recorded by the constructor and constructs one with new only when none
     * has been recorded yet. Such an instance has not run onCreate, so its binding, adapter and
     * database reference are still null.
     */
    public static synchronized ChatActivity getInstance() {
        if (instance == null) {
            instance = new ChatActivity();
        }
        return instance;
    }

    public static final int REQUEST_CAPTURE_IMAGE = 100;
    public static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_SELECT_VIDEO = 103;
    /**
     * Partner profile, null until getUserProfile's listener delivers its first matching record and
     * replaced on every later snapshot. The send, Recent, typing and notification methods all
     * dereference it, so they assume that first snapshot has arrived.
     */
    public Users otherUser;
    /**
     * File system path of the picked video, resolved from its content Uri by Utils.getVideoPath;
     * set to empty when Glide cannot load that file.
     */
    String mVideoPath = "";
    /**
     * Backing list shared with ChatAdapter. getMessages clears and refills this same object and
     * then notifies the adapter; it is assigned once in onCreate and never replaced, which the
     * adapter relies on.
     */
    private ArrayList<Messages> arrMessages;
    private ChatAdapter mAdapter;
    private DatabaseReference mDatabase;
    /**
     * Partner id from the intent's userId extra, read once in onCreate. The profile query filters
     * on it, and updateTypingData and goOnline build the groupId from it instead of from
     * otherUser.
     */
    private String otherUserId = "";
    /**
     * Set to true by updateRecentMessage when no Recent record exists yet for this pair of users.
     */
    public boolean isFirst;
    /**
     * Shown in onCreate while the partner profile loads and dismissed by the first profile
     * snapshot, whether or not a record matched.
     */
    private ProgressDialog mainProgressDailog;
    /**
     * Holds the pending task that sends typing false. afterTextChanged replaces it on every edit,
     * while onTextChanged and the send button cancel it and set it to null.
     */
    private Timer timer = new Timer();
    private final long DELAY = 3000; // in ms
    /**
     * isActiveUser mirrors the partner's Recent active flag and decides whether a send raises
     * their unread counter; isOnline caches the partner's online flag for the header fallback in
     * getUserTyping; isTyping records whether typing true was the last value this user wrote.
     */
    private boolean isActiveUser = false, isOnline = false, isTyping = false;
    /**
     * Every user except the signed-in one, rebuilt by getUserList on each change to the Users
     * node.
     */
    private ArrayList<Users> arrUsers = new ArrayList<>();
    /**
     * Each persistent listener this screen added, with its query, so onDestroy can remove them.
     */
    private final HashMap<ValueEventListener, Query> listeners = new HashMap<>();
    private ActivityChatBinding binding;
    /**
     * Local path or link of the image being sent. uploadPicture reads it; it is cleared when Glide
     * cannot load the file and again once an upload's download URL arrives.
     */
    private String picturePath = "";
    /**
     * Strings from the intent. When isRecentChat is "no" and the pair has no Recent record, pos is
     * parsed as an integer and used as an index into FriendsActivity's friend list by addRecent.
     */
    private String pos = "", isRecentChat = "";
    /**
     * Camera output file Uri, set only below Android 10, where captureImage asks the camera to
     * write the full image to it.
     */
    private Uri fileUri;
    /**
     * Active recorder, or null when none is recording; stopRecording always sets it back to null.
     */
    private MediaRecorder mRecorder = null;
    /**
     * Path of the latest .m4a recording; onFinish uploads whatever file this names.
     */
    private String fileName = null;
    /**
     * Subfolder of the app cache directory that holds voice recordings.
     */
    private String foldername = "MFF";
    /**
     * True once Glide has loaded the chosen picture into the check view; set false at the start of
     * each pick and again on a load failure.
     */
    private Boolean isNotPlaceHolder = false;
    private static final int REQUEST_PICK_CONTACT = 104;

    /**
     * Reads the intent extras before getUserProfile because the profile query filters on
     * otherUserId. It then starts the listeners and wires the list, the text input, the attach
     * menu and the voice recording controls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Resizes the layout when the keyboard opens so the input row stays above it, and keeps
        // the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The header shows the partner area and back button in place of the plain title.
        binding.header.rlUser.setVisibility(View.VISIBLE);
        binding.header.rlBack.setVisibility(View.VISIBLE);
        binding.header.tvTitle.setVisibility(View.GONE);

        binding.header.rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finish so it is not left open after this screen
                // closes.
                Utils.hideKeyboard(ChatActivity.this);
                finish();
            }
        });

        arrMessages = new ArrayList<>();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Extras are read only when userId is present; otherwise otherUserId, pos and isRecentChat
        // keep their empty defaults.
        if (getIntent().hasExtra("userId")) {
            otherUserId = getIntent().getStringExtra("userId");
            pos = getIntent().getStringExtra("pos");
            isRecentChat = getIntent().getStringExtra("isRecentChat");
        }

        // The profile listener started next dismisses this dialog on its first snapshot, so the
        // dialog must be created before that listener can fire.
        getUserList();
        mainProgressDailog = ProgressDialog.show(ChatActivity.this, null, getResources().getString(R.string.please_wait));
        getUserProfile();
        Utils.userOnline();

        // With reverse layout, adapter position 0 sits at the bottom of the list, which is why the
        // send and load paths scroll to position 0 to show the bottom of the conversation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        mAdapter = new ChatAdapter(this, arrMessages);
        binding.rvChatList.setLayoutManager(layoutManager);
        binding.rvChatList.setItemAnimator(new DefaultItemAnimator());
        binding.rvChatList.setAdapter(mAdapter);

        // Does nothing when offline. The text is split on newlines, empty lines are dropped, runs
        // of whitespace inside each kept line collapse to one space and the lines are rejoined
        // with newlines. Example: "Hi   there", blank, "bye" becomes "Hi there\nbye\n", and the
        // trailing newline is cut before sending, giving "Hi there\nbye". A line of only spaces is
        // not dropped; it collapses to one space.
        binding.ivBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isConnectingToInternet(ChatActivity.this)) {
                    String text = binding.etText.getText().toString();
                    if (text.startsWith(" ") || text.startsWith("\n")) {
                        text.replace(" ", "");
                        text.replace("\n", "");
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    String chatText[] = text.split("\n");

                    for (String data : chatText) {
                        if (!data.equals("")) {
                            data = data.replaceAll("\\s+", " ");
                            stringBuilder.append(data + "\n");
                        }
                    }

                    // The builder is empty only when every line was empty, as with an empty field
                    // or one holding only newlines; then an alert is shown and nothing is sent.
                    if (stringBuilder.equals("") || stringBuilder.length() == 0) {
                        DialogAlert.show_dialog(ChatActivity.this, getString(R.string.please_enter_message));
                    } else {
                        // Sending clears the typing flag at once and cancels the idle task, so no
                        // later typing false is written for this message.
                        updateTypingData(false);
                        Utils.isLogRead("test", "From Send");
                        isTyping = false;
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        binding.rvChatList.smoothScrollToPosition(0);
                        // Cuts the newline that the loop appended after the last kept line.
                        sendMessage(stringBuilder.toString().substring(0, stringBuilder.lastIndexOf("\n")));
                        binding.etText.setText("");
                    }
                }
            }
        });

        binding.etText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Each edit cancels the task left by the previous one and schedules its own
                // 3000 ms task on a new Timer, so typing false is sent 3 s after the last edit.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                if (isTyping) {
                                    Utils.isLogRead("test", "From type Stop");
                                    isTyping = false;
                                    updateTypingData(false);
                                }
                            }
                        },
                        DELAY
                );
            }

            // No action is needed before a change; the typing state is handled in the other two
            // callbacks.
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // The first change after an idle period writes typing true once and drops the timer;
            // later keystrokes skip this while isTyping stays true. Android calls onTextChanged
            // before afterTextChanged for the same edit, so the timer cancelled here is replaced
            // right after by a fresh 3000 ms task.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (!isTyping) {
                    Utils.isLogRead("typing", "typing");
                    updateTypingData(true);
                    isTyping = true;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }

                // Exactly one of the send row and the record button is visible: the send row while
                // the field has text, the record button while it is empty.
                if (binding.etText.getText().length() > 0) {
                    binding.llMessage.setVisibility(View.VISIBLE);
                    binding.recordButton.setVisibility(View.GONE);
                } else {
                    binding.llMessage.setVisibility(View.GONE);
                    binding.recordButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Handles images inserted from the keyboard, only when the field is empty and the content
        // has a link Uri. The link is sent as it is, without a Storage upload: as a GIF message
        // when Utils.getMimeType reports image/gif, otherwise as a picture message.
        binding.etText.setKeyBoardInputCallbackListener(new MyEditText.KeyBoardInputCallbackListener() {
            @Override
            public void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
                if (binding.etText.getText().toString().equals("") && inputContentInfo.getLinkUri() != null) {
                    picturePath = inputContentInfo.getLinkUri().toString();

                    String type = Utils.getMimeType(picturePath);
                    if (type.equals("image/gif")) {
                        if (inputContentInfo.getLinkUri() != null)
                            sendGIF(picturePath);

                    } else {
                        sendPicture(picturePath);
                    }
                }
            }
        });

        binding.ivBtnAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });

        // Opens the full-screen picture with a shared-element transition on the header avatar, and
        // only when the partner has a picture.
        binding.header.ivUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isStringNull(otherUser.getPicture())) {
                    Intent intent = new Intent(ChatActivity.this, ActivityPictureFullView.class);
                    intent.putExtra("picture", otherUser.getPicture());
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ChatActivity.this, binding.header.ivUserProfile, ViewCompat.getTransitionName(binding.header.ivUserProfile));
                    startActivity(intent, options.toBundle());
                }
            }
        });
        // Links the button to the record view so holding the button drives the record view
        // callbacks set below.
        binding.recordButton.setRecordView(binding.recordView);

        // A plain click on the record button hides the record view.
        binding.recordButton.setOnRecordClickListener(new OnRecordClickListener() {
            @Override
            public void onClick(View v) {
                Utils.isLogRead("RecordButton", "RECORD BUTTON CLICKED");
                binding.recordView.setVisibility(View.GONE);

            }
        });
        binding.recordView.setCancelBounds(8);

        Utils.isLogRead("RecordView", " isrecord listener" + binding.recordButton.isListenForRecord());


        binding.recordView.setSmallMicColor(Color.parseColor("#c2185b"));

        binding.recordView.setLessThanSecondAllowed(false);//disable less than 1 second
        binding.recordView.setSlideToCancelText("Slide To Cancel");

        binding.recordView.setCustomSounds(R.raw.record_start, R.raw.record_finished, 0);

        // The record view reports the gesture's lifecycle here: start, cancel by sliding, finish,
        // or release before one second.
        binding.recordView.setOnRecordListener(new OnRecordListener() {
            @Override
            public void onStart() {
                Utils.isLogRead("RecordView", "onStart");
                Utils.isLogRead("RecordView start", " isrecord listener" + binding.recordButton.isListenForRecord());

                binding.recordView.setVisibility(View.VISIBLE);

                // Recording begins 300 ms after the gesture starts and only if the record view is
                // still visible then; onFinish and onLessThanSecond hide the view, so a gesture
                // that has already ended that way creates no recorder.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (binding.recordView != null &&
                                binding.recordView.getVisibility() == View.VISIBLE) {
                            startRecordingM4a();
                        }
                    }
                }, 300);
            }

            @Override
            public void onCancel() {
                Utils.isLogRead("RecordView", "onCancel");
                // Stops and releases the recorder; the cancelled recording is not uploaded.
                stopRecording();

            }

            @Override
            public void onFinish(long recordTime) {
                // The formatted duration is only logged; nothing else reads it.
                String time = getHumanTimeText(recordTime);

                Utils.isLogRead("RecordView", "onFinish");


                Utils.isLogRead("RecordTime", time);

                // The recorder is stopped before the upload starts, because MediaRecorder only
                // completes the output file on stop, and uploadAudio reads fileName right after.
                binding.recordView.setVisibility(View.GONE);

                stopRecording();

                uploadAudio(fileName);

            }

            @Override
            public void onLessThanSecond() {
                Utils.isLogRead("RecordView", "onLessThanSecond");

                if (binding.recordView != null) {
                    binding.recordView.setVisibility(View.GONE);
                }

                if (binding.rlRecordSuggestion != null &&
                        binding.rlRecordSuggestion.getVisibility() == View.GONE) {

                    binding.rlRecordSuggestion.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.rlRecordSuggestion.setVisibility(View.GONE);
                        }
                    }, 1000); // 1 second delay

                }
            }

        });
        // Hides the record view once the discard animation has finished playing.
        binding.recordView.setOnBasketAnimationEndListener(new OnBasketAnimationEnd() {
            @Override
            public void onAnimationEnd() {
                Utils.isLogRead("RecordView", "Basket Animation Finished");
                binding.recordView.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Formats a duration as minutes and leftover seconds. Example: 75,500 ms gives 1 minute and 75
     * - 60 = 15 seconds, so "01:15". Minutes are not wrapped into hours, so 3,600,000 ms gives
     * "60:00".
     */
    private String getHumanTimeText(long milliseconds) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)));
    }

    /**
     * Creates the cache subfolder when missing and records into a new file named by the current
     * time in milliseconds, so each recording gets a fresh path under <cacheDir>/MFF.
     * MediaRecorder needs source, output format, encoder and output file set in this order before
     * prepare and start. Any exception is printed and swallowed, leaving mRecorder created but
     * possibly not started, which stopRecording tolerates.
     */
    private void startRecordingM4a() {
        String dirPath = getCacheDir().getPath();
        File file = new File(dirPath, foldername);
        if (!file.exists()) {
            file.mkdirs();
        }
        fileName = file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".m4a";
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(fileName);

            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * stop() throws if nothing usable was recorded or the recorder never started. The exception is
     * swallowed, and a recorder that exists is still released.
     */
    private void stopRecording() {
        try {
            mRecorder.stop();
            mRecorder.release();

        } catch (Exception e) {
            e.printStackTrace();
            if (mRecorder != null) {
                mRecorder.release();
            }
        }
        // Cleared in every case so the next gesture builds a new recorder, since a released
        // MediaRecorder cannot be used again.
        mRecorder = null;
    }

    /**
     * Persistent listener on all users, removed in onDestroy. The list is rebuilt on each change
     * and leaves out the signed-in account by comparing keys with the stored USER_ID.
     */
    public void getUserList() {

        // Ordered by key so the listener gets every user record under Users in key order.
        Query query1 = FirebaseDatabase.getInstance().getReference().child("Users").orderByKey();
        listen(query1, new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Nothing is cleared while no one is signed in, so the previous list stays as it
                // was.
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    arrUsers.clear();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        String strMyUDId = Prefs.getString(Constants.USER_ID, "");
                        Utils.isLogRead("strMyUDId", strMyUDId + "id");
                        if (!snapshot.getKey().equals(strMyUDId)) {
                            Users users = snapshot.getValue(Users.class);
                            arrUsers.add(users);
                        }
                    }
                    Utils.isLogRead("user size", arrUsers.size() + " size");
                }
            }
        });

    }

    /**
     * Creates the two Recent records for a conversation opened from the friends list, after a
     * single read finds none for this groupId. pos must still index the same friend in
     * FriendsActivity.getInstance().friendsModels. Each record id is <owner>-<partner>-<planetId>,
     * with userId and member1 set to its owner, counter 0, and description and memberImage
     * describing the other member as that owner sees them.
     */
    public void addRecent(int pos, long time, String text) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
            Utils.isLogRead("Other USer ID", otherUser.getUserId() + " user ID");
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                    FriendsActivity.getInstance().friendsModels.get(pos).getUser_id(),
                    Prefs.getString(Constants.planetId, ""));
            Utils.isLogRead("groupId", groupId + " group ID");

            // Single-value read; nothing is written when any Recent record already carries this
            // groupId.
            mDatabase.child("Recent").orderByChild("groupId").equalTo(groupId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (!dataSnapshot.exists()) {
                        String key1 = Utils.randomString();
                        String key2 = Utils.randomString();
                        Calendar calendar = Calendar.getInstance();

                        Utils.isLogRead("Image", FriendsActivity.getInstance().friendsModels.get(pos).getProfile_picture() + "receiver");
                        Utils.isLogRead("Name", FriendsActivity.getInstance().friendsModels.get(pos).getFirst_name() + "receiver name");

                        HashMap<String, Object> values1 = new HashMap<>();
                        values1.put("objectId", Prefs.getString(Constants.USER_ID, "") + "-" +
                                FriendsActivity.getInstance().friendsModels.get(pos).getUser_id() +
                                "-" + Prefs.getString(Constants.planetId, ""));
                        values1.put("description", FriendsActivity.getInstance().friendsModels.get(pos).getFirst_name() +
                                " " + FriendsActivity.getInstance().friendsModels.get(pos).getLast_name());
                        values1.put("memberImage", FriendsActivity.getInstance().friendsModels.get(pos).getProfile_picture());
                        values1.put("counter", 0);
                        values1.put("createdAt", time);
                        values1.put("groupId", groupId);
                        values1.put("lastMessage", text);
                        values1.put("lastMessageDate", time);
                        values1.put("userId", Prefs.getString(Constants.USER_ID, ""));
                        values1.put("member1", Prefs.getString(Constants.USER_ID, ""));
                        values1.put("member2", FriendsActivity.getInstance().friendsModels.get(pos).getUser_id());
                        values1.put("planetId", Prefs.getString(Constants.planetId, ""));
                        values1.put("userId_planetId", Prefs.getString(Constants.USER_ID, "") +
                                "_" + Prefs.getString(Constants.planetId, ""));

                        // This user's record is written first: the friend's full name and picture
                        // under the id <own USER_ID>-<friend id>-<planetId>.
                        mDatabase.child("Recent").child(Prefs.getString(Constants.USER_ID, "") + "-" + FriendsActivity.getInstance().friendsModels.get(pos).getUser_id() + "-" + Prefs.getString(Constants.planetId, "")).setValue(values1);

                        HashMap<String, Object> values2 = new HashMap<>();
                        values2.put("objectId", FriendsActivity.getInstance().friendsModels.get(pos).getUser_id() + "-" +
                                Prefs.getString(Constants.USER_ID, "") + "-" + Prefs.getString(Constants.planetId, ""));
                        values2.put("description", Prefs.getString("user_name", ""));
                        values2.put("memberImage", Prefs.getString(Constants.IMAGE, ""));
                        values2.put("counter", 0);
                        values2.put("createdAt", time);
                        values2.put("groupId", groupId);
                        values2.put("lastMessage", text);
                        values2.put("lastMessageDate", time);
                        values2.put("userId", FriendsActivity.getInstance().friendsModels.get(pos).getUser_id());
                        values2.put("member1", FriendsActivity.getInstance().friendsModels.get(pos).getUser_id());
                        values2.put("member2", Prefs.getString(Constants.USER_ID, ""));
                        values2.put("planetId", Prefs.getString(Constants.planetId, ""));
                        values2.put("userId_planetId", FriendsActivity.getInstance().friendsModels.get(pos).getUser_id() +
                                "_" + Prefs.getString(Constants.planetId, ""));

                        // The friend's record mirrors the first, showing this user's stored
                        // user_name and IMAGE under <friend id>-<own USER_ID>-<planetId>.
                        mDatabase.child("Recent").child(FriendsActivity.getInstance().friendsModels.get(pos).getUser_id() + "-" + Prefs.getString(Constants.USER_ID, "") + "-" + Prefs.getString(Constants.planetId, "")).setValue(values2);
                    }
                }
            });
        }
    }


    /**
     * Persistent listener on the Users record whose userId field equals otherUserId. Each snapshot
     * replaces otherUser with the first matching child, refreshes the header name, picture and
     * online line, and stores isOnline for getUserTyping's fallback.
     */
    public void getUserProfile() {
        listen(mDatabase.child("Users").orderByChild("userId").equalTo(otherUserId), new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (mainProgressDailog != null && mainProgressDailog.isShowing()) {
                    mainProgressDailog.dismiss();
                }

                if (dataSnapshot.exists()) {
                    // Computed before the loop because the loop assigns otherUser, which would
                    // hide whether this is the first snapshot.
                    boolean first = otherUser == null;
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        otherUser = snapshot.getValue(Users.class);
                        Utils.isLogRead("NAMe", otherUser.getName() + ":name");
                        Utils.isLogRead("Picture", otherUser.getPicture() + "::");
                        // The header view is checked before use; the name, picture and status are
                        // updated only when it exists.
                        if (binding.header.tvName != null) {
                            binding.header.tvName.setText(otherUser.getName());
                            if (!Utils.isStringNull(otherUser.getPicture())) {
                                try {
                                    // Load failures show the placeholder, and an OutOfMemoryError
                                    // raised while starting the load is caught so the header text
                                    // updates still apply.
                                    RequestOptions options = new RequestOptions().fitCenter().centerCrop()
                                            .placeholder(R.drawable.image_placeholder)
                                            .error(R.drawable.image_placeholder);

                                    Glide.with(getApplicationContext()).load(otherUser.getPicture())
                                            .apply(options).into(binding.header.ivUserProfile);
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                }
                            }

                            // Sets the status line for the partner's online state; getUserTyping
                            // replaces it with the typing text and falls back to this same online
                            // value.
                            isOnline = otherUser.isOnline();
                            if (isOnline) {
                                binding.header.tvStatus.setVisibility(View.VISIBLE);
                                binding.header.tvStatus.setText(getString(R.string.online));
                            } else {
                                binding.header.tvStatus.setVisibility(View.GONE);
                            }
                        }
                        // Only the first matching child is used.
                        break;
                    }
                    // These calls dereference otherUser, so they run only after a record has been
                    // found, and only for the first one: each adds a persistent listener.
                    if (first) {
                        getMessages();
                        getUserTyping();
                        isActiveUser();
                    }
                }
            }
        });
    }

    /**
     * Persistent listener on every Messages node with this pair's groupId. Each change rebuilds
     * arrMessages from scratch, so new, edited and removed messages all appear without incremental
     * bookkeeping.
     */
    public void getMessages() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                    otherUser.getUserId(),
                    Prefs.getString(Constants.planetId, ""));

            listen(mDatabase.child("Messages").orderByChild("groupId").equalTo(groupId), new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Cleared before the existence check so a snapshot with no messages leaves the
                    // list empty.
                    arrMessages.clear();

                    if (dataSnapshot.exists()) {
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            Messages messages = snapshot.getValue(Messages.class);
                            // deletedBy 0 means the message is shown to both users; any other
                            // value hides it only from the user whose id equals it. Example: with
                            // own USER_ID "42", deletedBy 42 is hidden and deletedBy 7 is shown.
                            // USER_ID must parse as an integer for that comparison, or
                            // Integer.valueOf throws.
                            if (messages.getDeletedBy() != 0) {
                                if (messages.getDeletedBy() != Integer.valueOf(Prefs.getString(Constants.USER_ID, ""))) {
                                    arrMessages.add(messages);
                                    // Sorting runs after each add, so the list is in
                                    // sortMessageConversation's order once the loop ends.
                                    Utils.sortMessageConversation(arrMessages);
                                }
                            } else {
                                if (messages.getDeletedBy() == 0) {
                                    arrMessages.add(messages);
                                    Utils.sortMessageConversation(arrMessages);
                                }
                            }
                        }
                    }
                    // Notified even when the list is empty, so a conversation that lost all its
                    // messages clears on screen.
                    mAdapter.notifyDataSetChanged();

                    if (arrMessages.size() > 0) {
                        if (binding.rvChatList != null)
                            binding.rvChatList.scrollToPosition(0);
                    }
                }
            });

        }
    }

    /**
     * The key is both the node name under Messages and its objectId. Every send method writes the
     * fields objectId, createdAt, groupId, type, senderId, senderName, text and deletedBy 0; they
     * differ in type, in the text label and in the media fields. createdAt uses the device clock.
     * The key is generated before the sign-in check, but nothing is written while signed out.
     */
    public void sendMessage(String text) {
        String key = Utils.randomString();
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                    otherUser.getUserId(),
                    Prefs.getString(Constants.planetId, ""));
            long time = Calendar.getInstance().getTimeInMillis();
            HashMap<String, Object> values = new HashMap<>();
            values.put("objectId", key);
            values.put("createdAt", time);
            values.put("groupId", groupId);
            values.put("type", "text");
            values.put("senderId", Prefs.getString(Constants.USER_ID, ""));
            values.put("senderName", Prefs.getString("user_name", ""));
            values.put("text", text);
            values.put("picture", "");
            values.put("deletedBy", 0);

            // The same time value goes to the message and to Recent, so the conversation list and
            // the message agree. The writes are started without waiting for them to complete.
            mDatabase.child("Messages").child(key).setValue(values);
            updateRecentMessage(time, text);
            messageSendNotification(text);
        }
    }

    /**
     * Writes Typing/<groupId>/<own USER_ID>. The other side's getUserTyping reads the flag under
     * that id. Keyed by otherUserId, so typing works before the partner's record has loaded.
     */
    public void updateTypingData(boolean onoff) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                    otherUserId,
                    Prefs.getString(Constants.planetId, ""));
            mDatabase.child("Typing").child(groupId).child(Prefs.getString(Constants.USER_ID, "")).setValue(onoff);
        }
    }

    /**
     * Returns true only when every needed permission is already granted. Otherwise it launches the
     * request and returns false, so the picker does not open on this tap. From Android 13 it asks
     * for CAMERA and READ_MEDIA_IMAGES; earlier versions ask for CAMERA and external storage read
     * and write.
     */
    private boolean checkPermissionForPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);


            if (camera != PackageManager.PERMISSION_GRANTED ||
                    read != PackageManager.PERMISSION_GRANTED) {

                requestPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_IMAGES});

                return false;
            } else {
                return true;
            }
        } else {
            int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (camera != PackageManager.PERMISSION_GRANTED ||
                    read != PackageManager.PERMISSION_GRANTED ||
                    write != PackageManager.PERMISSION_GRANTED) {

                requestPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});

                return false;
            } else {
                return true;
            }
        }
    }


    /**
     * Option 0 opens the gallery picker and option 1 the camera; both results come back through
     * their own launchers.
     */
    private void popup_select_photo() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        CharSequence[] options = {this.getString(R.string.gallery), this.getString(R.string.take_photo)};
        builder.setTitle(getString(R.string.select_photo));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    getGalleryCode.launch(pickPhoto);
                } else if (which == 1) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    builder.detectFileUriExposure();
                    captureImage();
                }
            }

        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    /**
     * Below Android 10 the camera writes the full image to fileUri. From Android 10 on no output
     * is given, so the result carries only the small bitmap in the "data" extra, which
     * getCameraCode saves itself.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            fileUri = Uri.fromFile(Utils.getOutputMediaFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getCameraCode.launch(intent);
    }

    /**
     * From Android 10 on, saves the returned bitmap with Utils.saveBitmap as IMG_<seconds>.jpg
     * under Constants.IMAGE_PATH and builds picturePath as ROOT_PATH + IMAGE_PATH + "/" + name;
     * below that it uses fileUri's path. Either way Glide loads the file into the check view
     * first, and uploadPicture runs only from onResourceReady, so a file Glide cannot decode
     * clears picturePath and is never uploaded.
     */
    ActivityResultLauncher<Intent> getCameraCode
            = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (Utils.checkValidResult(ChatActivity.this, result.getResultCode())) {
                        isNotPlaceHolder = false;
                        String imageName = "IMG_" + (System.currentTimeMillis() / 1000) + ".jpg";
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                Bitmap bitmap = (Bitmap) result.getData().getExtras().get("data");
                                boolean isSaved = Utils.saveBitmap(ChatActivity.this, bitmap,
                                        Bitmap.CompressFormat.JPEG,
                                        Constants.IMAGE_MIME_TYPE_JPEG,
                                        imageName,
                                        Constants.IMAGE_PATH);

                                if (isSaved) {
                                    picturePath = Constants.ROOT_PATH + Constants.IMAGE_PATH + "/" + imageName;
                                    // Returning false from both listener methods lets Glide go on
                                    // with its normal handling after the callback.
                                    Glide.with(ChatActivity.this).load(picturePath).
                                            listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e,
                                                                            Object model,
                                                                            Target<Drawable> target,
                                                                            boolean isFirstResource) {
                                                    isNotPlaceHolder = false;
                                                    picturePath = "";
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model,
                                                                               Target<Drawable> target,
                                                                               DataSource dataSource,
                                                                               boolean isFirstResource) {
                                                    isNotPlaceHolder = true;
                                                    if (Utils.isConnectingToInternet(ChatActivity.this))
                                                        uploadPicture();
                                                    return false;
                                                }
                                            }).into(binding.ivOnlyCheckVideo);
                                }
                            } else {
                                if (fileUri != null) {
                                    File file = new File(fileUri.getPath());
                                    picturePath = file.getAbsolutePath();
                                    Glide.with(ChatActivity.this).load(picturePath).
                                            listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    isNotPlaceHolder = false;
                                                    picturePath = "";
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    isNotPlaceHolder = true;
                                                    if (Utils.isConnectingToInternet(ChatActivity.this))
                                                        uploadPicture();
                                                    return false;
                                                }
                                            }).into(binding.ivOnlyCheckVideo);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    /**
     * Resolves the picked content Uri to a file path through the MediaStore DATA column of the
     * first cursor row, then uses the same Glide load check as the camera before uploading. The
     * cursor is closed after the load is started, since the path was already read.
     */
    ActivityResultLauncher<Intent> getGalleryCode =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (Utils.checkValidResult(ChatActivity.this, result.getResultCode())) {
                                isNotPlaceHolder = false;
                                Uri selectedImage = result.getData().getData();
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                                picturePath = cursor.getString(columnIndex);

                                Glide.with(ChatActivity.this).load(picturePath).
                                        listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                isNotPlaceHolder = false;
                                                picturePath = "";
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                isNotPlaceHolder = true;
                                                if (Utils.isConnectingToInternet(ChatActivity.this))
                                                    uploadPicture();
                                                return false;
                                            }
                                        }).into(binding.ivOnlyCheckVideo);
                                cursor.close();
                            }
                        }
                    });


    /**
     * Shrinks the image with Utils.reduceFileSize and falls back to the original file when that
     * returns null. The file goes to ChatPictures/<USER_ID>_<millis>.jpg; on success the download
     * URL is fetched and sent as a picture message. The dialog is dismissed on upload success or
     * failure; if fetching the download URL fails, no message is sent.
     */
    public void uploadPicture() {

        StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();

        File file = new File(picturePath);
        File reducedFile = Utils.reduceFileSize(file);

        if (!Utils.isStringNull(picturePath)) {
            Uri file1;
            if (reducedFile != null) {
                file1 = Uri.fromFile(reducedFile);
            } else {
                file1 = Uri.fromFile(new File(picturePath));
            }

            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                StorageReference riversRef = mStorageRef.child("ChatPictures/" + Prefs.getString(Constants.USER_ID, "")
                        + "_" + Calendar.getInstance().getTimeInMillis() + ".jpg");

                ProgressDialog dialog = ProgressDialog.show(ChatActivity.this, null, getResources().getString(R.string.please_wait));

                riversRef.putFile(file1)
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                riversRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        // Cleared before sending so a later upload starts from a
                                        // fresh path.
                                        picturePath = "";
                                        if (Utils.isConnectingToInternet(ChatActivity.this))
                                            sendPicture(uri.toString());
                                    }
                                });

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Utils.isLogRead("Image Upload Fail", exception.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * Stores the download URL or keyboard link in picture. The Recent preview reads "Picture",
     * while the push body uses the lowercase label, e.g. "<user_name>: picture".
     */
    public void sendPicture(String picture) {
        String key = Utils.randomString();
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                    otherUser.getUserId(),
                    Prefs.getString(Constants.planetId, ""));
            long time = Calendar.getInstance().getTimeInMillis();

            HashMap<String, Object> values = new HashMap<>();
            values.put("objectId", key);
            values.put("createdAt", time);
            values.put("groupId", groupId);
            values.put("type", "picture");
            values.put("senderId", Prefs.getString(Constants.USER_ID, ""));
            values.put("senderName", Prefs.getString("user_name", ""));
            values.put("text", "Picture");
            values.put("picture", picture);
            values.put("deletedBy", 0);

            mDatabase.child("Messages").child(key).setValue(values);
            updateRecentMessage(time, "Picture");

            messageSendNotification("picture");
        }
    }

    /**
     * The link from the keyboard is stored in picture as it is, with type gif and the label GIF.
     */
    public void sendGIF(String url) {
        String key = Utils.randomString();
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                    otherUser.getUserId(),
                    Prefs.getString(Constants.planetId, ""));
            long time = Calendar.getInstance().getTimeInMillis();
            HashMap<String, Object> values = new HashMap<>();
            values.put("objectId", key);
            values.put("createdAt", time);
            values.put("groupId", groupId);
            values.put("type", "gif");
            values.put("senderId", Prefs.getString(Constants.USER_ID, ""));
            values.put("senderName", Prefs.getString("user_name", ""));
            values.put("text", "GIF");
            values.put("picture", url);
            values.put("deletedBy", 0);

            mDatabase.child("Messages").child(key).setValue(values);
            updateRecentMessage(time, "GIF");

            messageSendNotification("GIF");
        }
    }

    /**
     * Same pattern as checkPermissionForPicture with RECORD_AUDIO added, and READ_MEDIA_VIDEO in
     * place of READ_MEDIA_IMAGES from Android 13 on.
     */
    private boolean checkPermissionForVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int audio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);

            if (audio != PackageManager.PERMISSION_GRANTED ||
                    camera != PackageManager.PERMISSION_GRANTED ||
                    read != PackageManager.PERMISSION_GRANTED) {

                requestPermissionLauncher.launch(new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_VIDEO});

                return false;
            } else {
                return true;
            }
        } else {
            int audio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (audio != PackageManager.PERMISSION_GRANTED ||
                    camera != PackageManager.PERMISSION_GRANTED ||
                    read != PackageManager.PERMISSION_GRANTED ||
                    write != PackageManager.PERMISSION_GRANTED) {

                requestPermissionLauncher.launch(new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});

                return false;
            } else {
                return true;
            }
        }
    }

    ActivityResultContracts.RequestMultiplePermissions multiplePermissionsContract = new ActivityResultContracts.RequestMultiplePermissions();
    /**
     * One launcher serves every permission request in this class. It is registered as a field
     * initializer because the activity result API requires registration before the activity is
     * started.
     */
    public ActivityResultLauncher<String[]> requestPermissionLauncher =
            registerForActivityResult(multiplePermissionsContract, (isGranted) -> {
                if (isGranted.containsValue(true)) {

                }
            });
    /**
     * Option 0 picks a video from the gallery and option 1 records a new one; both return through
     * getSelectedVideo.
     */
    private void popup_select_video() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        CharSequence[] options = {this.getString(R.string.gallery), this.getString(R.string.take_video)};
        builder.setTitle(this.getString(R.string.select_video));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    Intent pickVideo = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    pickVideo.setType("video/*");
                    getSelectedVideo.launch(pickVideo);
                } else if (item == 1) {
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    getSelectedVideo.launch(intent);
                }
            }
        });

        builder.setNegativeButton(this.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder.create().show();
    }

    /**
     * Uses a successful Glide load of the resolved file as its validity check. The size is counted
     * in whole megabytes by integer division, so 11,400,000 bytes becomes 11,132 KB and then 10 MB
     * and is accepted; rejection starts at 11 × 1,048,576 = 11,534,336 bytes. The content Uri, not
     * the file path, is what gets uploaded.
     */
    ActivityResultLauncher<Intent> getSelectedVideo
            = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (Utils.checkValidResult(ChatActivity.this, result.getResultCode())) {
                        Uri selectedImage = result.getData().getData();
                        mVideoPath = (Utils.getVideoPath(ChatActivity.this, selectedImage));
                        Glide.with(ChatActivity.this).load(new File(mVideoPath)).
                                listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        mVideoPath = "";
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        long video_size_in_MB = new File(mVideoPath).length() / 1024 / 1024;

                                        if (video_size_in_MB <= 10) {
                                            if (Utils.isConnectingToInternet(ChatActivity.this))
                                                uploadVideo(selectedImage.toString(), "");
                                        } else {
                                            DialogAlert.show_dialog(ChatActivity.this, getString(R.string.you_cannot_more_than_10mb));
                                        }
                                        return false;
                                    }
                                }).into(binding.ivOnlyCheckVideo);
                    }
                }
            });

    /**
     * Uploads the given Uri to ChatVideos/<USER_ID>_<millis> followed by a dot and the extension
     * that MimeTypeMap finds in the Uri string, then sends the download URL as a video message.
     * videoThumb is passed through to sendVideo.
     */
    public void uploadVideo(String video, String videoThumb) {

        StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();

        if (!Utils.isStringNull(video)) {

            Uri file = Uri.parse(video);
            String extension = "." + MimeTypeMap.getFileExtensionFromUrl(file.toString());
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                StorageReference riversRef = mStorageRef.child("ChatVideos/" + Prefs.getString(Constants.USER_ID, "")
                        + "_" + Calendar.getInstance().getTimeInMillis() + extension);

                ProgressDialog dialog = ProgressDialog.show(ChatActivity.this, null, getResources().getString(R.string.please_wait));

                riversRef.putFile(file)
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                riversRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {

                                        // The dialog was already dismissed on upload success; the
                                        // isShowing guard makes this second dismiss do nothing.
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                        if (Utils.isConnectingToInternet(ChatActivity.this))
                                            sendVideo(uri.toString(), videoThumb);
                                    }
                                });
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {

                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Utils.isLogRead("Video Upload Fail", exception.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * Stores the download URL in video and leaves picture empty; the Recent preview reads "Video".
     */
    public void sendVideo(String video, String videoThumb) {
        String key = Utils.randomString();
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                    otherUser.getUserId(),
                    Prefs.getString(Constants.planetId, ""));
            long time = Calendar.getInstance().getTimeInMillis();

            HashMap<String, Object> values = new HashMap<>();
            values.put("objectId", key);
            values.put("createdAt", time);
            values.put("groupId", groupId);
            values.put("type", "video");
            values.put("senderId", Prefs.getString(Constants.USER_ID, ""));
            values.put("senderName", Prefs.getString("user_name", ""));
            values.put("text", "Video");
            values.put("picture", "");
            values.put("video", video);
            values.put("deletedBy", 0);

            mDatabase.child("Messages").child(key).setValue(values);
            updateRecentMessage(time, "Video");

            messageSendNotification("video");
        }
    }

    /**
     * Asks a contacts picker for a single phone entry, so the returned Uri points at a phone row
     * holding both a number and a display name.
     */
    public void selectContact() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        getContact.launch(i);
    }

    /**
     * Reads the NUMBER and DISPLAY_NAME columns from the first row of the picked entry and sends
     * them only while online.
     */
    ActivityResultLauncher<Intent> getContact =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (Utils.checkValidResult(ChatActivity.this, result.getResultCode())) {
                                Uri contactData = result.getData().getData();
                                Cursor c = managedQuery(contactData, null, null, null, null);
                                c.moveToFirst();

                                String number = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                                if (Utils.isConnectingToInternet(ChatActivity.this))
                                    sendContact(name, number);
                            }
                        }
                    });

    /**
     * Contact messages carry contactName and contactNumber and no picture field.
     */
    public void sendContact(String name, String number) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String key = Utils.randomString();
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                    otherUser.getUserId(),
                    Prefs.getString(Constants.planetId, ""));
            long time = Calendar.getInstance().getTimeInMillis();

            HashMap<String, Object> values = new HashMap<>();
            values.put("objectId", key);
            values.put("createdAt", time);
            values.put("groupId", groupId);
            values.put("type", "contact");
            values.put("senderId", Prefs.getString(Constants.USER_ID, ""));
            values.put("senderName", Prefs.getString("user_name", ""));
            values.put("text", "Contact");
            values.put("contactName", name);
            values.put("contactNumber", number);
            values.put("deletedBy", 0);

            mDatabase.child("Messages").child(key).setValue(values);
            updateRecentMessage(time, "Contact");

            messageSendNotification("contact");
        }
    }

    /**
     * Both fine and coarse location must be granted; otherwise both are requested and false is
     * returned, so no location is sent on this tap.
     */
    private boolean checkPermissionFoLocation() {
        int location = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (location != PackageManager.PERMISSION_GRANTED ||
                write != PackageManager.PERMISSION_GRANTED) {

            requestPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION});

            return false;
        } else {
            return true;
        }
    }

    /**
     * Takes one reading from AppLocationService. When the service reports location disabled, an
     * alert is shown; when it is enabled but returns no location, nothing is sent and no alert
     * appears. The coordinates are stored as latitude and longitude doubles on the message.
     */
    public void sendLocation() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            AppLocationService appLocationService = new AppLocationService(ChatActivity.this);
            if (appLocationService.isLocationServiceEnable()) {
                Location location = appLocationService.getLocation();
                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();

                    String key = Utils.randomString();
                    String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                            otherUser.getUserId(),
                            Prefs.getString(Constants.planetId, ""));
                    long time = Calendar.getInstance().getTimeInMillis();

                    HashMap<String, Object> values = new HashMap<>();
                    values.put("objectId", key);
                    values.put("createdAt", time);
                    values.put("groupId", groupId);
                    values.put("type", "location");
                    values.put("senderId", Prefs.getString(Constants.USER_ID, ""));
                    values.put("senderName", Prefs.getString("user_name", ""));
                    values.put("text", "Location");
                    values.put("picture", "");
                    values.put("latitude", latitude);
                    values.put("longitude", longitude);
                    values.put("deletedBy", 0);

                    mDatabase.child("Messages").child(key).setValue(values);
                    updateRecentMessage(time, "Location");

                    messageSendNotification("location");
                }

            } else {
                DialogAlert.show_dialog(ChatActivity.this, getString(R.string.please_enable_location_service));
            }
        }
    }

    /**
     * A push is skipped only when the partner is online, chatting with this user and on the same
     * planetId; any one of those failing sends it. The badge is the partner's stored badge plus
     * one, e.g. 3 becomes 4, written back to Users/<partner>/badge and put in both the
     * notification and data blocks. The payload addresses the partner's fcmtoken through the to
     * key with high priority.
     */
    public void messageSendNotification(String text) {
        Utils.isLogRead("userID", ": " + otherUser.getUserId());
        Utils.isLogRead("userID", ": " + otherUserId);

        if (!otherUser.isOnline() ||
                !(otherUser.getCurrentChatWith().equals(Prefs.getString(Constants.USER_ID, ""))) ||
                !(otherUser.getPlanetId().equals(Prefs.getString(Constants.planetId, "")))) {
            JsonObject json = new JsonObject();
            JsonObject notification = new JsonObject();
            JsonObject data = new JsonObject();


            // The body is the sender's stored name and the label, e.g. "<user_name>: audio".
            String message = Prefs.getString("user_name", "") + ": " + text;
            int badgecount1 = otherUser.getBadge() + 1;

            notification.addProperty("badge", badgecount1);
            notification.addProperty("body", message);
            notification.addProperty("sound", "default");
            notification.addProperty("title", getString(R.string.app_name));
            notification.addProperty("senderName", Prefs.getString("user_name", ""));
            notification.addProperty("userId", Prefs.getString(Constants.USER_ID, ""));
            notification.addProperty("click_action", "OPEN_MESSAGE_ACTIVITY");
            notification.addProperty("planetId", Prefs.getString(Constants.planetId, ""));

            data.addProperty("badge", badgecount1);
            data.addProperty("body", message);
            data.addProperty("sound", "default");
            data.addProperty("title", getString(R.string.app_name));
            data.addProperty("click_action", "OPEN_MESSAGE_ACTIVITY");
            data.addProperty("senderName", Prefs.getString("user_name", ""));
            data.addProperty("userId", Prefs.getString(Constants.USER_ID, ""));
            data.addProperty("planetId", Prefs.getString(Constants.planetId, ""));

            json.add("notification", notification);
            json.add("data", data);
            json.addProperty("priority", "high");
            json.addProperty("to", otherUser.getFcmtoken());
            mDatabase.child("Users").child(otherUser.getUserId()).child("badge").setValue(badgecount1);
            SendNotification.sendNotificationAPI(this, json);
        }
    }

    /**
     * Single read of the Recent records with this groupId. Each record found gets createdAt,
     * lastMessage and lastMessageDate from this send, and the partner's record gets counter + 1
     * only while isActiveUser is false, e.g. 2 becomes 3. When exactly one record is found, both
     * per-user records are then written in full with counter 0. When none exist, isFirst is set,
     * and addRecent runs only if isRecentChat is "no".
     */
    public void updateRecentMessage(long time, String message) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            Utils.isLogRead("Other USer ID", otherUser.getUserId() + " ID");
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""), otherUser.getUserId(),
                    Prefs.getString(Constants.planetId, ""));
            Utils.isLogRead("groupId", groupId + " ID");

            mDatabase.child("Recent").orderByChild("groupId").equalTo(groupId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        int count = 0;
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            Recent recent = snapshot.getValue(Recent.class);
                            count++;
                            mDatabase.child("Recent").child(recent.getObjectId()).child("createdAt").setValue(time);
                            mDatabase.child("Recent").child(recent.getObjectId()).child("lastMessage").setValue(message);
                            mDatabase.child("Recent").child(recent.getObjectId()).child("lastMessageDate").setValue(time);

                            // Only the partner's record counts unread messages, and only while the
                            // partner does not have this chat open.
                            if (recent.getUserId().equals(otherUser.getUserId())) {
                                if (!isActiveUser) {
                                    int counter = recent.getCounter() + 1;
                                    mDatabase.child("Recent").child(recent.getObjectId()).child("counter").setValue(counter);
                                }
                            }
                        }

                        // Exactly one record means one side's entry is present; both ids,
                        // <owner>-<partner>-<planetId>, are written again from otherUser and the
                        // stored profile of this user.
                        if (count == 1) {
                            HashMap<String, Object> values1 = new HashMap<>();
                            values1.put("objectId", Prefs.getString(Constants.USER_ID, "") + "-" +
                                    otherUser.getUserId() +
                                    "-" + Prefs.getString(Constants.planetId, ""));
                            values1.put("description", otherUser.getName());
                            values1.put("memberImage", otherUser.getPicture());
                            values1.put("counter", 0);
                            values1.put("createdAt", time);
                            values1.put("groupId", groupId);
                            values1.put("lastMessage", message);
                            values1.put("lastMessageDate", time);
                            values1.put("userId", Prefs.getString(Constants.USER_ID, ""));
                            values1.put("member1", Prefs.getString(Constants.USER_ID, ""));
                            values1.put("member2", otherUser.getUserId());
                            values1.put("planetId", Prefs.getString(Constants.planetId, ""));
                            values1.put("userId_planetId", Prefs.getString(Constants.USER_ID, "") +
                                    "_" + Prefs.getString(Constants.planetId, ""));

                            mDatabase.child("Recent").child(Prefs.getString(Constants.USER_ID, "") + "-" +
                                    otherUser.getUserId() + "-" +
                                    Prefs.getString(Constants.planetId, "")).setValue(values1);

                            HashMap<String, Object> values2 = new HashMap<>();
                            values2.put("objectId", otherUser.getUserId() +
                                    "-" + Prefs.getString(Constants.USER_ID, "") + "-" + Prefs.getString(Constants.planetId, ""));
                            values2.put("description", Prefs.getString("user_name", ""));
                            values2.put("memberImage", Prefs.getString(Constants.IMAGE, ""));
                            values2.put("counter", 0);
                            values2.put("createdAt", time);
                            values2.put("groupId", groupId);
                            values2.put("lastMessage", message);
                            values2.put("lastMessageDate", time);
                            values2.put("userId", otherUser.getUserId());
                            values2.put("member1", otherUser.getUserId());
                            values2.put("member2", Prefs.getString(Constants.USER_ID, ""));
                            values2.put("planetId", Prefs.getString(Constants.planetId, ""));
                            values2.put("userId_planetId", otherUser.getUserId() +
                                    "_" + Prefs.getString(Constants.planetId, ""));

                            mDatabase.child("Recent").child(otherUser.getUserId() +
                                    "-" + Prefs.getString(Constants.USER_ID, "") + "-" + Prefs.getString(Constants.planetId, "")).setValue(values2);
                        }
                    } else {
                        Utils.isLogRead("Not Exits?", "Not");
                        Utils.isLogRead("Time", time + "");
                        Utils.isLogRead("message", message + "");
                        // No Recent record exists for this pair yet.
                        isFirst = true;

                        if (isRecentChat.equals("no")) {
                            addRecent(Integer.valueOf(pos), time, message);
                        }
                    }
                }
            });
        }
    }


    /**
     * Uploads the recorded file to ChatAudios/<USER_ID>_<millis>.m4a; the extension comes from the
     * file Uri, so a path ending in .m4a gives ".m4a". On success the download URL is sent as an
     * audio message; an upload failure only dismisses the dialog and logs.
     */
    private void uploadAudio(String path) {
        StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();

        File file = new File(path);

        if (!Utils.isStringNull(path)) {
            Uri file1;
            file1 = Uri.fromFile(file);

            String extension = "." + MimeTypeMap.getFileExtensionFromUrl(file1.toString());

            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                StorageReference riversRef = mStorageRef.child("ChatAudios/" + Prefs.getString(Constants.USER_ID, "")
                        + "_" + Calendar.getInstance().getTimeInMillis() + extension);

                ProgressDialog dialog = ProgressDialog.show(ChatActivity.this, null, getResources().getString(R.string.please_wait));

                riversRef.putFile(file1)
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                riversRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }

                                        if (Utils.isConnectingToInternet(ChatActivity.this))
                                            sendAudio(uri.toString());
                                    }
                                });

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception exception) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Utils.isLogRead("Audio Upload Fail", exception.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * Stores the download URL in audio, with picture and video empty, and uses Audio as the Recent
     * preview.
     */
    private void sendAudio(String audio_url) {
        String key = Utils.randomString();
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                    otherUser.getUserId(),
                    Prefs.getString(Constants.planetId, ""));
            long time = Calendar.getInstance().getTimeInMillis();
            HashMap<String, Object> values = new HashMap<>();
            values.put("objectId", key);
            values.put("createdAt", time);
            values.put("groupId", groupId);
            values.put("type", "audio");
            values.put("senderId", Prefs.getString(Constants.USER_ID, ""));
            values.put("senderName", Prefs.getString("user_name", ""));
            values.put("text", "Audio");
            values.put("picture", "");
            values.put("video", "");
            values.put("audio", audio_url);
            values.put("deletedBy", 0);

            mDatabase.child("Messages").child(key).setValue(values);
            updateRecentMessage(time, "Audio");

            messageSendNotification("audio");
        }
    }

    /**
     * Listens on the whole Typing node, so a change in any conversation fires this callback, which
     * then looks for the child named after this pair's groupId. The partner's flag shows the
     * typing text when true and falls back to the cached online state when false. A group without
     * the partner's flag leaves the header unchanged.
     */
    public void getUserTyping() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                    otherUser.getUserId(),
                    Prefs.getString(Constants.planetId, ""));

            listen(mDatabase.child("Typing"), new ValueEventListener() {

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        if (snapshot.getKey().equals(groupId)) {
                            if (snapshot.hasChild(otherUser.getUserId())) {
                                // This local isTyping is the partner's flag and shadows the field
                                // that tracks this user's own typing.
                                boolean isTyping = snapshot.child(otherUser.getUserId()).getValue(Boolean.class);
                                if (binding.header.tvStatus != null) {
                                    if (isTyping) {
                                        binding.header.tvStatus.setVisibility(View.VISIBLE);
                                        binding.header.tvStatus.setText(getString(R.string.typing));
                                    } else {
                                        if (isOnline) {
                                            binding.header.tvStatus.setVisibility(View.VISIBLE);
                                            binding.header.tvStatus.setText(getString(R.string.online));
                                        } else {
                                            binding.header.tvStatus.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Persistent listener that keeps isActiveUser equal to the active flag on the partner's Recent
     * record, the record whose userId is the partner. The partner's goOnline writes that flag, and
     * updateRecentMessage reads it to decide whether to count an unread message.
     */
    public void isActiveUser() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                    otherUser.getUserId(),
                    Prefs.getString(Constants.planetId, ""));

            listen(mDatabase.child("Recent").orderByChild("groupId").equalTo(groupId), new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }

                @Override
                public void onDataChange(@NonNull DataSnapshot datasnapshot) {
                    if (datasnapshot.exists()) {
                        for (DataSnapshot snapshot : datasnapshot.getChildren()) {
                            Recent recent = snapshot.getValue(Recent.class);
                            if (recent.getUserId().equals(otherUser.getUserId())) {
                                isActiveUser = recent.isActive();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Single read of the pair's Recent records, keyed by otherUserId so it works before the
     * profile loads. Only this user's record is changed: active is set to onoff, and on true
     * counter is reset to 0, so opening the chat clears its unread count.
     */
    public void goOnline(boolean onoff) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String groupId = Utils.createGroupId(Prefs.getString(Constants.USER_ID, ""),
                    otherUserId,
                    Prefs.getString(Constants.planetId, ""));

            mDatabase.child("Recent").orderByChild("groupId").equalTo(groupId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }

                @Override
                public void onDataChange(@NonNull DataSnapshot datasnapshot) {
                    if (datasnapshot.exists()) {
                        for (DataSnapshot snapshot : datasnapshot.getChildren()) {
                            Recent recent = snapshot.getValue(Recent.class);
                            if (recent.getUserId().equals(Prefs.getString(Constants.USER_ID, ""))) {
                                mDatabase.child("Recent").child(recent.getObjectId()).child("active").setValue(onoff);
                                if (onoff) {
                                    mDatabase.child("Recent").child(recent.getObjectId()).child("counter").setValue(0);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Inflates attachment_menu into a popup anchored at the attach button; item clicks go to
     * onMenuItemClick.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.attachment_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

    /**
     * On Android 14 and later, picture and video open their chooser only when
     * READ_MEDIA_VISUAL_USER_SELECTED is granted; otherwise the full permission set is requested
     * and nothing opens on this tap. Earlier versions use the per-type checks. Contact picking
     * needs no runtime permission here, and location needs both location permissions.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_picture:
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    boolean writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;


                    if (writePermission) {
                        popup_select_photo();
                    } else {
                        requestPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
                    }
                } else {
                    if (checkPermissionForPicture()) {
                        popup_select_photo();
                    }
                }
                return true;
            case R.id.action_video:
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    boolean writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;


                    if (writePermission) {
                        popup_select_video();
                    } else {
                        requestPermissionLauncher.launch(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED});
                    }
                } else {
                    if (checkPermissionForVideo()) {
                        popup_select_video();
                    }
                }
                return true;
            case R.id.action_contact:
                selectContact();
                return true;
            case R.id.action_location:
                if (checkPermissionFoLocation())
                    sendLocation();
                return true;
            default:
                return false;
        }
    }

    /**
     * Marks this user as active in the chat, which also clears the unread counter, every time the
     * screen comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        goOnline(true);
        Utils.userOnline();
    }


    /**
     * Marks this user as inactive so the partner's later sends count as unread again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        goOnline(false);
        if (mAdapter != null)
            mAdapter.setActivityPause(false);
    }

    /**
     * Removes every persistent listener recorded by listen(); the single-value reads remove
     * themselves after one callback and need no cleanup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null)
            mAdapter.setActivityDestroy(true);
        for (Map.Entry<ValueEventListener, Query> listener : listeners.entrySet()) {
            listener.getValue().removeEventListener(listener.getKey());
        }
    }

    /**
     * addValueEventListener returns the listener it was given, so the map key is that same
     * listener and onDestroy can pair it with its query. A persistent listener added any other way
     * would not be removed in onDestroy.
     */
    private void listen(Query query, ValueEventListener listener) {
        listeners.put(query.addValueEventListener(listener), query);
    }


}
