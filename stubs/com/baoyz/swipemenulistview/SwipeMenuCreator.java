// Stand-in for SwipeMenuListView's SwipeMenuCreator (not served).
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of one row; called when that row's menu is first revealed.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
