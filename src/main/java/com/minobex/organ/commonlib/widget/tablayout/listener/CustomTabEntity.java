/*
 * Describes one tab: its title plus its selected and unselected icon ids.
 */
package com.minobex.organ.commonlib.widget.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
