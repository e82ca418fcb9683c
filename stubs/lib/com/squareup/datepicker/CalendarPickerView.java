// Stand-in for the datepicker fork's CalendarPickerView: times-square 1.6.5's view plus the fork's setLang.
package com.squareup.datepicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Date;
import java.util.Locale;

public class CalendarPickerView extends com.squareup.timessquare.CalendarPickerView {

    private Date minDate;
    private Date maxDate;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FluentInitializer init(Date minDate, Date maxDate, Locale locale) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        return super.init(minDate, maxDate, locale);
    }

    /**
     * Month and weekday names in this language. times-square makes its formatters in init, so the
     * same range is set up again in the new locale, keeping the selected day. null and calls before
     * init change nothing.
     */
    public void setLang(String lang) {
        if (lang == null || minDate == null) return;
        Date selected = getSelectedDate();
        FluentInitializer initializer = init(minDate, maxDate, new Locale(lang));
        if (selected != null) initializer.withSelectedDate(selected);
    }
}
