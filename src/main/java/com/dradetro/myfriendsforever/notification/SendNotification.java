package com.dradetro.myfriendsforever.notification;

import android.content.Context;

import com.dradetro.myfriendsforever.helper.Utils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * Sends a chat push through the push service's send endpoint.
 */
public class SendNotification {
    /**
     * The send endpoint; the system property "myfriendsforever.push_url" points it elsewhere.
     */
    public static final String PUSH_URL = System.getProperty("myfriendsforever.push_url", "https://fcm.googleapis.com/fcm/send");

    /**
     * Posts the message as it is given: its "to" names the device, "notification" and "data"
     * what it shows and carries.
     */
    public static void sendNotificationAPI(Context context, JsonObject json) {
        Ion.with(context.getApplicationContext())
                .load("POST", PUSH_URL)
                .setHeader("Content-Type", "application/json")
                .setJsonObjectBody(json)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        Utils.isLogRead("Push", "Result = " + result + " Ex " + e);
                    }
                });
    }
}
