/*
 * Screen where the user picks one day, from today up to two months ahead. It returns the day to
 * the caller as a yyyy-MM-dd string in the "date" extra with RESULT_OK. The day preselected is the
 * one stored under stateDate in the shared State cache when it parses, otherwise today. Cancelling
 * by the bar's cancel button or by back closes the screen with a slide-down animation and sets no
 * result.
 */
package uz.AfishaMedia.afisha.vendors.calendar.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.squareup.datepicker.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.app.modules.Cache.State;

public class CalendarPickerActivity extends SherlockFragmentActivity implements View.OnClickListener {

    /**
     * Replaced by the "lang" extra whenever the intent carries extras; if the extras lack that
     * key, Bundle.getString gives null here.
     */
    private String lang = "ru";
    /**
     * One pattern serves both for parsing the stored stateDate and for formatting the returned
     * date, so both sides use the same text form.
     */
    private String format;

    public CalendarPickerActivity() {
        format = "yyyy-MM-dd";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_picker);

        Bundle extras = getIntent().getExtras();
        if(extras != null)
            lang = extras.getString("lang");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        // The custom bar view fills the whole action bar and supplies the title, the complete
        // button and the cancel button.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater li = LayoutInflater.from(this);
        View customNav = li.inflate(R.layout.activity_settings_actionbar, null);
        actionBar.setCustomView(customNav, layoutParams);

        TextView title = (TextView) customNav.findViewById(R.id.title);
        title.setText(getString(R.string.calendar_title));

        TextView buttonComplete = (TextView) customNav.findViewById(R.id.complete);
        // Picking a date returns at once, so there is no confirm step and the complete button is
        // hidden.
        buttonComplete.setVisibility(View.GONE);

        TextView buttonCancel = (TextView) customNav.findViewById(R.id.cancel);
        buttonCancel.setText(getString(R.string.bar_cancel));
        buttonCancel.setOnClickListener(this);

        // The end of the selectable range is two months from the current moment; the range starts
        // at today.
        Calendar rangeEnd = Calendar.getInstance();
        rangeEnd.add(Calendar.MONTH, 2);

        final Date today = new Date();
        Date selectedDate = new Date();

        CalendarPickerView calendar = (CalendarPickerView) findViewById(R.id.calendar_view);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // An empty footer is appended to the picker's list as a non-selectable item, so taps on it
        // do nothing.
        View listFooter = inflater.inflate(R.layout.activity_element_list_footer_empty, null, false);
        calendar.addFooterView(listFooter, null, false);

        calendar.setVerticalScrollBarEnabled(false);

        // stateDate is written by the calendar page. If it is missing or does not parse as
        // yyyy-MM-dd, selectedDate stays today.
        String stateDate = State.getInstance().getString("stateDate", null);

        if (stateDate != null) {
            try {
                SimpleDateFormat dateParse = new SimpleDateFormat(format);
                selectedDate = dateParse.parse(stateDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The picker is always set up with the RU locale; the chosen language is passed on
        // separately through setLang below.
        calendar.init(today, rangeEnd.getTime(), new Locale("RU"))
                .withSelectedDate(selectedDate);

        calendar.setLang(lang);

        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateSelected(Date date) {
                Intent intent = new Intent();
                // The date goes back in the same pattern the calendar page uses to build its
                // request, then the screen closes at once.
                intent.putExtra("date", DateFormat.format(format, date));
                setResult(RESULT_OK, intent);
                close();
            }

            @Override
            public void onDateUnselected(Date date) { }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                close();
                break;
        }
    }

    /**
     * Finishes and then replaces the exit animation with a slide down, the reverse of the slide up
     * used when the page opens this screen.
     */
    public void close(){
        finish();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; close is still called so the slide-down animation
        // replaces the default one.
        super.onBackPressed();
        close();
    }

}
