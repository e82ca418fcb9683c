/*
 * Turns date strings in a configurable pattern into day counts, midnight-aligned calendars and
 * readable labels, with Russian wording by default and Latvian or Lithuanian variants on request.
 * Before each SimpleDateFormat or Calendar is used, setTimeZoneId picks a zone from the default
 * locale's display name and the handler's langCityCode, and changeTimeZone applies it. A typical
 * sequence is: construct with a pattern, optionally setHandler and setCurrentDate, call build,
 * then read getDiffDay or getDiffHours. datesMaterial and getLocaleDate build range and
 * single-date labels from the month and weekday string arrays in resources.
 */
package uz.AfishaMedia.afisha.app.helpers.dates;

import android.content.Context;
import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Days;

import uz.AfishaMedia.afisha.R;
import uz.AfishaMedia.afisha.system.core.basehandlers.BaseHandler;

/**
 * Instances keep mutable state. Most methods overwrite the parse and current calendars and
 * parsedMillis/currentMillis, so getDiffDay and getDiffHours report whatever method ran last.
 */
public class DateHelper {
    /**
     * Pattern for every parse and format that is not given its own pattern; it also decides which
     * fields reformatDate keeps.
     */
    private String format;
    /**
     * Last successful result of the deprecated getLocaleDate, returned again when a later reparse
     * fails.
     */
    private String localeDate = null;
    private String dateString;
    private Date dateParse;
    private Calendar calendarParse = Calendar.getInstance();
    private Calendar calendarCurrentDate = Calendar.getInstance();
    private Date currentDate = new Date();
    /**
     * Epoch seconds of currentDate, kept in step by the constructor and setCurrentDate.
     */
    private long currentTime;
    private BaseHandler baseHandler = null;
    /**
     * Any setTimeZoneId call overwrites this, so a value set from outside survives only when the
     * display name matches none of the three listed names.
     */
    public String timeZoneId = "Asia/Tashkent";
    private long parsedMillis;
    private long currentMillis;

    /**
     * currentTime starts at the construction instant with no zone truncation; only setCurrentDate
     * aligns it to the pattern.
     */
    public DateHelper(String format) {
        this.format = format;
        this.currentTime = currentDate.getTime()/1000;
    }


    /**
     * Only setTimeZoneId reads the handler, for langCityCode.
     */
    public DateHelper setHandler(BaseHandler baseHandler){
        this.baseHandler = baseHandler;
        return this;
    }

    /**
     * With format "yyyy-MM-dd", currentDate becomes today's midnight in the resolved zone. If
     * reformatting fails, the previous currentDate and currentTime stay.
     */
    public DateHelper setCurrentDate(){
        setTimeZoneId();
        Date date = reformatDate(new Date(), this.format, this.timeZoneId);
        if(date != null){
            this.currentDate = date;
            this.currentTime = currentDate.getTime()/1000;
        }
        return this;
    }

