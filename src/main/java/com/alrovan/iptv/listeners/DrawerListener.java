package com.alrovan.iptv.listeners;

import com.mikepenz.materialdrawer.a_2;

/**
 * Adds no members of its own; everything comes from the extended interface.
 */
public interface DrawerListener extends a_2.b {
}
