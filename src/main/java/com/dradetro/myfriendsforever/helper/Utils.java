package com.dradetro.myfriendsforever.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dradetro.myfriendsforever.BuildConfig;
import com.dradetro.myfriendsforever.R;
import com.dradetro.myfriendsforever.activity.LoginActivity;
import com.dradetro.myfriendsforever.model.Messages;
import com.dradetro.myfriendsforever.model.Recent;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Static helpers shared by the screens: logging, keyboard and network checks, validation, the
 * chat's group ids and ordering, the user's online flag, and the files that the chat caches.
 */
public class Utils {

    public static void isLogRead(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void isLogReadThree(String tag, String msg, Exception e) {
        if (BuildConfig.DEBUG) {
            Log.w(tag, msg, e);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when a network is connected; otherwise it tells the user so, since the requests that
     * depend on it then do nothing.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        Toast.makeText(context, R.string.no_internet_msg, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * The same id for both members of a chat, whichever of them asks: the two user ids in order,
     * then the planet.
     */
    public static String createGroupId(String myUserId, String otherUserId, String planetId) {
        if (myUserId.compareTo(otherUserId) <= 0) {
            return myUserId + "_" + otherUserId + "_" + planetId;
        }
        return otherUserId + "_" + myUserId + "_" + planetId;
    }

    public static String randomString() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isStringNull(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Marks the signed-in user online: their Users record and the Recent entries that show them
     * to the other member.
     */
    public static void userOnline() {
        setOnline(true);
    }

    /**
     * Marks the signed-in user offline. Prefs and the Firebase session stay, for the caller.
     */
    public static void userSignOut() {
        setOnline(false);
    }

    private static void setOnline(final boolean online) {
        final String userId = Prefs.getString(Constants.USER_ID, "");
        if (userId.equals("")) {
            return;
        }
        final DatabaseReference database = FirebaseDatabase.getInstance().getReference();
        database.child(Constants.TBL_USER).child(userId).child("online").setValue(online);
        database.child(Constants.TBL_RECENT).orderByChild("member2").equalTo(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot post : snapshot.getChildren()) {
                    database.child(Constants.TBL_RECENT).child(post.getKey()).child("online").setValue(online);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * Tells the server that this user logs out and opens the sign-in screen as a new task.
     */
    public static void resetLoginData(Activity activity) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
        ServerConnection.SendHTTPRequetWithoutLoader(activity.getApplicationContext(), ServerConnection.logout, jsonObject, new OnComplete() {
            @Override
            public void onRequestComplete(Exception e, String response) {
            }
        });
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * At least 8 characters, with a letter and a digit (R.string.password_valid_msg).
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 8
                && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    public static String get_SHA_512_SecurePassword(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = md.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return type == null ? "" : type;
    }

    /**
     * Newest first: the chat list is drawn reversed, so index 0 is the bottom row.
     */
    public static void sortMessageConversation(ArrayList<Messages> messages) {
        Collections.sort(messages, (a, b) -> Long.compare(b.getCreatedAt(), a.getCreatedAt()));
    }

    /**
     * The latest conversation first.
     */
    public static void sortRecentChatList(ArrayList<Recent> recents) {
        Collections.sort(recents, (a, b) -> Long.compare(b.getLastMessageDate(), a.getLastMessageDate()));
    }

    /**
     * Where the camera writes a photo before Android Q.
     */
    public static File getOutputMediaFile() {
        File dir = new File(Constants.ROOT_PATH + Constants.IMAGE_PATH);
        dir.mkdirs();
        return new File(dir, "IMG_" + (System.currentTimeMillis() / 1000) + ".jpg");
    }

    /**
     * Saves the bitmap as relativePath/displayName in the shared pictures, through MediaStore from
     * Android Q on.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String mimeType,
                                     String displayName, String relativePath) throws IOException {
        OutputStream stream;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }
            stream = resolver.openOutputStream(uri);
            if (stream == null) {
                throw new IOException("Failed to open output stream.");
            }
        } else {
            File dir = new File(Constants.ROOT_PATH + relativePath);
            dir.mkdirs();
            stream = new FileOutputStream(new File(dir, displayName));
        }
        try {
            return bitmap.compress(format, 95, stream);
        } finally {
            stream.close();
        }
    }

    public static boolean checkValidResult(Activity activity, int resultCode) {
        return resultCode == Activity.RESULT_OK;
    }

    /**
     * A copy of the picture scaled down to at most 1280 pixels a side, or null when it can't be
     * read or written.
     */
    public static File reduceFileSize(File file) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int scale = 1;
            while (Math.max(options.outWidth, options.outHeight) / scale > 1280) {
                scale *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap == null) {
                return null;
            }
            File reduced = new File(file.getParentFile(), "reduced_" + file.getName());
            try (FileOutputStream out = new FileOutputStream(reduced)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return reduced;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * A file path for a picked video: its file, or a copy of the content in the cache.
     */
    public static String getVideoPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "video_" + uri.toString().hashCode();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) {
                    name = cursor.getString(index);
                }
            }
        } catch (RuntimeException ignored) {
        }
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy(in, copy);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return copy.getPath();
    }

    /**
     * The time of the latest message in the recent list: the clock time today, else the date.
     */
    public static String getMessageTime(long time) {
        String pattern = DateUtils.isToday(time) ? "hh:mm a" : "dd MMM yyyy";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String getMessageTimeInChat(long time) {
        String pattern = DateUtils.isToday(time) ? "hh:mm a" : "dd MMM, hh:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static Bitmap getBitmapFromURL(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps the bitmap as imageDir/(url hash).jpg, where ChatAdapter and ActivityPictureFullView
     * look for it.
     */
    public static File saveToInternalStorage(Context context, Bitmap bitmap, String url) {
        File dir = new ContextWrapper(context).getDir("imageDir", Context.MODE_PRIVATE);
        File file = new File(dir, url.hashCode() + ".jpg");
        if (bitmap == null) {
            return file;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Downloads a chat video to dirPath/(url hash).Mp4.
     */
    public static void downloadFile(String url, String dirPath) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            copy(in, new File(dirPath, url.hashCode() + ".Mp4"));
        }
    }

    /**
     * Downloads a voice note to dirPath/(url hash).mp3.
     */
    public static void downloadAudio(String url, String dirPath) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            copy(in, new File(dirPath, url.hashCode() + ".mp3"));
        }
    }

    /**
     * The video's thumbnail, kept in the cache as "thumb_" and the video file's hash, the name
     * ChatAdapter looks for first.
     */
    public static File getThumb(Context context, String videoFilePath) {
        File video = new File(videoFilePath);
        File thumb = new File(context.getCacheDir(), "thumb_" + video.hashCode() + ".jpg");
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return thumb;
    }

    /**
     * The window's width in dp.
     */
    public static float computeWindowSizeClasses(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
