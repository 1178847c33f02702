package com.calridex.lib.viewpagerindicator;

/**
 * Adapter that provides an icon for each page, plus the needed methods from PagerAdapter.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
