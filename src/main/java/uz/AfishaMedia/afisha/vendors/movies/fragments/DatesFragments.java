/*
 * Lists consecutive days starting today, one row per day, with the count, row format and target
 * tab taken from the arguments bundle. Each row is built from DateHelper.getNextDays using the
 * configured type. Tapping a day stores its id under "date", sets "fromDate" to "1" in the
 * handler's state, and switches the host pager to the tabRedirect page. These are the same keys
 * ListMoviesActivity checks when a tab is selected.
 */
package uz.AfishaMedia.afisha.vendors.movies.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Calendar;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.helpers.dates.DateHelper;
import uz.AfishaMedia.afisha.system.core.baseadapters.MainItem;
import uz.AfishaMedia.afisha.system.core.baseadapters.TabsTextArrayAdapter;
import uz.AfishaMedia.afisha.system.core.basecontrollers.BaseActivity;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;
import uz.AfishaMedia.afisha.vendors.movies.adapters.dates.MoviesListItemDates;

/**
 * Описание:
 * Вкладка Даты
 */
public class DatesFragments extends Fragment implements AdapterView.OnItemClickListener {

    private String ARG_POSITION = "position";
    private Activity activity;
    private ViewPager pager;
    private TabsTextArrayAdapter adapter;
    private BaseHandler baseHandler;
    private View view = null;
    private ListView listView;
    private int position;
    private int type = 1;
    private int range = 7;
    /**
     * The three initial values are overwritten in onCreateView. There, tabRedirect defaults to 0
     * rather than 1.
     */
    private int tabRedirect = 1;

    public DatesFragments() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        baseHandler = ((BaseActivity) activity).baseHandler;
        try {
            // If the host's pager cannot be read, pager stays null, and taps only store the date.
            pager = ((BaseActivity) getActivity()).pager;
        } catch (Exception ignored) {
        }

        // With the default of 7, the list shows today plus the next six days.
        range = getArguments().getInt("range", 7);
        tabRedirect = getArguments().getInt("tabRedirect", 0);
        type = getArguments().getInt("type", 1);
        position = getArguments().getInt(ARG_POSITION);
        try {

            view = inflater.inflate(R.layout.activity_list_movies_tab_dates, container, false);
            listView = (ListView) view.findViewById(R.id.list_dates);
            ArrayList<MainItem> items = new ArrayList<>();
            DateHelper dateHelper = new DateHelper("yyyy-MM-dd").setHandler(baseHandler).setCurrentDate();
            Calendar calendarCurrentDay = dateHelper.getCalendarCurrentDate();
            // Rows 0, 1 and 2 get even flags of true, false and true, so the stripe alternates
            // from the first row.
            Boolean even = true;
            String[] result = dateHelper.getNextDays(calendarCurrentDay.getTime(), calendarCurrentDay, type, this.getResources());
            items.add(new MoviesListItemDates(result).setEven(even).setType(type));
            // A range of 1 or less still yields today's row alone.
            for (int i = 1; i < range; i++) {
                even = (i % 2 == 0);
                // The calendar is advanced in place, so each pass lands one day further on.
                calendarCurrentDay.add(Calendar.DAY_OF_YEAR, 1);
                result = dateHelper.getNextDays(calendarCurrentDay.getTime(), calendarCurrentDay, type, this.getResources());
                items.add(new MoviesListItemDates(result).setEven(even).setType(type));
            }
            adapter = new TabsTextArrayAdapter(baseHandler.context, items, baseHandler);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

        } catch (Exception e) {
            e.getStackTrace();
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id becomes the stored date. Together with the "1" flag, this triggers the
        // sessions reload on the next tab selection.
        baseHandler.state.putString("date", adapter.getItem(position).getId());
        baseHandler.state.putString("fromDate", "1");
        // Without a pager, the choice is stored but the visible tab does not change.
        if (pager != null) {
            pager.setCurrentItem(tabRedirect, true);
        }
    }
}
