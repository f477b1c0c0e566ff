/*
 * Turns incoming Firebase messages into system notifications on one shared high-importance
 * channel. onMessageReceived reads the data payload as JSON. An add_new_member title goes to
 * sendMemberNotification, which opens MainActivity under a fresh counted notification id. Any
 * other title goes to sendNotification, which always uses id 0, so each such notification replaces
 * the previous one. sendNotification keeps the last planetId seen in Prefs under
 * Constants.planetId and picks its target from that: a new planet opens NotificationDialog, while
 * a repeated one opens the message's click action. onNewToken saves a refreshed token to two
 * preference stores and broadcasts it locally.
 */
package com.dradetro.myfriendsforever.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dradetro.myfriendsforever.MainActivity;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.helper.Constants;
import com.dradetro.myfriendsforever.helper.NotificationDialog;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getNotification() is null for data-only messages: title, body and click action are
        // then null too.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title_ = notification == null ? null : notification.getTitle();
        Map<String, String> map = remoteMessage.getData();
        // Data values are all strings, so getString below returns them as they are. A missing key
        // throws JSONException, which the catch at the end absorbs, and then no notification is
        // posted.
        JSONObject data = new JSONObject(map);
        String body_ = notification == null ? null : notification.getBody();
        Utils.isLogRead("Object", data.toString());
        try {
            // The data key title, not the notification title, chooses the branch.
            if(data.getString("title").equals("add_new_member")) {
                String user_id = data.getString("user_id");
                Intent resultIntent = new Intent(this, MainActivity.class);
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The visible title here is always the app name, and the body is the data field
                // message.
                sendMemberNotification(getResources().getString(R.string.app_name),data.getString("message"),resultIntent);
            }else {
                String user_id = data.getString("userId");
                String planet_id = data.getString("planetId");
                // This is null for data-only messages, and sendNotification passes it unchanged to
                // new Intent.
                String clickAction = notification == null ? null : notification.getClickAction();

                // Both branches make the same call, so foreground state does not change what is
                // posted here. sendNotification does its own top-task check.
                if (isRunningInForeground()) {
                    sendNotification(body_, title_, user_id, planet_id,clickAction);
                }else{
                    sendNotification(body_,title_,user_id, planet_id,clickAction);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts only when the push_notification preference is true, and it counts as true when never
     * set.
     */
    private void sendMemberNotification(String messageTitle, String messageBody, Intent intent) {
           if(Prefs.getBoolean("push_notification",true)) {

               // CLEAR_TOP, together with NEW_TASK from the caller, lets an existing MainActivity
               // in the task be reused and finishes the activities above it.
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

               PendingIntent pendingIntent;

               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                   // For Android 12 (API level 31) and above
                   pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
               } else {
                   // Below API 31 the PendingIntent is also one-shot, so it can be sent only once.
                   pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
               }

            // Channels exist only from API 26. Creating this one again with the same id on every
            // notification does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                final NotificationChannel mChannel = NotificationChannelCreator.createChannel("MyFriendsForever_Notification", "Channel one", NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this, "MyFriendsForever_Notification")
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody).setAutoCancel(true)
                    .setChannelId("MyFriendsForever_Notification")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The counter persists across messages. An absent value reads as 0, so the first
            // member notification gets id 1 and the next gets 2, and earlier ones stay visible
            // instead of being replaced.
            int notificationID = Prefs.getInt("notification_id", 0);
            notificationID = notificationID + 1;
            Prefs.putInt("notification_id", notificationID);
            mNotificationManager.notify(notificationID, mNotificationBuilder.build());
        }
    }

    /**
     * Picks the notification target by comparing with the stored planet id. Example: if the stored
     * value is "3", planet_id "7" takes the first branch and stores "7". A second message for "7"
     * then takes the else branch, and a message for "8" takes the first branch again.
     */
    private void sendNotification(String getBody, String title, String user_id, String planet_id, String clickAction) {
        if(!(planet_id.equals(Prefs.getString(Constants.planetId,"")))) {
            // The id is stored before the top-task check, so even when nothing is posted below,
            // the next message for this planet takes the else branch.
            Prefs.putString(Constants.planetId,planet_id);
            PendingIntent pendingIntent = null;
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // The first task in the returned list is treated as the one on top.
            ComponentName componentInfo = activityManager.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity;

            // Only notify while this app's task is on top
            if (componentInfo.getPackageName().equalsIgnoreCase(getPackageName())) {

                // NotificationDialog receives the sender's id as the userId extra.
                Intent resultIntent = new Intent(this, NotificationDialog.class);
                resultIntent.putExtra("userId", user_id);
                resultIntent.setPackage(getPackageName())
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Request code 0 is shared, and PendingIntents are matched without comparing
                // extras, so FLAG_UPDATE_CURRENT gives an existing matching one this userId.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // For Android 12 (API level 31) and above
                    pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                }
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    final NotificationChannel mChannel = NotificationChannelCreator.createChannel("MyFriendsForever_Notification", "Channel one", NotificationManager.IMPORTANCE_HIGH);
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.setShowBadge(true);
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationManager1.createNotificationChannel(mChannel);
                }
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "MyFriendsForever_Notification");
                mBuilder.setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(title)
                        .setContentText(getBody).setAutoCancel(true)
                        .setSound(alarmSound)
                        .setChannelId("MyFriendsForever_Notification")
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(pendingIntent);
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Fixed id 0 means any earlier notification posted with id 0 is replaced, so at
                // most one of these shows at a time.
                mNotificationManager.notify(0, mBuilder.build());

            }
        }else{
            PendingIntent pendingIntent;
            Intent notificationIntent = null;

            // The target is whatever activity in this package handles the message's click action.
            // setPackage keeps the intent inside this app, and userId is passed as an extra.
            notificationIntent = new Intent(clickAction);
            notificationIntent.putExtra("userId", user_id);
            notificationIntent.setPackage(getPackageName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // For Android 12 (API level 31) and above
                pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            }

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                final NotificationChannel mChannel = NotificationChannelCreator.createChannel("MyFriendsForever_Notification", "Channel one", NotificationManager.IMPORTANCE_HIGH);
                mChannel.enableLights(true);
                mChannel.setLightColor(Color.RED);
                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager1.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "MyFriendsForever_Notification");
            mBuilder.setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(title)
                    .setContentText(getBody).setAutoCancel(true)
                    .setSound(alarmSound)
                    .setChannelId("MyFriendsForever_Notification")
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Shares id 0 with the NotificationDialog branch, so either kind replaces the other.
            mNotificationManager.notify(0, mBuilder.build());
        }
    }

    /**
     * Returns true when the first task from getRunningTasks has this app's package, compared
     * case-insensitively, and false when no task is returned.
     */
    protected boolean isRunningInForeground() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        ComponentName topActivity = tasks.get(0).topActivity;
        return topActivity.getPackageName().equalsIgnoreCase(getPackageName());
    }

    /**
     * Follows the same steps as MyFirebaseInstanceIDService, except that regId is saved with the
     * asynchronous apply. device_token goes to the default SharedPreferences instead of through
     * Prefs, written once in sendRegistrationToServer and again below.
     */
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        storeRegIdInPref(token);
        sendRegistrationToServer(token);

        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("device_token", token);
        editor.apply();
    }

    /**
     * No network call is made: the id is passed to Utils.isLogRead and stored as device_token in
     * the default SharedPreferences.
     */
    private void sendRegistrationToServer(String regId) {
        Utils.isLogRead("Value","sendRegistrationToServer: " + regId);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("device_token", regId);
        editor.apply();
    }
    private void storeRegIdInPref(String regId) {
        final SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", regId);
        editor.apply();
    }
}
