/*
 * Declares a single no-argument callback, onTabReselect, for implementers to handle.
 */
package com.dalvolor.interf;

public interface OnTabReselectListener {
    public void onTabReselect();
}
