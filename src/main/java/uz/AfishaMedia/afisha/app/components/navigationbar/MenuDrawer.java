/*
 * Builds the navigation drawer for a screen from menu data cached in shared preferences and passes
 * its row clicks to a listener. Callers set the layout, base handler, action bar and controller
 * type, then call setupDrawerLayout. That method finds the drawer views, styles the action bar,
 * parses the cached JSON into menu entries and fills the list with one DrawerItem per entry. The
 * highlighted row and scroll position live in the base handler's state under menuActive, menuIndex
 * and menuTop. onResumeMenu writes them, while the list restore and each DrawerItem read them.
 */
package uz.AfishaMedia.afisha.app.components.navigationbar;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.sherlock.navigationdrawer.compat.SherlockActionBarDrawerToggle;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.components.navigationbar.adapters.DrawerItem;
import uz.AfishaMedia.afisha.app.components.navigationbar.adapters.DrawerTextArrayAdapter;
import uz.AfishaMedia.afisha.app.helpers.fonts.Fonts;
import uz.AfishaMedia.afisha.app.helpers.libs.SharedPreference;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.init.models.InitDataList;
import uz.AfishaMedia.afisha.vendors.init.models.InitMenuContainer;

public class MenuDrawer implements AdapterView.OnItemClickListener{
	
    public ActionBar actionBar;
    public DrawerLayout mDrawerLayout;
    public SherlockActionBarDrawerToggle mDrawerToggle;
    public ArrayAdapter<MainItem> adapter;
    public ListView mDrawerList;
    public String typeController;
    public BaseHandler baseHandler;
    
    public List<InitMenuContainer> menu = null;
    public InitDataList initObject = null;
    
    public FrameLayout frame;
    public Class<?> redirect = null;
    public Context context;
    
    public Boolean home = false;
    
    public String link = null;
    public String type = null;
    public String title = null;
    
	protected MenuDrawerListener menuListener;
    
    public MenuDrawer(Context context) {
    	this.context = context;
    }

    public void setMenuListener(MenuDrawerListener listener) {
        menuListener = listener;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.mDrawerLayout = drawerLayout;
    }

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setBaseHandler(BaseHandler baseHandler) {
        this.baseHandler = baseHandler;
    }

    public void setTypeController(String typeController) {
        this.typeController = typeController;
    }
    
