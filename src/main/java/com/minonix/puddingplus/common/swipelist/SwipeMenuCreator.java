package com.minonix.puddingplus.common.swipelist;

/**
 * Fills the menu of a row; called once for each row view the list builds, with the row's view
 * type in the menu.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
