package com.dradetro.myfriendsforever.helper;

import android.content.Context;

/**
 * Held by ChatAdapter for its context; the chat loads its pictures through Utils, Glide and Picasso.
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
