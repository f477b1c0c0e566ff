package com.dradetro.myfriendsforever.helper;

/**
 * Receives the answer of a yes/no dialog.
 */
public interface OnYesNoPress {
    public void onYesPress(boolean yes);
}
