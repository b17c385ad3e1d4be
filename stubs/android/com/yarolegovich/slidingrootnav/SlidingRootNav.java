// Stand-in for SlidingRootNav (com.yarolegovich.slidingrootnav): the drawer the builder injects.
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {
    boolean isMenuHidden();

    void openMenu();

    void closeMenu();

    void closeMenu(boolean animated);

    void setMenuLocked(boolean locked);
}
