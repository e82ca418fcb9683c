package uz.AfishaMedia.afisha.system.core.basecontrollers;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.sherlock.navigationdrawer.compat.SherlockActionBarDrawerToggle;

import java.lang.ref.WeakReference;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.broadcasts.SystemBroadcast;
import uz.AfishaMedia.afisha.app.components.navigationbar.MenuDrawer;
import uz.AfishaMedia.afisha.app.components.navigationbar.MenuDrawerListener;
import uz.AfishaMedia.afisha.app.components.navigationbar.adapters.DrawerLang;
import uz.AfishaMedia.afisha.app.helpers.fonts.Fonts;
import uz.AfishaMedia.afisha.app.helpers.libs.Redirect;
import uz.AfishaMedia.afisha.app.helpers.translations.MenuHelper;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.anons.controllers.ListAnonsActivity;
import uz.AfishaMedia.afisha.vendors.articles.controllers.ListArticlesActivity;
import uz.AfishaMedia.afisha.vendors.calendar.controllers.PageCalendarActivity;
import uz.AfishaMedia.afisha.vendors.main.controllers.ListMainActivity;
import uz.AfishaMedia.afisha.vendors.movies.controllers.ListMoviesActivity;
import uz.AfishaMedia.afisha.vendors.search.controllers.ListSearchResultsActivity;
import uz.AfishaMedia.afisha.vendors.settings.controllers.SettingsActivity;
import uz.AfishaMedia.afisha.vendors.settings.controllers.SettingsCityActivity;
import uz.AfishaMedia.afisha.vendors.theatres.controllers.ListTheatresActivity;

/**
 * Base of the section screens: builds the BaseHandler, puts the screen layout into the drawer,
 * routes drawer rows and owns the search and share items of the action bar.
 */
public class BaseActivity extends SherlockFragmentActivity implements MenuDrawerListener {

    public BaseHandler baseHandler;
    // Set by the tab screens only
    public ViewPager pager;

    protected AfishaApplication system;
    protected ActionBar actionBar;
    protected MenuDrawer menuDrawer;
    protected WeakReference<Context> weakContext;

    protected String titleController;
    protected String typeController;
    protected boolean isMainController = false;

    protected PullToRefreshLayout mPullToRefreshLayout = null;
    protected MenuItem mSearchbar;
    protected MenuItem mSharebar;
    protected SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Activity itself is the context: callers finish it and start screens from it
        baseHandler = new BaseHandler()
                .initHandler(this)
                .initUrlManager()
                .setResources(getResources())
                .setCords()
                .setFragmentManager(getSupportFragmentManager());
        system = baseHandler.setSystem((AfishaApplication) getApplication());

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Finishes this screen on uz.afisha.ACTION_LOGOUT
        baseHandler.systemBroadcast = new SystemBroadcast(this);
        baseHandler.systemBroadcast.register();

        weakContext = new WeakReference<Context>(this);
    }

    /**
     * The screen layout goes into the drawer's content frame; menuDrawer is ready on return.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.drawer_layout);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.content_frame), true);

        menuDrawer = new MenuDrawer(this);
        menuDrawer.setDrawerLayout(drawer);
        menuDrawer.setActionBar(actionBar);
        menuDrawer.setBaseHandler(baseHandler);
        // The toggle must exist before setupDrawerLayout sets it as the drawer listener
        menuDrawer.mDrawerToggle = new SherlockActionBarDrawerToggle(this, drawer,
                R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        menuDrawer.setMenuListener(this);
        menuDrawer.setupDrawerLayout(layoutResID, titleController);

        // Current language and city close the list
        if (menuDrawer.adapter != null) {
            menuDrawer.adapter.add(new DrawerLang());
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (menuDrawer != null) {
            menuDrawer.mDrawerToggle.syncState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subclasses may set the title after setContentView; a null title is left to them
        if (titleController != null) {
            actionBar.setTitle(Fonts.format(titleController, this));
        }
        if (menuDrawer != null) {
            menuDrawer.setTypeController(typeController != null ? typeController : "");
            menuDrawer.onResumeMenu();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        baseHandler.systemBroadcast.unregister();
    }

    /**
     * Search opens the results screen; share stays hidden unless a page has something to share.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        searchView = new SearchView(actionBar.getThemedContext());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                new Redirect(BaseActivity.this).search(ListSearchResultsActivity.class, query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        mSearchbar = menu.add(R.string.action_search);
        mSearchbar.setIcon(android.R.drawable.ic_menu_search);
        mSearchbar.setActionView(searchView);
        mSearchbar.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        mSharebar = menu.add(R.string.action_share);
        mSharebar.setIcon(android.R.drawable.ic_menu_share);
        mSharebar.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mSharebar.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home opens and closes the drawer
        if (menuDrawer != null && menuDrawer.mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the screen of a drawer row by its init.json code. Server sections (a row with a
     * controller) are article lists, codes without a screen of their own are event lists.
     */
    @Override
    public void onDrawerClick(AdapterView<?> parent, View view, int position, long id) {
        MainItem item = menuDrawer.adapter.getItem(position);
        String code = item.getTitle();
        String[] data = item.getArrayData();

        // Keep the row and the scroll of the list for the next screen's drawer
        ListView list = menuDrawer.mDrawerList;
        View first = list.getChildAt(0);
        baseHandler.state.putInt("menuActive", position);
        baseHandler.state.putInt("menuIndex", list.getFirstVisiblePosition());
        baseHandler.state.putInt("menuTop", first == null ? 0 : first.getTop());

        menuDrawer.home = code.equals("home");
        menuDrawer.link = null;
        menuDrawer.title = null;
        menuDrawer.type = null;

        if (data.length > 1) {
            menuDrawer.redirect = ListArticlesActivity.class;
            menuDrawer.link = baseHandler.urlManager.getArticles(code);
            menuDrawer.title = data[0];
            menuDrawer.type = code;
        } else if (menuDrawer.home) {
            menuDrawer.redirect = ListMainActivity.class;
        } else if (code.equals("cinema")) {
            menuDrawer.redirect = ListMoviesActivity.class;
        } else if (code.equals("theatres")) {
            menuDrawer.redirect = ListTheatresActivity.class;
        } else if (code.equals("dailyview")) {
            menuDrawer.redirect = PageCalendarActivity.class;
        } else if (code.equals("settings")) {
            menuDrawer.redirect = SettingsActivity.class;
        } else if (code.equals("lang")) {
            menuDrawer.redirect = SettingsCityActivity.class;
        } else {
            menuDrawer.redirect = ListAnonsActivity.class;
            menuDrawer.link = baseHandler.urlManager.getAnons(code);
            menuDrawer.title = new MenuHelper(baseHandler.res, code).getName();
            menuDrawer.type = code;
        }

        menuDrawer.closeDrawerRunnable().run();
        if (menuDrawer.home && isMainController) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("anons_link", menuDrawer.link);
        bundle.putString("anons_title", menuDrawer.title);
        bundle.putString("anons_type", menuDrawer.type);
        // The home screen stays under the sections; a section gives way to the next one
        new Redirect(this).inWithExtra(menuDrawer.redirect, bundle, !isMainController);
    }
}
