package com.obnezo.app.util;

/**
 * A pager adapter that gives each page an icon for the TabSliderBar (-1: no icon).
 */
public interface TabIconProvider {
    int getPageIconResId(int position);
}
