/*
 * Serves a fixed list of fragments to a pager and reports whether each page has moved. It keeps
 * two maps from a fragment's hash code to its list index: itemIndexes and registeredIndexes. A
 * fragment keeps its page only when both maps hold it at the same index. The constructor builds
 * both maps from the same list, so every fragment starts out unchanged.
 */
package com.lannevel.box.home.video.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.lannevel.box.fragment.BaseFragment;

import java.util.List;

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public List<BaseFragment> fragments;
    public SparseArray<String> itemIndexes;
    public SparseArray<String> registeredIndexes;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
        super(fm);
        this.fragments = list;
        itemIndexes = new SparseArray<>();
        registeredIndexes = new SparseArray<>();
        rebuildItemIndexes();
        rebuildRegisteredIndexes();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The hash code doubles as the item id, so two fragments with equal hash codes would share
        // an id and an entry in both index maps.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        // For example, a fragment registered at "1" whose item index is rebuilt as "0", after the
        // first fragment is dropped, gets POSITION_NONE, and the pager recreates its page.
        int objId = object.hashCode();
        String registeredIndex = registeredIndexes.get(objId);
        // A fragment missing from the registered snapshot is always reported as gone.
        if (registeredIndex == null) {
            return PagerAdapter.POSITION_NONE;
        } else {
            int indexesArrayLength = itemIndexes.size();
            for (int i = 0; i < indexesArrayLength; i++) {
                int key = itemIndexes.keyAt(i);
                if (key == objId) {
                    String expectedIndex = itemIndexes.get(key);
                    if (registeredIndex.equals(expectedIndex)) {
                        return PagerAdapter.POSITION_UNCHANGED;
                    } else {
                        return POSITION_NONE;
                    }
                }
            }
            // A fragment that is registered but no longer in the item indexes is removed.
            return PagerAdapter.POSITION_NONE;
        }
    }

    public final void rebuildItemIndexes() {
        itemIndexes.clear();
        for (int i = 0; i < fragments.size(); i++) {
            long itemId = getItemId(i);
            // The index is stored as a string and compared with equals, so "2" matches only "2".
            itemIndexes.put((int) itemId, String.valueOf(i));
        }
    }

    public final void rebuildRegisteredIndexes() {
        // Rebuilding this map from the current list makes every present fragment report unchanged
        // on the next position check.
        registeredIndexes.clear();
        for (int i = 0; i < fragments.size(); i++) {
            long itemId = getItemId(i);
            registeredIndexes.put((int) itemId, String.valueOf(i));
        }
    }
}
