/*
 * Builds a wrapped input connection that lists three image MIME types to the keyboard and
 * intercepts committed content. On API 25 and up it first takes the temporary read grant the
 * keyboard offers, then forwards the content to whatever listener is set at that moment. The
 * listener is read when content arrives, so it can be set before or after the view is shown.
 */
package com.dradetro.myfriendsforever.helper;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * An EditText that accepts GIFs and pictures committed by the keyboard and hands them to its
 * listener.
 */
public class MyEditText extends AppCompatEditText {

    public interface KeyBoardInputCallbackListener {
        void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts);
    }

    /**
     * Null until a listener is set; content committed while it is null is still accepted, because
     * true is returned, but nothing receives it.
     */
    private KeyBoardInputCallbackListener keyBoardInputCallbackListener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBoardInputCallbackListener(KeyBoardInputCallbackListener listener) {
        keyBoardInputCallbackListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Without a base connection the view takes no text input, so no wrapper is built and null
        // is passed on.
        if (connection == null) {
            return null;
        }
        // Only these three types are listed, so a keyboard is told to offer GIF, PNG or JPEG
        // content and nothing else.
        EditorInfoCompat.setContentMimeTypes(outAttrs, new String[]{"image/gif", "image/png", "image/jpeg"});
        return InputConnectionCompat.createWrapper(connection, outAttrs, (inputContentInfo, flags, opts) -> {
            // On API 25 and up with the grant flag set, the content URI can be read only after
            // requestPermission. It is called before the listener sees the content, and if it
            // throws, returning false tells the keyboard the commit was refused.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                    && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    inputContentInfo.requestPermission();
                } catch (Exception e) {
                    return false;
                }
            }
            if (keyBoardInputCallbackListener != null) {
                keyBoardInputCallbackListener.onCommitContent(inputContentInfo, flags, opts);
            }
            return true;
        });
    }
}
