package com.quamedor.easyapp.pager;

import android.support.v4.app.Fragment;

/**
 * Supplies the pages of a FragmentPagerFramework. The count and titles are read again by
 * refreshAll.
 */
public interface IFragmentParser {
    Fragment createFragment(int position);

    int getFragmentCount();

    /**
     * The page's fragment is added under this tag, so the activity can address it.
     */
    String getFragmentTag(int position);

    String getFragmentTitle(int position);

    /**
     * Width of the page's tab relative to the others (1 = normal).
     */
    float getFragmentWidthScale(int position);
}
