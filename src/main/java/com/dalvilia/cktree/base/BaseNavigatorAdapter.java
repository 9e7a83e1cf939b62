/*
 * Holds the titles and the ViewPager for subclasses, which build the tab views; the tab count
 * follows the title list.
 */
package com.dalvilia.cktree.base;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip adapter with one title per page; tapping a title selects that page of the ViewPager.
 */
public abstract class BaseNavigatorAdapter extends CommonNavigatorAdapter {

    protected List<String> titles = new ArrayList<>();

    protected ViewPager viewPager;

    public ViewPager getViewPage() {
        return viewPager;
    }

    public void setViewPage(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public List<String> getNavigatorTitle() {
        return titles;
    }

    /**
     * Replacing the list notifies the navigator; edits made to the list from getNavigatorTitle
     * don't.
     */
    public void setNavigatorTitle(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null title list gives zero tabs.
        return titles == null ? 0 : titles.size();
    }
}
