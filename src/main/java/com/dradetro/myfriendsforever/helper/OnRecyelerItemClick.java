/*
 * Callback for a tapped list row, receiving the row's position in the list.
 */
package com.dradetro.myfriendsforever.helper;

public interface OnRecyelerItemClick {
    public void onItemClick(int pos);
}
