/*
 * Handles a new Firebase Cloud Messaging token by saving it under regId in the ah_firebase
 * preferences with a synchronous commit and writing it to Prefs as device_token. It then announces
 * the token through a local "registrationComplete" broadcast that carries it as the token extra.
 */
package com.dradetro.myfriendsforever.notification;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.dradetro.myfriendsforever.helper.Prefs;
import com.dradetro.myfriendsforever.helper.Utils;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG= MyFirebaseInstanceIDService.class.getSimpleName();

    public MyFirebaseInstanceIDService() {
    }
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        storeRegIdInPref(token);
        sendRegistrationToServer(token);

        // Notify UI that registration complete.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        Prefs.putString("device_token", token);
    }

    /**
     * Sends nothing over the network: it passes the token to Utils.isLogRead and stores it in
     * Prefs, which onNewToken then repeats.
     */
    private void sendRegistrationToServer(String token) {
        Utils.isLogRead(TAG,"sendRegistrationToServer: " + token);
        Prefs.putString("device_token",token);
    }
    private void storeRegIdInPref(String token) {
        final SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        // commit writes synchronously, so regId is saved before the broadcast is sent.
        editor.commit();
    }
}
