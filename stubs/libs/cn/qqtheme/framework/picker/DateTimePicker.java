// Stand-in for AndroidPicker's DateTimePicker: year, month and day wheels (hour and minute unless the mode is NONE) within the date range.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker extends WheelPicker {
    /** No hour and minute wheels. */
    public static final int NONE = -1;

    private final boolean withTime;
    private int startYear = 1900;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear;
    private int endMonth;
    private int endDay;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int selectedHour;
    private int selectedMinute;
    private OnYearMonthDayTimePickListener onDateTimePickListener;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private NumberPicker hour;
    private NumberPicker minute;

    /** Strings as picked: year of 4 digits, the others of 2, month from 01. */
    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    /** The range ends today and today is picked until they are set. */
    public DateTimePicker(Activity activity, int timeMode) {
        super(activity);
        withTime = timeMode != NONE;
        Calendar now = Calendar.getInstance();
        setDateRangeEnd(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        setSelectedItem(endYear, endMonth, endDay, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        onDateTimePickListener = listener;
    }

    /**
     * This setter and the two below do nothing here, while the library's picker applies the text
     * colour, the text size and the divider colour to its wheels.
     */
    public void setTextColor(int color) {
    }

    public void setTextSize(int sp) {
    }

    public void setDividerColor(int color) {
    }

    @Override
    protected void addWheels(LinearLayout wheels) {
        year = addWheel(wheels, startYear, endYear, selectedYear);
        month = addWheel(wheels, 1, 12, selectedMonth);
        day = addWheel(wheels, 1, 31, selectedDay);
        NumberPicker.Formatter twoDigits = v -> String.format(Locale.US, "%02d", v);
        month.setFormatter(twoDigits);
        day.setFormatter(twoDigits);
        NumberPicker.OnValueChangeListener limit = (picker, oldValue, newValue) -> limitMonthAndDay();
        year.setOnValueChangedListener(limit);
        month.setOnValueChangedListener(limit);
        limitMonthAndDay();
        if (withTime) {
            hour = addWheel(wheels, 0, 23, selectedHour);
            minute = addWheel(wheels, 0, 59, selectedMinute);
            hour.setFormatter(twoDigits);
            minute.setFormatter(twoDigits);
        }
    }

    /** Keeps month and day inside the range and the month's length. */
    private void limitMonthAndDay() {
        int y = year.getValue();
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setMinValue(y == startYear ? startMonth : 1);
        month.setMaxValue(y == endYear ? endMonth : 12);
        int m = month.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(y, m - 1, 1);
        day.setMinValue(1);
        day.setMaxValue(31);
        day.setMinValue(y == startYear && m == startMonth ? startDay : 1);
        day.setMaxValue(y == endYear && m == endMonth ? endDay : calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit() {
        if (onDateTimePickListener != null) {
            onDateTimePickListener.onDateTimePicked(String.valueOf(year.getValue()), two(month.getValue()), two(day.getValue()),
                    two(withTime ? hour.getValue() : selectedHour), two(withTime ? minute.getValue() : selectedMinute));
        }
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
