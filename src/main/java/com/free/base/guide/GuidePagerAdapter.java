/*
 * Supplies the three guide pages to GuideActivity's ViewPager, inflating one layout per position.
 * Each inflated view is itself the page key, so adding or removing a page means adding or removing
 * that view in the container.
 */
package com.free.base.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.free.base.R;

public class GuidePagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        // Must match the cases in instantiateItem and the last-page index in GuideActivity.
        return 3;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        switch (position) {
            case 0:
                view = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.view_guide_01, container, false);
                break;
            case 1:
                view = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.view_guide_02, container, false);
                break;
            case 2:
                view = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.view_guide_03, container, false);
                break;
            default:
                // The pager does not ask for positions outside 0..2 while getCount returns 3.
                throw new RuntimeException("Invalid parameter position = " + position);
        }
        // Add the newly created View to the ViewPager
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned, since that view is the page object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) { // Check if this view (page) is the given object
        // Identity comparison works because instantiateItem returns the page's own view.
        return view == obj;
    }
}
