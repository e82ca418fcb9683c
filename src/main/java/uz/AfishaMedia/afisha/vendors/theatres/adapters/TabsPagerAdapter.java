package uz.AfishaMedia.afisha.vendors.theatres.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import uz.AfishaMedia.afisha.system.core.basecontrollers.AfishaApplication;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.movies.fragments.DatesFragments;
import uz.AfishaMedia.afisha.vendors.theatres.fragments.RepertoireFragment;
import uz.AfishaMedia.afisha.vendors.theatres.fragments.TheatresFragment;

/**
 * Feeds tab fragments to a ViewPager. The tab titles come from the constructor array and the page
 * count follows its length. getItem builds a fragment by position: 0 is the repertoire, 1 the
 * dates list and 2 the theatres list. Any other position returns null, so an array of more than
 * three titles leaves the extra tabs without a fragment.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter { 

	private BaseHandler baseHandler;
	private Activity activity;
	private AfishaApplication system;
	private String titles[];
    
    /**
     * The same Bundle instance is passed as arguments to every fragment created by getItem.
     */
    private Bundle bundle = new Bundle();  
	private ViewPager pager;  
	private Fragment fragment;

	private String ARG_POSITION = "position";
    
	public TabsPagerAdapter(FragmentManager fm, Activity activity, String[] titles) {
		super(fm);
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
        return titles[position];
    }
    
    @Override
    public int getCount() {
        return titles.length;
    }
 
    @Override
    public Fragment getItem(int position) {
    	
    	fragment = null;
    	// Every fragment receives its tab index under the position key.
    	bundle.putInt(ARG_POSITION, position);
    	
        switch (position) {
        	case 0:
        		fragment = new RepertoireFragment();
        		fragment.setArguments(bundle);
        		break;
        	case 1:
        		// These extra keys are written only when the dates tab is built.
        		bundle.putInt("range", 30);
    	        bundle.putInt("tabRedirect", 0);
    	        bundle.putInt("type", 2);
        		fragment = new DatesFragments();
        		fragment.setArguments(bundle);
        		break;
            case 2:
        		fragment = new TheatresFragment();
        		fragment.setArguments(bundle);
                break;
        }
        
        // Stays null for any position outside 0 to 2.
        return fragment;
 
    }
}
