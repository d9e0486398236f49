/*
 * Callback that TagView runs when a chip is tapped.
 */
package com.alvatix.homestay.widget.tabview;

public interface OnTagClickListener {
    void onTagClick(int position, Tag tag);
}
