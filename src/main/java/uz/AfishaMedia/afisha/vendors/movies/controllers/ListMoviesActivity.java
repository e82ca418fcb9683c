/*
 * Hosts the movies section as a four-tab pager under a tab strip, opening the tab given by the
 * "movies_page" extra, or tab 0 when the extra is absent. The adapter is handed the shared
 * handler, pager and system object so that the tab fragments can reach them. Selecting a tab may
 * send an analytics event and always updates the action bar title. If a date was just picked, the
 * sessions tab is reloaded, signalled through the "date" and "fromDate" entries of the State
 * singleton. The stored date is cleared when the activity is destroyed.
 */
package uz.AfishaMedia.afisha.vendors.movies.controllers;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.astuetz.PagerSlidingTabStrip;

import java.util.Calendar;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.dates.DateHelper;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.system.core.basecontrollers.BaseActivity;
import uz.AfishaMedia.afisha.vendors.movies.adapters.TabsPagerAdapter;
import uz.AfishaMedia.afisha.vendors.movies.fragments.SessionsFragment;

/**
 * Описание:
 * Основная страница раздела
 */
public class ListMoviesActivity extends BaseActivity {

    public PagerSlidingTabStrip tabs;
    public TabsPagerAdapter adapter;
    public String[] titles;
    public Fragment fragment;
    public int currentColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The array order is the tab order, and onPageSelected picks its analytics event by
        // comparing these strings, so two tabs with equal titles would send the same event.
        titles = new String[]{getString(R.string.movies_title_main), getString(R.string.tabs_session), getString(R.string.tabs_dates), getString(R.string.tabs_theatres)};
        //controller
        int moviesPage = 0;
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras or the key, moviesPage stays 0 and the first tab opens.
            moviesPage = extras.getInt("movies_page", 0);
        }
        titleController = getResources().getString(R.string.movies_title);
        typeController = "cinema";

        setContentView(R.layout.activity_list_movies);
        // Get the view pager and tabs from the XML
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // Each setter returns the adapter, so the chain ends with the fully configured adapter.
        adapter = new TabsPagerAdapter(getSupportFragmentManager(), this, titles).setBaseHandler(baseHandler).setPager(pager).setSystem(system);
        // Initiate the adapter
        pager.setAdapter(adapter);
        // Open the requested page
        pager.setCurrentItem(moviesPage, true);

        // DP to PX
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        // Set the page margin
        pager.setPageMargin(pageMargin);

        // With four tabs, a limit of 4 keeps every other page alive, so fragment views survive tab
        // switches and the sessions fragment can still be found with a view below.
        pager.setOffscreenPageLimit(4);

        // Attach the view pager to the tabs strip
        tabs.setViewPager(pager);
        // Set the color bar accordingly
        currentColor = getResources().getColor(R.color.tabs);

        tabs.setIndicatorColor(currentColor);
        // These heights are passed as they are, unlike the text size below, which is converted
        // from 14 dp to pixels.
        tabs.setIndicatorHeight(5);
        tabs.setUnderlineHeight(1); // line below tabs
        tabs.setUnderlineColor(getResources().getColor(R.color.main_separate));

        tabs.setShouldExpand(true);
        tabs.setAllCaps(false);

        tabs.setBackgroundColor(Color.parseColor("#ffffff"));
        int textSize = UiHelper.getInstance().dpToPx(14, this);
        tabs.setTextSize(textSize);

        final DateHelper dateHelper = new DateHelper("yyyy-MM-dd").setHandler(baseHandler).setCurrentDate();
        Calendar calendarCurrentDay = dateHelper.getCalendarCurrentDate();
        // Only the first element is used, as the fallback date in the sessions analytics event
        // when no date is stored.
        final String today[] = dateHelper.getNextDays(calendarCurrentDay.getTime(), calendarCurrentDay, 1, getResources());

        // Set the OnPageChangeListener for the PagerSlidingTabStrip
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int index) {

                //GA
                if (system != null) {
                    // Only three titles are matched, so selecting the dates tab sends no event.
                    if (titles[index].equals(getString(R.string.movies_title_main))) {
                        system.analytics.send(getString(R.string.ga_tab_movie), baseHandler.langCity, baseHandler.langPrefixGA);
                    } else if (titles[index].equals(getString(R.string.tabs_session))) {
                        system.analytics.send(getString(R.string.ga_tab_movie) + " - " + baseHandler.res.getString(R.string.ga_tab_sessions) + " - " + baseHandler.state.getString("date", today[0]), baseHandler.langCity, baseHandler.langPrefixGA);
                    } else if (titles[index].equals(getString(R.string.tabs_theatres))) {
                        system.analytics.send(getString(R.string.tabs_theatres), baseHandler.langCity, baseHandler.langPrefixGA);
                    }
                }

                //action bar title
                titleController = titles[index];
                actionBar.setTitle(titles[index]);

                // Both values are read on every selection. The reload below needs fromDate to
                // equal exactly "1".
                final String date = State.getInstance().getString("date", "");
                final String fromDate = State.getInstance().getString("fromDate", "");

                // Looks the sessions fragment up at position 1 by the tag format
                // FragmentPagerAdapter gives its pages. The result is null if that page has not
                // been created yet.
                final SessionsFragment sessionsFragment = (SessionsFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + 1);
                final String urlSessions = baseHandler.urlManager.getMoviesSession(date);

                // sessions date
                if (index == 1 && fromDate.equals("1") && sessionsFragment != null && sessionsFragment.getView() != null) {
                    // This runs only when tab 1 is selected, fromDate is "1", and the fragment
                    // exists with a view.
                    AsyncTask.Status status = sessionsFragment.jsonTask.getStatus();
                    // While a load is still running, nothing happens and the flag stays set, so
                    // the next selection of the tab tries again.
                    if (!status.equals(AsyncTask.Status.RUNNING)) {
                        sessionsFragment.load().cleanCache(true).showPreloader(true).execute(urlSessions, urlSessions);
                        // Clearing the flag stops later visits to the tab from forcing another
                        // uncached reload.
                        State.getInstance().putString("fromDate", "");
                    }
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Clears the chosen date so the next visit to the section does not start from a stale
        // date.
        State.getInstance().putString("date", "");
        super.onDestroy();
    }

}