    public void setupDrawerLayout(int layoutID, String controllerTitle)
    {
    	// setDrawerLayout and setBaseHandler must be called first: this looks up drawer_layout
    	// from the stored layout, and the code below reads baseHandler.
    	this.mDrawerLayout = (DrawerLayout) mDrawerLayout.findViewById(R.id.drawer_layout);
    	
        mDrawerList = (ListView) mDrawerLayout.findViewById(R.id.drawer_list);
        mDrawerList.setVerticalScrollBarEnabled(false);
        
        frame = (FrameLayout)mDrawerLayout.findViewById(R.id.content_frame);
        
        if ( actionBar != null) {
	        actionBar.setTitle(Fonts.format(controllerTitle, this.context));
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        actionBar.setDisplayShowTitleEnabled(true);
	        actionBar.setHomeButtonEnabled(true);
	        actionBar.setDisplayShowHomeEnabled(true);
	        actionBar.setIcon(android.R.color.transparent);
        }
        
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        
        // Menu data comes from the "initJson" string in the "initData" preferences; when isNull
        // reports it missing, menu stays null and the list below gets no adapter, footer or click
        // listener.
        baseHandler.initJson = new SharedPreference("initData", this.context).getDataString("initJson");
        
        if (!UiHelper.getInstance().isNull(baseHandler.initJson)) {
        	
        	initObject   = baseHandler.gson.fromJson(baseHandler.initJson, InitDataList.class);
		    menu = initObject.getMenuItemsContainterList();
            
	    }
    	
    	List<MainItem> mainItems = new LinkedList<MainItem>();
    	
    	if(menu != null){
    		
	    	// size is taken before weather entries are removed, so each DrawerItem gets the
	    	// original count: five entries, one of them weather, give four rows each built with
	    	// size 5.
	    	int size     	= menu.size();
			
	    	if(menu.size() > 0){
	    	    
	    		Iterator<InitMenuContainer> iter = menu.iterator();
	            while ( iter.hasNext() ) {
	            	InitMenuContainer data = iter.next();
	            	// Weather entries are removed from menu itself, not just skipped, so indexes
	            	// into menu match list positions, which onResumeMenu relies on when it stores
	            	// menuActive.
	            	if (data.getCode().equals("weather")) {
		            	iter.remove();
		            }
	            	else {
	            	
		            	mainItems.add(new DrawerItem(data, size, initObject));
		            	
	            	}
		        }
	        	
	    	}
	    	
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewEmpty = inflater.inflate(R.layout.activity_element_list_footer_empty_dark, null, false);
			mDrawerList.removeFooterView(viewEmpty);
			// The footer is added as not selectable, so taps on it don't trigger onItemClick, and
			// it is added before setAdapter, which older Android versions require for list
			// footers.
			mDrawerList.addFooterView(viewEmpty, null, false);
	    	
	    	this.adapter = new DrawerTextArrayAdapter(context, mainItems, baseHandler);
	    	mDrawerList.setAdapter(this.adapter);
	    	// Posted so it runs after the list has its adapter and has laid out; menuIndex is the
	    	// first visible row and menuTop its top offset in pixels, with all values defaulting
	    	// to 0.
	    	mDrawerList.post(new Runnable() {
	            @Override
	            public void run() {
	                mDrawerList.setItemChecked(baseHandler.state.getInt("menuActive", 0), true);
	                mDrawerList.setSelectionFromTop(baseHandler.state.getInt("menuIndex", 0), baseHandler.state.getInt("menuTop", 0));
	            }
	        });
	    	mDrawerList.setOnItemClickListener(this);
    	
    	}
    	
    	// Reach the drawer's left edge drag size through reflection
    	try {
    		// If the support library lacks these private fields or types, the exception is printed
    		// and setup still finishes.
    		Field draggerField = mDrawerLayout.getClass().getDeclaredField("mLeftDragger");
    		draggerField.setAccessible(true);
    		ViewDragHelper dragger = (ViewDragHelper) draggerField.get(mDrawerLayout);
    		Field edgeSizeField = dragger.getClass().getDeclaredField("mEdgeSize");
    		edgeSizeField.setAccessible(true);
    		int edgeSize = edgeSizeField.getInt(dragger);
    		edgeSizeField.setInt(dragger, edgeSize);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Clicks are dropped when no listener has been set; the arguments pass through unchanged.
		if (menuListener != null) {
            menuListener.onDrawerClick(parent, view, position, id);
        }
	}
	
	/**
	 * Recomputes the highlighted row from typeController and redraws the list, so it needs
	 * setupDrawerLayout and setTypeController first. On the "home" controller all three state
	 * values are reset to 0, putting the highlight and scroll at the top. Otherwise menuActive
	 * becomes the index of the entry whose code matches: codes [events, cinema, theatre] with
	 * typeController "cinema" give 1. With no match menuActive keeps its old value.
	 */
	public void onResumeMenu()
	{
		if(this.menu != null){
			int i = 0;
			for (InitMenuContainer item : this.menu) {
				if(typeController.equals("home")){
					baseHandler.state.putInt("menuActive", 0);
					baseHandler.state.putInt("menuTop", 0);
					baseHandler.state.putInt("menuIndex", 0);
				}
				else if(typeController.equals(item.getCode()))
					baseHandler.state.putInt("menuActive", i);
				i++;
			}
			
			// Redrawing makes each DrawerItem re-read menuActive and move the highlight color; the
			// scroll values written above are applied only by the next setupDrawerLayout.
			this.adapter.notifyDataSetChanged();
			
		}
	}
	
	/**
	 * Returns the close action instead of running it, so the caller can post or delay it.
	 */
	public Runnable closeDrawerRunnable() {
	    return new Runnable() {
	        @Override
	        public void run() {
	            mDrawerLayout.closeDrawer(Gravity.LEFT);
	        }
	    };
	}
   
}
