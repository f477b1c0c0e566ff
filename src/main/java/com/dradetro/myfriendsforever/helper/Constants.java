/*
 * Shared string constants: keys such as USER_ID and planetId that Prefs values are read with,
 * Realtime Database table names, Storage folder prefixes, a local image folder and a static map
 * URL prefix.
 */
package com.dradetro.myfriendsforever.helper;

import android.os.Environment;

import java.io.File;

public class Constants {

    /**
     * USER_ID and USERID hold the same text and so name the same key; USER_ID, unlike most
     * constants here, is not final.
     */
    public static String USER_ID = "user_id";
    public static final String RESULT = "data";
    public static final String USERID = "user_id";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_NAME = "user_name";
    public static final String USER_PROFILEIMAGE = "user_profileimage";


    public static final String PUSH_NOTIFICATION = "push_notification";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    public static String PromoCode = "promocode";

    public static String picturePath = "picturepath";
    public static String GOOGLE_API_ID = "YOUR_GOOGLE_API_ID";
    public static String ROOT_PATH = "/storage/emulated/0/";
    public static String device_type = "0";

    public static String EMAIL = "email";

    public static String FIRSTNAME = "firstname";
    public static String LASTNAME = "lastname";
    public static String TOKEN = "token";

    public static String IMAGE = "image";
    public static String password = "password";
    public static String confirmPassword = "confirmpassword";
    /**
     * The stored user id and planet id joined by an underscore give the userId_planetId value
     * RecentChatFragment queries Recent with.
     */
    public static String planetId = "planet_id";

    /**
     * A relative path under DCIM joined with the platform separator, which gives DCIM/MFF/Image on
     * Android.
     */
    public static String IMAGE_PATH = Environment.DIRECTORY_DCIM + File.separator + "MFF" + File.separator + "Image";
    public static String IMAGE_MIME_TYPE_JPEG = "image/jpeg";


    /**
     * Top-level node names under the database root, passed to child() as in RecentChatFragment.
     */
    public static final String TBL_USER = "Users";
    public static final String TBL_MESSAGES = "Messages";
    public static final String TBL_RECENT = "Recent";
    public static final String TBL_TYPING = "Typing";

    /**
     * Each Storage prefix ends in a slash, so a file name can be appended directly.
     */
    public static final String STORAGE_IMAGE = "UserProfilePictures/";
    public static final String STORAGE_CHAT_PICTURE = "ChatPictures/";
    public static final String STORAGE_CHAT_AUDIOS = "ChatAudios/";
    public static final String STORAGE_CHAT_VIDEOS = "ChatVideos/";
    public static final String STORAGE_CHAT_VIDEOS_THUMBS = "ChatVideosThumbs/";
    public static final String PREF_NAME = "welcome";

    /**
     * The URL ends in an open markers parameter, so any text a caller appends becomes part of that
     * parameter's value.
     */
    public static final String mapUrl = "https://maps.googleapis.com/maps/api/staticmap?" +
            "zoom=17" + "&size=300x200" + "&scale=2" + "&format=JPEG" + "&maptype=roadmap" + "&key=YOUR_MAPS_API_KEY" + "&markers=color:red%7Clabel:%7C";


}
