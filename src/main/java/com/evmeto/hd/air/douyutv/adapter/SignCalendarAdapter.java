/*
 * Builds a 42-cell month grid of six weeks by seven days for a sign-in calendar and marks today
 * and the signed dates. A constructor works out the target year and month. updateMonth then asks
 * SpecialCalendar for the month's length, its leading blank cells and the previous month's length,
 * and fillDays writes each cell's label. getView shows each label's day number, colors it, and
 * gives a round background to cells whose day is in selectedDates; loadMarkedDates refreshes that
 * list from CalendarManager for the current month. The lunar fields are overwritten as each day is
 * filled, so after fillDays they hold the values from the month's last day.
 */
package com.evmeto.hd.air.douyutv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.calendar.LunarCalendar;
import com.evmeto.hd.air.douyutv.calendar.SpecialCalendar;
import com.evmeto.hd.air.douyutv.manage.CalendarManager;
import com.evmeto.hd.air.douyutv.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignCalendarAdapter extends BaseAdapter {

    private boolean yearCode = false;
    private int daysInMonth = 0;
    private int leadingBlanks = 0;
    private int daysInPrevMonth = 0;
    /**
     * Each entry is either " " for a cell outside the month or "day.lunarText" for a day inside
     * it.
     */
    private String[] dayLabels = new String[7 * 6];
    private SpecialCalendar specialCalendar = null;
    private LunarCalendar lunarCalendar = null;
    private Resources resources = null;
    private Context context;

    private Drawable placeholderDrawable = null;
    private String yearText = "";
    private String monthText = "";
    private String dayText = "";
    /**
     * There is no zero padding, so today's parts compare equal to String.valueOf(month) and to
     * plain day numbers, for example "3" rather than "03".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    /**
     * Cell index of today, or -1 when the shown month does not contain today.
     */
    private int todayIndex = -1;
    private int[] highlightedDays = null;
    private String lunarYear = "";
    private String lunarMonth = "";
    private String ganzhi = "";
    private String extraText = "";
    private String lunarDay = "";
    private String festival = "";
    private String todayDate = "";
    private String todayYear = "";
    private String todayMonth = "";
    private String todayDay = "";
    private List<String> selectedDates = new ArrayList<String>();

    /**
     * Splits today's date into year, month and day strings for the today check in fillDays.
     */
    public SignCalendarAdapter() {
        Date date = new Date();
        todayDate = dateFormat.format(date);
        todayYear = todayDate.split("-")[0];
        todayMonth = todayDate.split("-")[1];
        todayDay = todayDate.split("-")[2];
    }

    public void loadMarkedDates() {
        // Replaces the marked list with the dates stored for the current month; getView only shows
        // the change after the grid redraws.
        selectedDates = CalendarManager.getInstance().querySignDates(monthText);
    }

    public SignCalendarAdapter(Context ctx, Resources rs, int jumpMonth, int jumpYear, int baseYear, int baseMonth, int baseDay) {
        this();
        context = ctx;
        specialCalendar = new SpecialCalendar();
        lunarCalendar = new LunarCalendar();
        resources = rs;
        int stepYear = baseYear + jumpYear;
        int stepMonth = baseMonth + jumpMonth;
        // Turns base plus jump into a month from 1 to 12 and moves the year to match. Base month
        // 11 with jump 3 gives 14, so the year goes up one and the month is 2. A sum of 12 keeps
        // the year and gives month 12. A sum of 0 gives the previous year and month 12. A sum of
        // -3 gives the previous year and month 9, because Java truncates -3/12 to 0. A sum of -12
        // goes back two years to month 12.
        if (stepMonth > 0) {
            if (stepMonth % 12 == 0) {
                stepYear = stepYear + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                stepYear = stepYear + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            stepYear = stepYear - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {
            }
        }
        yearText = String.valueOf(stepYear);
        monthText = String.valueOf(stepMonth);
        dayText = String.valueOf(baseDay);
        updateMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));
    }

    public SignCalendarAdapter(Context ctx, Resources rs, int year, int month, int day) {
        this();
        context = ctx;
        specialCalendar = new SpecialCalendar();
        lunarCalendar = new LunarCalendar();
        resources = rs;
        yearText = String.valueOf(year);
        monthText = String.valueOf(month);
        dayText = String.valueOf(day);
        updateMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));
    }

    public int getCount() {
        return dayLabels.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    private boolean isSelectedDate(String date) {
        boolean select = false;
        // Linear scan that stops at the first match.
        for (int i = 0; i < selectedDates.size(); i++) {
            if (selectedDates.get(i).equals(date)) {
                select = true;
                break;
            }
        }
        return select;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
            // The tag keeps the cell's original background, so a recycled cell that had the round
            // mark can get it back in the else branch below.
            convertView.setTag(convertView.findViewById(R.id.tvtext).getBackground());

        }
        String dayString = dayLabels[position];

        TextView tv = (TextView) convertView.findViewById(R.id.tvtext);
        // Keeps only the day number before the dot; blank cells give " ".
        String text = dayString.split("\\.")[0];
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new RelativeSizeSpan(1.2f), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(sp);
        tv.setTextColor(Color.GRAY);
        // The cell side is three fifths of the screen width divided by 11, so at 1080 px it is 648
        // / 11 = 58 px.
        int height = parent.getResources().getDisplayMetrics().widthPixels * 3 / 5;
        tv.getLayoutParams().height = height / 11;
        tv.getLayoutParams().width = height / 11;
        // Only cells holding this month's days turn black; blank cells stay gray.
        if (position < (daysInMonth + leadingBlanks) && position >= leadingBlanks) {
            tv.setTextColor(Color.BLACK);
        }

        if (highlightedDays != null && highlightedDays.length > 0) {
            for (int i = 0; i < highlightedDays.length; ++i) {
                if (highlightedDays[i] == position) {

                }
            }
        }

        // Matches on the day number text, so each selectedDates entry is compared with a plain day
        // string.
        if (isSelectedDate(text)) {
            tv.setBackgroundResource(R.drawable.round);
        } else {
            tv.setBackgroundDrawable((Drawable) convertView.getTag());
        }
        // 当天文字设为蓝色
        if (todayIndex == position) {
            tv.setTextColor(Color.BLUE);
        }
        return convertView;
    }

    public void updateMonth(int year, int month) {
        yearCode = specialCalendar.isLeapYear(year);
        daysInMonth = specialCalendar.monthDays(yearCode, month);
        leadingBlanks = specialCalendar.firstWeekdayOf(year, month);
        // The previous month uses the same leap-year flag as the shown year.
        daysInPrevMonth = specialCalendar.monthDays(yearCode, month - 1);
        fillDays(year, month);
    }

    private void fillDays(int year, int month) {
        int dayCount = 0;
        todayIndex = -1;
        // First label of the previous month that would fall in the leading cells; with 31 days
        // before and 3 blanks it is 29. These cells still get a blank label.
        int leadLabel = daysInPrevMonth - leadingBlanks + 1;
        for (int i = 0; i < dayLabels.length; i++) {
            if (i < leadingBlanks) {
                lunarCalendar.getLunarDate(year, month - 1, leadLabel + i, false);
                dayLabels[i] = (" ");
            } else if (i < (daysInMonth + leadingBlanks)) {
                // Day of month for cell i: with 3 leading blanks, cell 3 is day 1.
                String dayBase = String.valueOf(i - leadingBlanks + 1);
                String lunarDay = lunarCalendar.getLunarDate(year, month, i - leadingBlanks + 1, false);
                dayLabels[i] = ((i - leadingBlanks + 1) + "." + lunarDay);
                if (todayYear.equals(String.valueOf(year)) && todayMonth.equals(String.valueOf(month)) && todayDay.equals(dayBase)) {
                    todayIndex = i;
                }
                setLunarYear(String.valueOf(year));
                setLunarMonth(String.valueOf(month));
                setGanzhi(lunarCalendar.ganzhiOf(year));
                setLunarDay(lunarCalendar.lunarDay == 0 ? "" : String.valueOf(lunarCalendar.lunarDay));
                setFestival(lunarCalendar.festivalOf(year));
            } else {
                // Counts the trailing cells after the month as days 1, 2 and so on of the next
                // month.
                dayCount++;
                lunarCalendar.getLunarDate(year, month + 1, dayCount, false);
                dayLabels[i] = " ";
            }
        }

        // Joins all 42 labels with ":" for the debug log.
        String dayNumbers = "";
        for (int i = 0; i < dayLabels.length; i++) {
            dayNumbers += dayLabels[i] + ":";
        }
        LogUtil.d("DAYNUMBER", dayNumbers);
    }

    public void onDateChanged(int year, int month, int day) {

    }

    public String getDayLabel(int position) {
        return dayLabels[position];
    }

    public int getStartPosition() {
        // Index of the month's first day plus 7. With 3 blanks and 30 days, the start is 10 and
        // getEndPosition gives 39.
        return leadingBlanks + 7;
    }

    public int getEndPosition() {
        return (leadingBlanks + daysInMonth + 7) - 1;
    }

    public String getLunarYear() {
        return lunarYear;
    }

    public void setLunarYear(String lunarYear) {
        this.lunarYear = lunarYear;
    }

    public String getLunarMonth() {
        return lunarMonth;
    }

    public void setLunarMonth(String lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    public String getGanzhi() {
        return ganzhi;
    }

    public void setGanzhi(String ganzhi) {
        this.ganzhi = ganzhi;
    }

    public String getLunarDay() {
        return lunarDay;
    }

    public void setLunarDay(String lunarDay) {
        this.lunarDay = lunarDay;
    }

    public String getFestival() {
        return festival;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }
}
