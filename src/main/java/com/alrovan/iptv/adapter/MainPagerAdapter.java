package com.alrovan.iptv.adapter;

import android.support.v4.app.e;
import android.support.v4.app.j;
import android.support.v4.app.n;

import com.alrovan.iptv.fragments.ChannelListFragment;
import com.alrovan.iptv.fragments.FavoriteFragment;

import java.util.ArrayList;
import java.util.List;

public final class MainPagerAdapter extends n {
    private List<e> fragments = new ArrayList<>();

    public MainPagerAdapter(j fm) {
        super(fm);
        // The add order fixes page positions: 0 is all channels and 1 is favorites, matching the
        // titles in b(). Each fragment is created once here and reused.
        fragments.add(new ChannelListFragment());
        fragments.add(new FavoriteFragment());
    }

    @Override
    public final e a(int position) {
        return fragments.get(position);
    }

    @Override
    public final CharSequence b(int position) {
        // Any position other than 1 gets the "All Channels" title.
        if(position == 1) {
            return "Favorites";
        }
        return "All Channels";
    }
}
