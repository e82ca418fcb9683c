/*
 * Shows the theatre section as a pager with three tabs: repertoire, a date-choosing tab and the
 * list of theatres, with pages supplied by TabsPagerAdapter. onCreate builds the tab titles, opens
 * the page given by the "movies_page" extra, styles the tab strip and registers a page listener.
 * On each page change the listener sets the action bar title and sends an analytics event for the
 * repertoire and theatres tabs. When the shared State holds "fromDate" equal to "1", it also makes
 * the repertoire fragment reload for the stored "date". onDestroy clears "date", so the next visit
 * starts with no chosen date.
 */
package uz.AfishaMedia.afisha.vendors.theatres.controllers;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.astuetz.PagerSlidingTabStrip;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.dates.DateHelper;
import uz.AfishaMedia.afisha.app.helpers.ui.UiHelper;
import uz.AfishaMedia.afisha.app.modules.Cache.State;
import uz.AfishaMedia.afisha.system.core.basecontrollers.BaseActivity;
import uz.AfishaMedia.afisha.vendors.theatres.adapters.TabsPagerAdapter;
import uz.AfishaMedia.afisha.vendors.theatres.fragments.RepertoireFragment;

public class ListTheatresActivity extends BaseActivity {

    // declare variables
    public PagerSlidingTabStrip tabs;
    /**
     * The order matters: the page listener compares titles[position] with these strings, and its
     * switch treats position 0 as the repertoire page.
     */
    public String[] titles;
    public TabsPagerAdapter adapter;
    public int currentColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Tab-title
        titles = new String[]{getString(R.string.theatres_repertoire), getString(R.string.theatres_choose_date), getString(R.string.theatres)};
        // receiving data
        int startPage = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If there are no extras or no such key, the repertoire page opens.
            startPage = extras.getInt("movies_page", 0);
        }
        titleController = getResources().getString(R.string.theatres_repertoire);
        typeController = "theatres";

        setContentView(R.layout.activity_list_movies);

        // init tabs
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // init view pager
        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets baseHandler, the pager and system through chained setters before it is
        // attached to the pager.
        adapter = new TabsPagerAdapter(getSupportFragmentManager(), ListTheatresActivity.this, titles)
                .setBaseHandler(baseHandler).setPager(pager).setSystem(system);
        pager.setAdapter(adapter);
        pager.setCurrentItem(startPage, true);

        // page margin of 4dp
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // A limit of 4 is more than the three pages, so every page's fragment and view stay alive.
        // The listener below relies on this, because it reloads the repertoire only when that
        // fragment's view is not null.
        pager.setOffscreenPageLimit(4);
        // The strip reads its page titles from the pager's adapter, so the adapter has to be set
        // first.
        tabs.setViewPager(pager);
        // Set Tab style
        currentColor = getResources().getColor(R.color.tabs);
        tabs.setIndicatorColor(currentColor);
        // Indicator and underline heights are passed as raw pixels, while the text size below is
        // converted from dp.
        tabs.setIndicatorHeight(5);
        tabs.setUnderlineHeight(1);
        tabs.setUnderlineColor(getResources().getColor(R.color.main_separate));
        tabs.setShouldExpand(true);
        tabs.setAllCaps(false);
        tabs.setBackgroundColor(Color.parseColor("#ffffff"));
        int textSize = UiHelper.getInstance().dpToPx(14, ListTheatresActivity.this);
        tabs.setTextSize(textSize);
        ImageLoader.getInstance().resume();
        final DateHelper dateHelper = new DateHelper("yyyy-MM-dd").setHandler(baseHandler).setCurrentDate();
        final Calendar calendar = dateHelper.getCalendarCurrentDate();
        // nextDays[0] is the date used in repertoire analytics when no "date" has been stored yet.
        final String[] nextDays = dateHelper.getNextDays(calendar.getTime(), calendar, 1, getResources());

        // action listener for pager
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // titleController follows the selected tab, so it always holds the title of the
                // visible page.
                titleController = titles[position];
                actionBar.setTitle(titles[position]);
                // Analytics go out only when system is set, and only for the repertoire and
                // theatres tabs; the date tab sends nothing.
                if (system != null) {
                    if (titles[position].equals(getString(R.string.theatres_repertoire))) {
                        // The event text is "<theatres> - <repertoire> - <date>", using the stored
                        // date or nextDays[0] when none is stored.
                        system.analytics.send(getString(R.string.theatres) + " - " +
                                titles[position] + " - " + State.getInstance().getString("date", nextDays[0]), baseHandler.langCity, baseHandler.langPrefixGA);
                    } else if (titles[position].equals(getString(R.string.theatres))) {
                        system.analytics.send(getString(R.string.theatres) + " - " +
                                baseHandler.res.getString(R.string.ga_list), baseHandler.langCity, baseHandler.langPrefixGA);
                    }
                }
                // Both values come from the shared State singleton and default to an empty string.
                final String date = State.getInstance().getString("date", "");
                String fromDate = State.getInstance().getString("fromDate", "");
                RepertoireFragment fragmentRepertoire;
                AsyncTask.Status status;
                String url;

                switch (position) {
                    case 0:
                        // reload the repertoire for the date chosen elsewhere
                        if (fromDate.equals("1")) {
                            // The fragment is found by the tag format FragmentPagerAdapter gives
                            // its pages; if the lookup returns null, nothing reloads.
                            fragmentRepertoire = (RepertoireFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
                            // If no date is stored, this builds the same dateless URL the fragment
                            // used on its first load.
                            url = baseHandler.urlManager.getTheatresRepertoireList(date);
                            if (fragmentRepertoire != null && fragmentRepertoire.getView() != null) {
                                status = fragmentRepertoire.jsonTask.getStatus();
                                // While a load is running, the flag is left at "1", so the reload
                                // is tried again the next time page 0 is selected.
                                if (!status.equals(AsyncTask.Status.RUNNING)) {
                                    fragmentRepertoire.load().cleanCache(true).showPreloader(true).execute(url, url);
                                    // The flag is cleared only after the reload has started, so
                                    // each chosen date triggers one reload.
                                    State.getInstance().putString("fromDate", "");
                                }
                            }
                        }
                        break;
                    default:
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clearing "date" here means later repertoire refreshes fall back to the dateless URL.
        State.getInstance().putString("date", "");
        super.onDestroy();
    }
}
