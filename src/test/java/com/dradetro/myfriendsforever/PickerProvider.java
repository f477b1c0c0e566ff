/*
 * Answers queries made through a content provider under the authority picker. query builds a
 * one-row MatrixCursor from the URI's path segments: a contact's display name and number, or a
 * media DATA column holding a file path. openFile opens that same path read-only, while insert,
 * update, delete and getType do nothing.
 */
package com.dradetro.myfriendsforever;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * What the device's pickers hand back in tests: content://picker/contact/NAME/NUMBER is a phone
 * row, content://picker/image/PATH a picture or video whose DATA is that path and whose content
 * is that file.
 */
public class PickerProvider extends ContentProvider {
    public static final String AUTHORITY = "picker";

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the first segment picks the kind; anything other than contact is read as an image
        // URI.
        if (uri.getPathSegments().get(0).equals("contact")) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{uri.getPathSegments().get(1), uri.getPathSegments().get(2)});
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{"/" + uri.getPath().substring("/image/".length())});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Uses the same path rule as query, so the stream opened is the file that query reports in
        // DATA.
        return ParcelFileDescriptor.open(new File("/" + uri.getPath().substring("/image/".length())), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
