package com.alrovan.iptv.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.alrovan.iptv.R;
import com.alrovan.iptv.modules.PlayListFile;
import com.alrovan.iptv.listeners.DrawerListener;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.a.d;
import com.mikepenz.materialdrawer.a.e;
import com.mikepenz.materialdrawer.a_2;
import com.mikepenz.materialdrawer.b_2;
import com.mikepenz.materialdrawer.c.a.b;
import com.mikepenz.materialdrawer.c.i;
import com.mikepenz.materialdrawer.c.j;
import com.mikepenz.materialdrawer.c.k;
import com.mikepenz.materialdrawer.c_2;
import com.mikepenz.materialdrawer.d_2;

public final class NavigationDrawer {

    public final a_2 accountHeader;

    public d_2 drawer;
    @SuppressWarnings("FieldCanBeLocal")
    public c_2 headerView;

    public NavigationDrawer(Activity activity,
                     Toolbar toolbar,
                     Bundle savedInstanceState,
                     DrawerListener accountListener,
                     c_2.a drawerListener) {
        // profile entry that opens the playlist file picker
        k peekFileItem = new k();
        peekFileItem.b_4 = new e("More...");
        // The tagging call's result is cast back so the icon can be set on the same entry.
        k taggedItem = (k) peekFileItem.a("peek_file");
        taggedItem.a_5 = new d(FontAwesome.Icon.faw_ellipsis_h);
        // The header is built first because the drawer below takes it as an argument.
        accountHeader = new b_2()
                .a(activity)
                .a()
                .a(accountListener)
                .a(new b[]{taggedItem})
                .a(savedInstanceState)
                .b();
        drawer = new d_2()
                .a(activity)
                .a(toolbar)
                .a(accountHeader)
                .a(savedInstanceState)
                .a(drawerListener)
                .a(
                        new i().a(R.string.rate_us).a("rate").a(FontAwesome.Icon.faw_star).k(),
                        new i().k().a(R.string.share_app).a(FontAwesome.Icon.faw_share).a("share"),
                        new i().a(R.string.contact).a("contact").k().a(FontAwesome.Icon.faw_envelope));
    }

    /**
     * Adds one header entry per playlist file, showing its name and path.
     */
    public void addMenuItem(PlayListFile file) {
        j item = new j()
                .b(file.name)
                .a(file.fileTag)
                .q()
                .a(file.path);
        accountHeader.b(item);
        // Only the file flagged current becomes the active entry; the others are only listed.
        if (file.current) {
            accountHeader.a(item);
        }
    }
}
