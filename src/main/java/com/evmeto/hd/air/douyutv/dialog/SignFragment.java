/*
 * Shows a calendar dialog with four parts: a month grid filled by SignCalendarAdapter, a title
 * with the adapter's year and month, a row of seven weekday headers, and a button that opens
 * SignVerificationFragment and closes this dialog. onCreateView inflates the layout, and
 * onActivityCreated then reads today's date, sizes the window and wires every control, so each
 * getView lookup depends on that order. Each month change builds a fresh adapter from the static
 * month and year offsets plus today's date, loads its marked dates, reattaches it to the grid and
 * rewrites the title. Because the offsets are static, the shown month carries over to later
 * instances of this dialog.
 */
package com.evmeto.hd.air.douyutv.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.adapter.SignCalendarAdapter;
import com.evmeto.hd.air.douyutv.util.UnitUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class SignFragment extends DialogFragment {

    /**
     * Months away from today's month, shared by all instances of this class; the arrows subtract
     * or add one, and each new adapter receives the value.
     */
    static int monthOffset = 0;
    /**
     * Passed to every adapter alongside monthOffset; no shown code changes it from zero.
     */
    static int yearOffset = 0;
    /**
     * Today's year, month and day are set in onActivityCreated and passed unchanged to every
     * adapter as the reference point for the offsets.
     */
    int currentYear = 0;
    int currentMonth = 0;
    int currentDay = 0;
    private String todayString = "";
    SignCalendarAdapter calendarAdapter = null;
    private GridView gridView = null;
    private TextView signButton = null;
    private ImageView upMonthButton = null;
    private ImageView downMonthButton = null;
    private TextView upMonthText = null;
    private TextView downMonthText = null;
    protected View rootView;
    private LinearLayout weekdayContainer;
    private TextView titleView = null;
    private Bundle extraArgs = null;
    private Bundle savedArgs = null;
    private int dialogWidth = 0;
    private int dialogHeight = 0;
    private String pendingText = "";
    /**
     * Weekday header labels, Sunday first; buildWeekdayHeaders makes one cell per entry in this
     * order.
     */
    private List<String> weekdayNames = Arrays.asList("日", "一", "二", "三", "四", "五", "六");

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the loginDialog style with no title bar and a fullscreen window, and a touch
        // outside cancels it.
        Dialog dialog = new Dialog(getActivity(), R.style.loginDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calendar_layout, container, false);
        return rootView;
    }

    String selectedDate;
    String selectedDateLabel;

    /**
     * Fills the header row with one centered TextView per weekday name, first removing any
     * existing children. Each cell gets 1/7 of the dialog width minus 80 dp, so dialogWidth must
     * already be set; for example, a 1152 px dialog at density 2 leaves 992 px, which gives 141 px
     * cells after integer division.
     */
    private void buildWeekdayHeaders() {
        weekdayContainer = (LinearLayout) getView().findViewById(R.id.item_container);
        int itemCount = weekdayNames.size();
        weekdayContainer.removeAllViews();
        int totalWidth = dialogWidth - UnitUtil.dpToPx(getActivity(), 80.0F);
        int itemWidth = (int) (totalWidth / 7);
        for (int i = 0; i < itemCount; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView item = new TextView(getActivity());
            item.setTextAppearance(getActivity(), R.style.top_category_scroll_view_item_text);
            item.setBackgroundColor(getResources().getColor(R.color.background));
            item.setTextColor(getResources().getColor(R.color.black_text));
            item.setGravity(Gravity.CENTER);
            item.setId(i);
            item.setWidth(totalWidth);
            item.setGravity(Gravity.CENTER);
            item.setText(weekdayNames.get(i));
            weekdayContainer.addView(item, i, params);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Formatting with yyyy-M-d and splitting on '-' yields the year, month and day as plain
        // integers with no leading zeros to strip.
        Date currentDate = new Date();
        DateFormat dFormat = new SimpleDateFormat("yyyy-M-d");
        todayString = dFormat.format(currentDate);
        currentYear = Integer.parseInt(todayString.split("-")[0]);
        currentMonth = Integer.parseInt(todayString.split("-")[1]);
        currentDay = Integer.parseInt(todayString.split("-")[2]);
        // The window is 3/5 of the screen wide and 5/6 high, so a 1920 by 1080 screen gives 1152
        // by 900. This must happen before buildWeekdayHeaders, which reads dialogWidth.
        dialogWidth = getResources().getDisplayMetrics().widthPixels * 3 / 5;
        dialogHeight = getResources().getDisplayMetrics().heightPixels * 5 / 6;
        getDialog().getWindow().getAttributes().width = dialogWidth;
        getDialog().getWindow().getAttributes().height = dialogHeight;
        signButton = (TextView) getView().findViewById(R.id.sign);
        // Opens the verification dialog through the activity's fragment manager, then dismisses
        // this one.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignVerificationFragment changePasswordFragment = new SignVerificationFragment();
                changePasswordFragment.setCancelable(true);
                changePasswordFragment.show(SignFragment.this.getActivity().getSupportFragmentManager(), "SignVerificationFragment");
                SignFragment.this.dismiss();
            }
        });
        upMonthText = (TextView) getView().findViewById(R.id.up_month_text);
        upMonthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text arrow and the image arrow for each direction run the same steps: change
                // the offset, build a new adapter for that month, load its marks, rebind the grid
                // and refresh the title.
                --monthOffset;
                calendarAdapter = new SignCalendarAdapter(getActivity().getApplicationContext(), getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay);
                calendarAdapter.loadMarkedDates();
                setupGridView();
                updateMonthTitle((TextView) getView().findViewById(R.id.tv_month));
            }
        });
        downMonthText = (TextView) getView().findViewById(R.id.down_month_text);
        downMonthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++monthOffset;
                calendarAdapter = new SignCalendarAdapter(getActivity().getApplicationContext(), getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay);
                calendarAdapter.loadMarkedDates();
                setupGridView();
                updateMonthTitle((TextView) getView().findViewById(R.id.tv_month));
            }
        });
        upMonthButton = (ImageView) getView().findViewById(R.id.up_month);
        upMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                --monthOffset;
                calendarAdapter = new SignCalendarAdapter(getActivity().getApplicationContext(), getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay);
                calendarAdapter.loadMarkedDates();
                setupGridView();
                updateMonthTitle((TextView) getView().findViewById(R.id.tv_month));
            }
        });
        downMonthButton = (ImageView) getView().findViewById(R.id.down_month);
        downMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++monthOffset;
                calendarAdapter = new SignCalendarAdapter(getActivity().getApplicationContext(), getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay);
                calendarAdapter.loadMarkedDates();
                setupGridView();
                updateMonthTitle((TextView) getView().findViewById(R.id.tv_month));
            }
        });
        // The first render uses whatever monthOffset earlier instances left, since the field is
        // static.
        calendarAdapter = new SignCalendarAdapter(getActivity().getApplicationContext(), getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay);
        calendarAdapter.loadMarkedDates();
        setupGridView();
        buildWeekdayHeaders();
        updateMonthTitle((TextView) getView().findViewById(R.id.tv_month));
    }

    /**
     * Writes the adapter's year, 年, the month, 月 and a trailing tab into the given view, so it
     * must run after calendarAdapter points at the month being shown.
     */
    public void updateMonthTitle(TextView txtDate) {
        StringBuffer title = new StringBuffer();
        title.append(calendarAdapter.getLunarYear()).append("年").append(calendarAdapter.getLunarMonth()).append("月").append("\t");
        txtDate.setText(title);
    }

    /**
     * Rebinds the grid to the current calendarAdapter and sets a click listener that reads that
     * field at click time, so a click uses whichever adapter was assigned last.
     */
    final void setupGridView() {
        gridView = (GridView) getView().findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int startPos = calendarAdapter.getStartPosition();
                int endPos = calendarAdapter.getEndPosition();
                // Accepts a cell only when startPos is at most position plus 7 and position is at
                // most endPos minus 7. With a start of 10 and an end of 40, positions 3 through 33
                // pass.
                if ((startPos <= position + 7) && (position <= endPos - 7) ) {
                    String scheduleDay = calendarAdapter.getDayLabel(position);
                    // Keeps the text before the first dot of the cell label as the day number.
                    // selectedDate and selectedDateLabel both become the month, 月, the day and 日.
                    String day =  scheduleDay.split("\\.")[0];
                    calendarAdapter.getLunarYear();
                    String month = calendarAdapter.getLunarMonth();
                    selectedDate = month + "月" + day + "日";
                    selectedDateLabel = month + "月" + day + "日";
                }
            }
        });
        gridView.setAdapter(calendarAdapter);
    }
}
