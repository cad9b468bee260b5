package com.mivorio.dev660614.app687678;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager; activePage is the page that the user is working with, cleared when another
 * page is selected.
 */
public class PhotoViewPager extends ViewPager {
    Object activePage;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
