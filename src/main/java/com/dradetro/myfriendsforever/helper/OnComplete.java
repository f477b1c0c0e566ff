/*
 * Callback for a finished request, receiving an Exception and a response string.
 */
package com.dradetro.myfriendsforever.helper;

public interface OnComplete {
    public void onRequestComplete(Exception e, String response);
}
