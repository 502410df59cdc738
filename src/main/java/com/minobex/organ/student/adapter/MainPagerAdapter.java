/*
 * Pager adapter supplying the two main pages: home at position 0 and the mine page at 1. It
 * creates each page on first request and caches it in a SparseArray, so later calls return the
 * same instance.
 */
package com.minobex.organ.student.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.minobex.organ.mainmodule.HomeFragment;
import com.minobex.organ.profilemodule.view.MineFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public MainPagerAdapter(FragmentManager fm) {
        // With this behaviour only the visible page's fragment is resumed; the other stays merely
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment=HomeFragment.newInstance();
                    break;
                case 1:
                    fragment = MineFragment.newInstance();
                    break;
                default:
                    // Positions outside 0 and 1 return null and nothing is cached for them.
                    return null;
            }
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