    /**
     * Formats date in zone timeZoneId with pattern, then parses it back, so fields missing from
     * the pattern are dropped. With "yyyy-MM-dd" the result is midnight of that day in that zone.
     * Returns null if parsing back fails.
     */
    public Date reformatDate(Date date,String pattern, String timeZoneId){
        // No locale is passed, so the default locale's symbols are used for both formatting and
        // parsing.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        String dateInString = formatter.format(date);
        Date result = null;
        try {
            result = formatter.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public DateHelper setTimeZoneId(){
        // Only an exact match of the whole display name counts. An unmatched name leaves
        // timeZoneId as it was.
        String currentLang = Locale.getDefault().getDisplayName();
        if(currentLang.equals("lietuvių")) {
            timeZoneId = "Europe/Vilnius";
        } else if(currentLang.equals("latviešu")) {
            timeZoneId = "Europe/Riga";
        } else if(currentLang.equals("русский")) {
            timeZoneId = "Asia/Tashkent";
        }
        if(baseHandler != null) {
            // Runs after the locale checks, so it overrides the Russian choice whenever
            // langCityCode is 1.
            if (currentLang.equals("русский") && baseHandler.langCityCode == 1) {
                timeZoneId = "Europe/Riga";
            }
        }
        return this;
    }

    /**
     * The zone is resolved again on every call, so later locale or handler changes apply to each
     * new formatter.
     */
    public DateHelper changeTimeZone(SimpleDateFormat sd){
        setTimeZoneId();
        sd.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return this;
    }

    public DateHelper changeTimeZone(Calendar c){
        setTimeZoneId();
        c.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return this;
    }

    /**
     * Must run before getDiffDay or getDiffHours. If parsing fails, diffDate works on the
     * dateParse left by an earlier call.
     */
    public void build(String dateString){
        setParseDate(dateString);
        diffDate();
    }

     public void setCalendarParse(){
        setCalendarParse(dateParse);
    }
    public void setCalendarCurrentDate(){
        setCalendarCurrentDate(currentDate);
    }

    /**
     * Falls back to the raw date when reformatting returns null, then zeroes the time fields so
     * this calendar and calendarCurrentDate are compared at day boundaries.
     */
    public DateHelper setCalendarParse(Date date){
        Date reformatted = reformatDate(date, format, timeZoneId);
        if(reformatted != null) {
            calendarParse.setTime(reformatted);
        } else {
            calendarParse.setTime(date);
        }
        calendarParse.set(Calendar.HOUR_OF_DAY, 0);
        calendarParse.set(Calendar.MINUTE,0);
        calendarParse.set(Calendar.SECOND,0);
        calendarParse.set(Calendar.MILLISECOND,0);
        changeTimeZone(calendarParse);
        return this;
    }
    /**
     * Mirrors setCalendarParse for the current-date calendar.
     */
    public DateHelper setCalendarCurrentDate(Date date){
        Date reformatted = reformatDate(date, format, timeZoneId);
        if(reformatted != null) {
            calendarCurrentDate.setTime(reformatted);
        } else {
            calendarCurrentDate.setTime(date);
        }
        calendarCurrentDate.set(Calendar.HOUR_OF_DAY, 0);
        calendarCurrentDate.set(Calendar.MINUTE,0);
        calendarCurrentDate.set(Calendar.SECOND,0);
        calendarCurrentDate.set(Calendar.MILLISECOND,0);
        changeTimeZone(calendarCurrentDate);
        return this;
    }

    /**
     * Recomputes from currentDate on each call but returns the shared field itself, so a caller's
     * edits stay visible until the next reset.
     */
    public Calendar getCalendarCurrentDate(){
        setCalendarCurrentDate();
        return calendarCurrentDate;
    }

    /**
     * dateString is stored even when parsing fails, while dateParse keeps the earlier result.
     */
    public DateHelper setParseDate(String date){
        dateString = date;
        SimpleDateFormat simpledate = new SimpleDateFormat(format);
        changeTimeZone(simpledate);
        try {
            dateParse = simpledate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Needs a parseable date or an earlier successful parse. The return value is in epoch seconds,
     * not milliseconds.
     */
    public long parseDate(String date){
        dateString = date;
        SimpleDateFormat simpledate = new SimpleDateFormat(format);
        changeTimeZone(simpledate);
        try {
            dateParse = simpledate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (dateParse.getTime()/1000);
    }

    /**
     * Both calendars sit at midnight, so parsedMillis and currentMillis differ by whole days.
     */
    public DateHelper diffDate(){
        // Both calendars must be reset before their millis are read, because getDiffMaterials and
        // datesMaterial overwrite them.
        this.setCalendarParse();
        this.setCalendarCurrentDate();
        parsedMillis = calendarParse.getTimeInMillis();
        currentMillis = calendarCurrentDate.getTimeInMillis();
        return this;
    }

    //===================== material date diff =========================================
    public String datesMaterial(Context context, String dateStart, String dateEnd, String langCode) {

        Boolean noEndDate = false;

        // An empty value becomes a placeholder date-time so the split still yields two parts. An
        // empty end also marks a single-day listing.
        if(dateStart.equals("")) {
            dateStart = "0000-00-00 00:00:00";
        }

        if(dateEnd.equals("")) {
            noEndDate = true;
            dateEnd = "0000-00-00 00:00:00";
        }

        // A value without a space has no index 1 and throws below, at startParts[1] / endParts[1].
        String[] startParts = dateStart.split(" ");
        String[] endParts = dateEnd.split(" ");

        Date d1 = null;
        Date d2 = null;
        Date t1 = null;
        Date t2 = null;
        String result = "";
        String timeResult = "";
        // Day and time are parsed separately, both in the resolved zone.
        SimpleDateFormat daysFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        changeTimeZone(daysFormat);
        changeTimeZone(timeFormat);

        // The four parses share one try, so a failure leaves that Date and every later one null.
        try {
            d1 = daysFormat.parse(startParts[0]);
            t1 = timeFormat.parse(startParts[1]);
            d2 = daysFormat.parse(endParts[0]);
            t2 = timeFormat.parse(endParts[1]);
        } catch (ParseException e) {
            e.printStackTrace();
        }


            // The listing's last day is the end day, or the start day when there is no end. An
            // event whose last day is before today yields "", while one ending today is still
            // shown.
            if(!noEndDate) {
                setCalendarParse(d2);
            } else {
                setCalendarParse(d1);
            }

            setCalendarCurrentDate(currentDate);

            if(calendarParse.getTimeInMillis() < calendarCurrentDate.getTimeInMillis()) {
                return "";
            }


            // Whole days between the start and end days. Both calls reset the shared calendars.
            long diffDays = getDiffMaterials(d1, d2, 0);
            long diffHours = getDiffMaterials(t1, t2, 1);
            String[] month = context.getResources().getStringArray(R.array.months_names);
            String[] month_on = context.getResources().getStringArray(R.array.months_names_on);
            String[] month_with = context.getResources().getStringArray(R.array.months_names_with);
            // getMonth is 0-based, so each month array must list its names in calendar order
            // starting at January.
            String monthname1 = month[d1.getMonth()];
            String monthname1_on = month_on[d1.getMonth()];
            String monthname1_with = month_with[d1.getMonth()];
            String monthname2 = month[d2.getMonth()];
            String monthname2_on = month_on[d2.getMonth()];
            String monthname2_with = month_with[d2.getMonth()];
            String startDay = d1.getDate()+"";
            String startTime = formatTimeMaterial(startParts[1], "HH:mm:ss", "HH:mm");
            // Midnight counts as no time given.
            if(startTime.equals("00:00")) {
                startTime = "";
            }
            String endDay = d2.getDate()+"";
            String endTime = formatTimeMaterial(endParts[1], "HH:mm:ss", "HH:mm");
            if(endTime.equals("00:00")) {
                endTime = "";
            }

            // If only one time is given, both ends use it, so the two times are either both
            // present or both empty.
            if(startTime.equals("")) {
                startTime = endTime;
            } else if(endTime.equals("")) {
                endTime = startTime;
            }

            // For days 3 to 5 of one month at 19:00 this gives "с 3 по 5 <month> в 19:00". The
            // same-month test compares names, so the same month in different years also collapses.
            if(diffDays > 0) {
                if(!startTime.equals("")) {
                    timeResult = " в "+startTime;
                }
                if(monthname1.equals(monthname2)) {
                    result = "с "+startDay+" по "+endDay+" "+monthname1+timeResult;
                } else {
                    result = "с "+startDay+" "+monthname1+" по "+endDay+" "+monthname2+timeResult;
                }
            } else {
                // For a single day, equal times print once and different times print as a from–to
                // range.
                if(!startTime.equals("")) {
                    if(startTime.equals(endTime)) {
                        timeResult = " в "+startTime;
                    } else {
                        timeResult = " с "+startTime+" до "+endTime;
                    }
                }
                result = startDay+" "+monthname1+timeResult;
            }


            // Replaces the default result. It uses the inflected arrays: the _on form for a start
            // month or a timed single day, and the _with form for the closing month.
            if(langCode.equals("lv")) {
                if(diffDays > 0) {
                    if(!startTime.equals("")) {
                        timeResult = " plkst. "+startTime;
                    }
                    if(monthname1.equals(monthname2)) {
                        result = "no "+startDay+". līdz "+endDay+". "+monthname1_with+timeResult;
                    } else {
                        result = "no "+startDay+". "+monthname1_on+" līdz "+endDay+". "+monthname2_with+timeResult;
                    }
                } else {
                    if(!startTime.equals("")) {
                        if(startTime.equals(endTime)) {
                            timeResult = " plkst. "+startTime;
                        } else {
                            timeResult = " no "+startTime+" līdz "+endTime;
                        }
                    }
                    if(!timeResult.equals("")) {
                        monthname1 = monthname1_on;
                    }

                    result = startDay+". "+monthname1+timeResult;

                }
            }

            // Puts the month first and joins the parts with R.string.dash. Here the multi-day time
            // is the bare startTime, with no leading word.
            if(langCode.equals("lt")) {
                if(diffDays > 0) {
                    if(!startTime.equals("")) {
                        timeResult = startTime;
                    }
                    if(monthname1.equals(monthname2)) {
                        result = monthname1+" "+startDay+context.getString(R.string.dash)+endDay+" d. "+timeResult;
                    } else {
                        result = monthname1+" "+startDay+context.getString(R.string.dash)+monthname2+" "+endDay+" d. "+timeResult;
                    }
                } else {
                    if(!startTime.equals("")) {
                        if(startTime.equals(endTime)) {
                            timeResult = startTime;
                        } else {
                            timeResult = " "+startTime+context.getString(R.string.dash)+endTime;
                        }
                    }

                    result = monthname1+" "+startDay+" d. "+timeResult;

                }
            }

            return result;
    }

    /**
     * Both dates are truncated to midnight first. Type 0 counts calendar days; any other type
     * gives hours between those midnights, which is a multiple of 24. This overwrites
     * calendarParse, calendarCurrentDate, parsedMillis and currentMillis.
     */
    public long getDiffMaterials(Date date1, Date date2, int type) {

        setCalendarParse(date1);
        setCalendarCurrentDate(date2);
        parsedMillis = calendarParse.getTimeInMillis();
        currentMillis = calendarCurrentDate.getTimeInMillis();

        // Two days apart gives 172800000 ms, so type 0 returns 2 and type 1 returns 48.
        long diff = currentMillis - parsedMillis;
        if(type==0) {
            return diff/(24 * 60 * 60 * 1000);
        } else {
            return diff / (60 * 60 * 1000);
        }
    }

    /**
     * Returns null when date does not match the from pattern.
     */
    public String formatTimeMaterial(String date, String from, String out) {

        SimpleDateFormat dformat = new SimpleDateFormat(from);
        changeTimeZone(dformat);
        String formatted = null;

        try {
            Date mydate = dformat.parse(date);
            SimpleDateFormat dformatout = new SimpleDateFormat(out);
            changeTimeZone(dformatout);
            formatted = dformatout.format(mydate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatted;
    }

    /**
     * shortDate 2 pairs short weekday names with full month names. Any other value pairs full
     * weekday names with short month names.
     */
    public String[] getNextDays(Date date, Calendar c, int shortDate, Resources res)
    {
        String[] dayOfWeeks;
        String[] monthes;

        if(shortDate == 2) {
            dayOfWeeks = res.getStringArray(R.array.day_of_weeks_short);
            monthes = res.getStringArray(R.array.months_names);
        } else {
            dayOfWeeks = res.getStringArray(R.array.day_of_weeks);
            monthes = res.getStringArray(R.array.months_names_short);
        }

        // Only indexes 0 to 3 are filled, so index 4 stays null.
        String[] result = new String[5];
        SimpleDateFormat dformat = new SimpleDateFormat(format);
        changeTimeZone(dformat);
        String formatPrev = dformat.format(date);
        Date cDate = null;
        try {
            cDate = dformat.parse(formatPrev);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The weekday comes from c, not from date, so the caller must pass a calendar on the same
        // day.
        int currentdayofweek = c.get(Calendar.DAY_OF_WEEK);
        // Maps Monday to 0 and Sunday to 6: Sunday is 1 - 2 = -1, which wraps to 6.
        int weekdayIndex = currentdayofweek - Calendar.MONDAY;
        if(weekdayIndex < 0) {
            weekdayIndex = weekdayIndex+7;
        }

        result[0] = formatPrev;
        result[1] = dayOfWeeks[weekdayIndex];
        result[2] = cDate.getDate()+"";
        result[3] = monthes[date.getMonth()];


        return result;
    }

    public long getCurrentDate()
    {
        return this.currentTime;
    }

    /**
     * Positive when the parsed day is after the current day; tomorrow gives 1.
     */
    public long getDiffDay()
    {
        return (parsedMillis-currentMillis)/(24 * 60 * 60 * 1000);
    }

    /**
     * The sign is the reverse of getDiffDay: after diffDate, tomorrow gives -24.
     */
    public long getDiffHours() {
        long diff = currentMillis - parsedMillis;

        return diff / (60 * 60 * 1000);
    }

    /**
     * Drops the time of day in the default zone and counts days from the parsed date to the
     * current date with Joda, so yesterday gives 1. dateParse must already be set.
     */
    public int getDiff() {
        Date past = new Date(dateParse.getYear(),dateParse.getMonth(),dateParse.getDate());
        Date now = new Date(currentDate.getYear(),currentDate.getMonth(),currentDate.getDate());

        Days days = Days.daysBetween(new DateTime(past),new DateTime(now));

        return days.getDays();
    }

    /**
     * Reparses dateString as set by setParseDate or parseDate. On failure it returns the last
     * successful result, or "" if there is none.
     */
    @Deprecated
    public String getLocaleDate(String localCode, String dateFormat){
        // Each call reparses dateString with the instance pattern and formats it with the given
        // locale and pattern.
        Locale locale = new Locale(localCode);
        SimpleDateFormat dformat = new SimpleDateFormat(this.format);
        changeTimeZone(dformat);
        try {
            Date mydate = dformat.parse(dateString);
            SimpleDateFormat dformatout = new SimpleDateFormat(dateFormat, locale);
            changeTimeZone(dformatout);
            this.localeDate = dformatout.format(mydate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return this.localeDate != null ? this.localeDate : "";
    }

    /**
     * Uses type 0 and an empty langCode, which gives the default day-month order with no weekday.
     */
    public String getLocaleDate(Resources res,String date,Boolean yearView) {
        return getLocaleDate(res,date,yearView,0,"");
    }

    /**
     * type 1 appends the weekday of the parsed day. type 2 adds the year only for years before the
     * current one: at the front for lt and lv, at the end otherwise.
     */
    public String getLocaleDate(Resources res, String date, Boolean yearView, int type, String langCode) {

        String[] month = res.getStringArray(R.array.months_names);
        String[] dayOfWeeks = res.getStringArray(R.array.day_of_weeks);
        String result = "";

        SimpleDateFormat dformat = new SimpleDateFormat(format);
        changeTimeZone(dformat);

        Date cDate = null;
        try {
            cDate = dformat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A date that does not match the pattern gives the empty result.
        if (cDate == null) return result;

        setCalendarParse(cDate);
        setCalendarCurrentDate(currentDate);
        int currentdayofweek = calendarParse.get(Calendar.DAY_OF_WEEK);
        int weekdayIndex = currentdayofweek - Calendar.MONDAY;
        if (weekdayIndex < 0) {
            weekdayIndex = weekdayIndex + 7;
        }
        if (cDate != null) {
            result = cDate.getDate() + " " + month[cDate.getMonth()];
            if (langCode.equals("lt")) {
                result = month[cDate.getMonth()] + " " + cDate.getDate() + " d.";
            }
            if (langCode.equals("lv")) {
                result = cDate.getDate() + ". " + month[cDate.getMonth()];
            }
            // lt and lv put the year in front, while "" and "ru" put it at the end. Any other
            // langCode gets no year.
            if (yearView) {
                if (langCode.equals("lt")) {
                    result = calendarParse.get(Calendar.YEAR) + " m. " + result;
                }
                if (langCode.equals("lv")) {
                    result = calendarParse.get(Calendar.YEAR) + ". g. " + result;
                }
                if (langCode.equals("") || langCode.equals("ru")) {
                    result = result + " " + calendarParse.get(Calendar.YEAR);
                }
            }

            if (type == 1) {
                result = result + ", " + dayOfWeeks[weekdayIndex];
            }

            if (type == 2) {
                int year = calendarParse.get(Calendar.YEAR);
                int currentYear = calendarCurrentDate.get(Calendar.YEAR);
                // lt and lv put the year in front instead, below.
                if (year < currentYear && !langCode.equals("lt") && !langCode.equals("lv")) {
                    result = result + ", " + year;
                }
                if (langCode.equals("lt") && year < currentYear) {
                    result = year + " m. " + result;
                }
                if (langCode.equals("lv") && year < currentYear) {
                    result = year + " g. " + result;
                }
            }

        }
        return result;
    }

    /**
     * Now is truncated to the pattern first, so with "yyyy-MM-dd" only earlier days count as
     * passed and today does not. If timeVal fails to parse, both values stay 0 and the result is
     * false.
     */
    public Boolean isPassedTime(String timeVal) {

        SimpleDateFormat dformat = new SimpleDateFormat(format);
        changeTimeZone(dformat);

        String currdate = dformat.format(new Date());

        long millstime = 0;
        long millscur = 0;

        try {
            millstime = dformat.parse(timeVal).getTime();
            millscur = dformat.parse(currdate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millscur > millstime;
    }

    /**
     * "135" gives "02:15". Hours do not wrap, so "1500" gives "25:00". A non-numeric string throws
     * NumberFormatException.
     */
    public String minutesToTime(String minutes) {
        int min = Integer.valueOf(minutes);
        return String.format("%02d:%02d", TimeUnit.MINUTES.toHours(min),
                TimeUnit.MINUTES.toMinutes(min % 60) );
    }
}
