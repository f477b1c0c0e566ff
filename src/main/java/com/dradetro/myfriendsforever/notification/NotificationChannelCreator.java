/*
 * Builds a NotificationChannel from an id, a name and an importance. Call it only on API 26 or
 * later, where that class exists.
 */
package com.dradetro.myfriendsforever.notification;

import android.app.NotificationChannel;

public final class NotificationChannelCreator {

    private NotificationChannelCreator() {

    }

    public static NotificationChannel createChannel(final String channelId, final CharSequence channelName, final int importance)
    {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
