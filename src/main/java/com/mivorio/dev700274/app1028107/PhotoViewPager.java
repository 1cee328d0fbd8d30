/*
 * A ViewPager that also carries cachedLocation, a screen location for its current page. Only the
 * XML-inflation constructor is provided, so the pager is made from layouts.
 */
package com.mivorio.dev700274.app1028107;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /**
     * An on-screen location kept for the current page; cleared when another page is selected.
     */
    int[] cachedLocation;

    /**
     * This two-argument constructor is the one LayoutInflater calls when the pager is declared in
     * XML.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
