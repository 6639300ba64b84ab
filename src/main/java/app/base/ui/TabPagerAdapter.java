package app.base.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a fixed set of tab pages: page {@code i} is {@code fragments.get(i)},
 * titled {@code titles.get(i)} (no title when the list is shorter). Only the page on screen is
 * resumed.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<CharSequence> titles;

    public TabPagerAdapter(@NonNull FragmentManager fragmentManager, List<? extends Fragment> fragments,
                           List<? extends CharSequence> titles) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments == null ? new ArrayList<>() : new ArrayList<>(fragments);
        this.titles = titles == null ? new ArrayList<>() : new ArrayList<>(titles);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position >= 0 && position < titles.size() ? titles.get(position) : null;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    private int currentPage;

    /** Records the page the pager shows (its page listener calls this). */
    public void setCurrentPage(int position) {
        currentPage = position;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** The fragment of the page on screen, null when there is none. */
    public Fragment getCurrentFragment() {
        return currentPage >= 0 && currentPage < fragments.size() ? fragments.get(currentPage) : null;
    }
}
