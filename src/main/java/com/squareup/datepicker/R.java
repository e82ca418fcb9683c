package com.squareup.datepicker;

public final class R {

    public static final class attr {

        public static final int dividerColor = 2130771978;
        public static final int dayBackground = 2130771979;
        public static final int dayTextColor = 2130771980;
        public static final int titleTextColor = 2130771981;
        public static final int headerTextColor = 2130771982;
        public static final int state_background = 2130772153;
        public static final int state_current_month = 2130772151;
        public static final int state_highlighted = 2130772157;
        public static final int state_range_first = 2130772154;
        public static final int state_range_last = 2130772156;
        public static final int state_range_middle = 2130772155;
        public static final int state_selectable = 2130772150;
        public static final int state_today = 2130772152;
    }

    public static final class color {

        public static final int transparent = 2131558499;
        public static final int dividerColor = 2131558456;
        public static final int dayBackground = 2131558452;
        public static final int dayTextColor = 2131558453;
        public static final int titleTextColor = 2131558498;
        public static final int headerTextColor = 2131558457;
        public static final int calendar_text_active = 2131558416;
        public static final int calendar_bg = 2131558410;
        public static final int calendar_divider = 2131558411;
        public static final int calendar_text_inactive = 2131558417;
        public static final int calendar_text_selected = 2131558418;
        public static final int calendar_active_month_bg = 2131558409;
        public static final int calendar_inactive_month_bg = 2131558413;
        public static final int calendar_selected_day_bg = 2131558414;
        public static final int calendar_selected_range_bg = 2131558415;
        public static final int calendar_highlighted_day_bg = 2131558412;
        public static final int calendar_text_selector = 2131558517;
        public static final int calendar_text_unselectable = 2131558419;
        public static final int custom_selected = 2131558448;
        public static final int custom_selected_day = 2131558449;
        public static final int custom_text_selected = 2131558451;
        public static final int custom_background = 2131558444;
        public static final int custom_background_disabled = 2131558445;
        public static final int custom_background_today = 2131558446;
        public static final int custom_header_text = 2131558447;
        public static final int custom_text_inactive = 2131558450;
    }

    public static final class layout {

        public static final int month = 2130903161;
        public static final int week = 2130903166;
    }

    public static final class string {

        public static final int month_name_format = 2131165357;
        public static final int day_name_format = 2131165274;
        public static final int invalid_date = 2131165320;
    }

    public static final class drawable {

        public static final int calendar_bg_selector = 2130837630;
        public static final int calendar_selector = 2130837631;
        public static final int calendar_bg_circle_selected = 2130837628;
        public static final int calendar_bg_circle_today = 2130837629;
        public static final int custom_selected_day = 2130837809;
    }

    public static final class id {

        public static final int title = 2131624235;
        public static final int calendar_grid = 2131624295;
    }

    public static final class style {

        public static final int CalendarTitle = 2131427392;
        public static final int CalendarCell = 2131427389;
        public static final int CalendarCell_CalendarDate = 2131427390;
        public static final int CalendarCell_DayHeader = 2131427391;
    }

    public static final class styleable {

        public static final int[] CalendarPickerView = {
                16842964, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982
        };

        public static final int[] calendar_cell = {
                2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155,
                2130772156, 2130772157
        };

        public static final int CalendarPickerView_android_background = 0;
        public static final int CalendarPickerView_dividerColor = 1;
        public static final int CalendarPickerView_dayBackground = 2;
        public static final int CalendarPickerView_dayTextColor = 3;
        public static final int CalendarPickerView_titleTextColor = 4;
        public static final int CalendarPickerView_headerTextColor = 5;

        public static final int calendar_cell_state_selectable = 0;
        public static final int calendar_cell_state_current_month = 1;
        public static final int calendar_cell_state_today = 2;
        public static final int calendar_cell_state_background = 3;
        public static final int calendar_cell_state_range_first = 4;
        public static final int calendar_cell_state_range_middle = 5;
        public static final int calendar_cell_state_range_last = 6;
        public static final int calendar_cell_state_highlighted = 7;
    }
    public static final class dimen {

        public static final int calendar_month_title_bottommargin = 2131230737;
        public static final int calendar_text_medium = 2131230739;
        public static final int calendar_text_small = 2131230740;
        public static final int calendar_month_topmargin = 2131230738;
        public static final int calendar_day_headers_paddingbottom = 2131230736;
        public static final int dimen_margin_circle = 2131230773;
        public static final int dimen_margin_circle_negative = 2131230774;
    }

    public static final class array {

        public static final int month_lv = 2131492870;
        public static final int weeks_lv = 2131492877;
        public static final int month_ru = 2131492871;
        public static final int weeks_ru = 2131492878;
        public static final int month_lt = 2131492869;
        public static final int weeks_lt = 2131492876;
    }


}
