/*
 * Pager adapter backed by two parallel lists. addFragment appends a page and its tab title at the
 * same index, getItem and getPageTitle read that index, and getCount follows the fragment list, so
 * a position past the added pages throws.
 */
package com.valtavo.freevideodownloader.vpn_Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class vpn_WhatsappTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();


    public vpn_WhatsappTabAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public final Fragment getItem(int position) {

        return fragments.get(position);
    }

    @Override
    public final int getCount() {

        return fragments.size();
    }

    /**
     * Adding the page and its title together keeps both lists the same length.
     */
    public final void addFragment(Fragment fragment, String title) {

        fragments.add(fragment);
        titles.add(title);

    }

    @Override
    public final CharSequence getPageTitle(int position) {

        return titles.get(position);
    }
}
