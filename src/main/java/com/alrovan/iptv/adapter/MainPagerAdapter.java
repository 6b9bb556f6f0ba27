package com.alrovan.iptv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alrovan.iptv.fragments.ChannelListFragment;
import com.alrovan.iptv.fragments.FavoriteFragment;

import java.util.ArrayList;
import java.util.List;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        // The add order fixes page positions: 0 is all channels and 1 is favorites, matching the
        // titles in getPageTitle(). Each fragment is created once here and reused.
        fragments.add(new ChannelListFragment());
        fragments.add(new FavoriteFragment());
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Any position other than 1 gets the "All Channels" title.
        if(position == 1) {
            return "Favorites";
        }
        return "All Channels";
    }
}
