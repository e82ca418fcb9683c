/*
 * Supplies the movie-section tabs to a ViewPager. Titles and the tab count come from the array
 * given to the constructor. getItem builds a movies, sessions, dates or cinema fragment for
 * positions 0 to 3 and stores each tab's position in its arguments. The setters return this, so
 * the handler, app object and pager can be chained after construction.
 */
package uz.AfishaMedia.afisha.vendors.movies.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.movies.fragments.CinemaFragment;
import uz.AfishaMedia.afisha.vendors.movies.fragments.DatesFragments;
import uz.AfishaMedia.afisha.vendors.movies.fragments.MoviesFragment;
import uz.AfishaMedia.afisha.vendors.movies.fragments.SessionsFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Argument key under which each fragment's tab index is stored.
     */
    private String ARG_POSITION = "position";
    private Bundle bundle = new Bundle();
    private String[] titles;
    private Fragment fragment;
    private ViewPager pager;
    private AfishaApplication system;
    private BaseHandler baseHandler;
    private Activity activity;

    /**
     * The titles array sets both the tab labels and the tab count.
     */
    public TabsPagerAdapter(FragmentManager fragmentManager, Activity activity, String[] titles) {


        super(fragmentManager);
        this.activity = activity;
        this.titles = titles;
    }

    public TabsPagerAdapter setBaseHandler(BaseHandler baseHandler) {
        this.baseHandler = baseHandler;
        return this;
    }

    public TabsPagerAdapter setSystem(AfishaApplication system) {
        this.system = system;
        return this;
    }

    public TabsPagerAdapter setPager(ViewPager pager) {
        this.pager = pager;
        return this;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The position must be below titles.length, which is the count reported to the pager.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        fragment = null;
        // A new Bundle on each call keeps one fragment's arguments from changing when the next tab
        // is built.
        bundle = new Bundle();

        // Every fragment receives its own arguments, with its position under the "position" key.
        bundle.putInt(ARG_POSITION, position);

        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet,
        // so each call creates a new instance.
        switch (position) {
            case 0:

                fragment = new MoviesFragment();
                fragment.setArguments(bundle);
                break;
            case 1:


                fragment = new SessionsFragment();
                fragment.setArguments(bundle);
                break;
            case 2:

                // The dates tab alone gets a range of 7 and a tabRedirect of 1, stored next to its
                // position.
                bundle.putInt("range", 7);
                bundle.putInt("tabRedirect", 1);

                fragment = new DatesFragments();
                fragment.setArguments(bundle);

                break;
            case 3:


                fragment = new CinemaFragment();
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }
}
