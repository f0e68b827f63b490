/*
 * A modal dialog that lets the user pick a year, a month, a date, a birth date (solar, lunar or
 * lunar leap month) or a week on a multi-slot scroll picker, then reports the choice to a
 * DateInputListener. init lays out fixed rows on a 640-unit-wide virtual canvas and adds picker
 * slots by input type: slot 0 is the year, slot 1 the month, and slot 2 the day or week. show
 * seeds the year, month and day, rebuilds slot 2, selects the matching items and fills the label.
 * After that, scrollComplete and the buttons update the fields, rebuild slot 2 when it depends on
 * them, and end in dateInputComplete or dateInputCancel.
 */
package com.dratetia.tools.view.selector;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dratetia.R;
import com.dratetia.tools.common.Utility;
import com.dratetia.tools.luck.CalendarConverter;
import com.dratetia.tools.luck.LuckUser.BIRTH_TYPE;
import com.dratetia.tools.luck.LuckUtility;
import com.dratetia.tools.view.ExtActivity;
import com.dratetia.tools.view.ExtDialog;
import com.dratetia.tools.view.ScaleButton;
import com.dratetia.tools.view.ViewInitializer;
import com.dratetia.tools.view.VirtualLayout;
import com.dratetia.tools.view.VirtualLayoutParam;
import com.dratetia.tools.view.scrollpicker.ScrollCompleteListener;
import com.dratetia.tools.view.scrollpicker.ScrollPickerView;
import com.dratetia.tools.view.scrollpicker.ScrollPickerView.ScrollType;

import java.sql.Timestamp;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class DateInputDialog extends ExtDialog implements View.OnClickListener, ScrollCompleteListener {

    /**
     * These ids are attached to the buttons through ViewInitializer.initButton and matched in
     * onClick(int).
     */
    private static int ID_BUTTON_COMPLETE = 21;
    private static int ID_BUTTON_CANCEL = 22;

    private static int ID_BUTTON_BIRTHTYPE_SOLAR = 11;
    private static int ID_BUTTON_BIRTHTYPE_LUNAR = 12;
    private static int ID_BUTTON_BIRTHTYPE_LUNAR_LEAP_MONTH = 13;

    /**
     * Selects which slots the picker shows: YEAR has only the year slot, MONTH adds months, BIRTH
     * and DATE add days, and WEEK adds a list of week ranges in place of days.
     */
    public static class INPUT_TYPE {
        public static final int BIRTH = 0;
        public static final int DATE = 1;
        public static final int WEEK = 2;
        public static final int MONTH = 3;
        public static final int YEAR = 4;
    }

    private ExtActivity activity;
    private int inputType;
    /**
     * Holds a BIRTH_TYPE constant. getDayCount reads it in both BIRTH and DATE modes, so DATE mode
     * uses whatever value show was given.
     */
    private int birthType;
    private int year;
    private int month;
    private int day;
    /**
     * Zero-based index into the week ranges that setDatePicker lists for the current year and
     * month.
     */
    private int week;

    private ScrollPickerView datePicker;
    private TextView dateLabel;
    /**
     * Starts at 30 to match the 30 placeholder days init adds, so setDatePicker replaces the day
     * slot only when the month length differs; a solar April keeps it, a January rebuilds it with
     * 31.
     */
    private int oldDayCount = 30;

    private TextView buttonBirthTypeSolar;
    private TextView buttonBirthTypeLunar;
    private TextView buttonBirthTypeLunarLeapMonth;

    private DateInputListener listener;

    public DateInputDialog(ExtActivity activity, DateInputListener listener, int inputType) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.inputType = inputType;
        // Touch on the activity is off while the views are built and is switched back on at the
        // end, with 500 passed along.
        activity.setTouchEnable(false);
        // Outside touches cannot dismiss the dialog; the back key goes through onBackPressed to
        // the Cancel path, so the listener still hears dateInputCancel.
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the laid-out views visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        init();
        activity.setTouchEnable(true, 500);
    }

    public void init() {
        // Every position is in virtual units; curPosY is the top of the next row, so each added
        // row stacks below the previous one.
        int width = 640;

        int curPosY = 0;
        final int heightTitle = 100;
        final int heightMessage = 110;
        final int heightDatePicker = 350;
        final int heightButton = 80;

        VirtualLayout mainLayout = new VirtualLayout(activity);

        // Added first so it is drawn beneath all other views; its height is set at the end, once
        // curPosY holds the total.
        TextView background = new TextView(activity);
        background.setBackgroundColor(0xffe8e2d7);
        mainLayout.addView(background);

        TextView title = new TextView(activity);
        ViewInitializer.initText(title, "날짜 선택", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL,
                ViewInitializer.GRAVITY.TOP_CENTER, 40, new Rect(0, 30, 0, 0));
        title.setBackgroundColor(Color.argb(0x4c, 0x00, 0x00, 0x00));
        mainLayout.addView(title, VirtualLayoutParam.newInstance(0, curPosY, width, heightTitle));
        curPosY += heightTitle;

        dateLabel = new TextView(activity);
        // WEEK mode gets smaller text and more top padding because its label holds two full dates.
        int textSize = inputType == INPUT_TYPE.WEEK ? 34 : 40;
        int paddingTop = inputType == INPUT_TYPE.WEEK ? 38 : 35;
        ViewInitializer.initText(dateLabel, "", Color.BLACK, ViewInitializer.TYPE_FACE.NORMAL,
                ViewInitializer.GRAVITY.TOP_CENTER, textSize, new Rect(0, paddingTop, 0, 0));
        mainLayout.addView(dateLabel, VirtualLayoutParam.newInstance(0, curPosY, width, heightMessage));
        curPosY += heightMessage;

        // The three birth-type buttons exist only in BIRTH mode; in other modes their fields stay
        // null, which setBirthType checks for.
        if (inputType == INPUT_TYPE.BIRTH) {
            buttonBirthTypeSolar = new TextView(activity);
            ViewInitializer.initButton(buttonBirthTypeSolar, ID_BUTTON_BIRTHTYPE_SOLAR, this);
            mainLayout.addView(buttonBirthTypeSolar, VirtualLayoutParam.newInstance(10, curPosY, 200, heightButton));

            buttonBirthTypeLunar = new TextView(activity);
            ViewInitializer.initButton(buttonBirthTypeLunar, ID_BUTTON_BIRTHTYPE_LUNAR, this);
            mainLayout.addView(buttonBirthTypeLunar, VirtualLayoutParam.newInstance(220, curPosY, 200, heightButton));

            buttonBirthTypeLunarLeapMonth = new TextView(activity);
            ViewInitializer.initButton(buttonBirthTypeLunarLeapMonth, ID_BUTTON_BIRTHTYPE_LUNAR_LEAP_MONTH, this);
            mainLayout.addView(buttonBirthTypeLunarLeapMonth, VirtualLayoutParam.newInstance(430, curPosY, 200, heightButton));

            curPosY += heightButton + 10;
        }

        datePicker = new ScrollPickerView(activity);
        datePicker.setTextSize(VirtualLayoutParam.toReal(30));
        datePicker.setScrollCompleteListener(this);
        mainLayout.addView(datePicker, VirtualLayoutParam.newInstance(10, curPosY, 620, heightDatePicker));
        curPosY += heightDatePicker + 10;

        // Horizontal padding shrinks as the picker holds more slots, from 150 on each side for a
        // single year slot down to 20 in WEEK mode.
        if (inputType == INPUT_TYPE.BIRTH
                || inputType == INPUT_TYPE.DATE) {
            datePicker.setPadding(VirtualLayoutParam.toReal(60), VirtualLayoutParam.toReal(20),
                    VirtualLayoutParam.toReal(70), VirtualLayoutParam.toReal(20));
        } else if (inputType == INPUT_TYPE.MONTH) {
            datePicker.setPadding(VirtualLayoutParam.toReal(80), VirtualLayoutParam.toReal(20),
                    VirtualLayoutParam.toReal(90), VirtualLayoutParam.toReal(20));
        } else if (inputType == INPUT_TYPE.YEAR) {
            datePicker.setPadding(VirtualLayoutParam.toReal(150), VirtualLayoutParam.toReal(20),
                    VirtualLayoutParam.toReal(150), VirtualLayoutParam.toReal(20));
        } else {
            datePicker.setPadding(VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20),
                    VirtualLayoutParam.toReal(20), VirtualLayoutParam.toReal(20));
        }

        // The 151 entries cover 1900 through 2050; entry i is year 1900 + i, the same mapping show
        // and scrollComplete use.
        String[] yearString = new String[151];
        for (int i = 0; i < yearString.length; i++) {
            yearString[i] = (1900 + i) + "년";
        }
        datePicker.addSlot(yearString, inputType == INPUT_TYPE.WEEK ? 4 : 3, ScrollType.Ranged);
        if (inputType == INPUT_TYPE.BIRTH
                || inputType == INPUT_TYPE.DATE
                || inputType == INPUT_TYPE.MONTH
                || inputType == INPUT_TYPE.WEEK) {
            String[] monthString = new String[12];
            for (int i = 0; i < monthString.length; i++) {
                monthString[i] = Utility.fillString(i + 1, 2) + "월";
            }
            datePicker.addSlot(monthString, 3, ScrollType.Ranged);
        }
        if (inputType == INPUT_TYPE.BIRTH
                || inputType == INPUT_TYPE.DATE) {
            // A placeholder 30-day slot; setDatePicker swaps it for the real month length as soon
            // as show runs.
            String[] dayString = new String[30];
            for (int i = 0; i < dayString.length; i++) {
                dayString[i] = Utility.fillString(i + 1, 2) + "일";
            }
            datePicker.addSlot(dayString, 3, ScrollType.Ranged);
        }
        if (inputType == INPUT_TYPE.WEEK) {
            // A single placeholder entry; setDatePicker replaces it with the actual week ranges
            // when show runs.
            String[] weekString = new String[1];
            weekString[0] = "12월 31일 ~ 12월 31일";
            datePicker.addSlot(weekString, 10, ScrollType.Ranged);
        }

        // Complete and Cancel share one row, each width / 2 = 320 units wide.
        ScaleButton btnComplete = new ScaleButton(activity);
        ViewInitializer.initText(btnComplete, "확인", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL,
                ViewInitializer.GRAVITY.TOP_CENTER, 26, new Rect(0, 27, 0, 0));
        ViewInitializer.initButton(btnComplete, ID_BUTTON_COMPLETE, this);
        btnComplete.setBackgroundColor(Color.argb(255, 237, 50, 50));
        mainLayout.addView(btnComplete, VirtualLayoutParam.newInstance(0, curPosY, width / 2, heightButton));

        ScaleButton btnCancel = new ScaleButton(activity);
        ViewInitializer.initText(btnCancel, "취소", Color.WHITE, ViewInitializer.TYPE_FACE.NORMAL,
                ViewInitializer.GRAVITY.TOP_CENTER, 26, new Rect(0, 27, 0, 0));
        ViewInitializer.initButton(btnCancel, ID_BUTTON_CANCEL, this);
        btnCancel.setBackgroundColor(Color.argb(255, 145, 145, 145));
        mainLayout.addView(btnCancel, VirtualLayoutParam.newInstance(width / 2, curPosY, width / 2, heightButton));
        curPosY += heightButton;

        // An empty 10-unit row pads the bottom before the background height is fixed.
        TextView emptySpace = new TextView(activity);
        mainLayout.addView(emptySpace, VirtualLayoutParam.newInstance(0, curPosY, width, 10));
        curPosY += 10;

        // The background spans the whole stack. In DATE mode that is 100 + 110 + 350 + 10 + 80 +
        // 10 = 660 units, and BIRTH mode adds the 90-unit button row for 750.
        background.setLayoutParams(VirtualLayoutParam.newInstance(0, 0, width, curPosY));
        setContentView(mainLayout);
    }

    /**
     * Expects a 1-based month and day, a year between 1900 and 2050 so it maps onto the year slot,
     * and a BIRTH_TYPE constant.
     */
    public void show(int year, int month, int day, int birthType) {

        setBirthType(birthType);
        this.year = year;
        this.month = month;
        this.day = day;

        if(inputType == INPUT_TYPE.WEEK) {
            // The week index for the given date, used to pick the matching entry in slot 2 and by
            // getWeekDate in the label.
            week = LuckUtility.getWeekOfMonth(year, month, day);
        }

        // Slot 2 is rebuilt for this year and month before the indices are set, so the day or week
        // index refers to the correct list.
        setDatePicker();
        datePicker.setSlotIndex(0, year - 1900);
        if (inputType == INPUT_TYPE.BIRTH
                || inputType == INPUT_TYPE.DATE
                || inputType == INPUT_TYPE.MONTH
                || inputType == INPUT_TYPE.WEEK) {
            // Month entries start at "01월", so month 1 is item 0.
            datePicker.setSlotIndex(1, month - 1);
        } else if (inputType == INPUT_TYPE.WEEK) {
            datePicker.setSlotIndex(2, week);
        }


        setDateLabel();
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds slot 2 from the current year and month and clamps the selection into it. For
     * example, day 31 moving to a 28-day February becomes day 28 at index 27. WEEK mode always
     * rebuilds, keeping only weeks of the year that touch the chosen month.
     */
    public void setDatePicker() {
        if (inputType == INPUT_TYPE.BIRTH
                || inputType == INPUT_TYPE.DATE) {
            int nowDayCount = getDayCount(year, month, birthType);
            if (nowDayCount != oldDayCount) {
                oldDayCount = nowDayCount;
                // Slot 2 is the last slot, so removing it and adding the new list puts the rebuilt
                // slot back at index 2.
                datePicker.removeSlot(2);

                String[] dayString = new String[nowDayCount];
                for (int i = 0; i < nowDayCount; i++) {
                    dayString[i] = Utility.fillString(i + 1, 2) + "일";
                }
                datePicker.addSlot(dayString, 3, ScrollType.Ranged);
                // Refreshes the picker's layout after slot 2 was replaced.
                datePicker.invalidateLayout();
            }
            if (day > nowDayCount) {
                day = nowDayCount;
            }
            datePicker.setSlotIndex(2, day - 1);
        } else if (inputType == INPUT_TYPE.WEEK) {
            datePicker.removeSlot(2);
            int[][][] weeks = LuckUtility.getWeekArray(year);
            Vector<String> vt = new Vector<>();
            for (int i = 0; i < weeks.length; i++) {
                // Each entry is a start and end date, each as year, month and day. A week is
                // listed if either end falls in the chosen month, so a week spanning two months
                // shows under both.
                if ((weeks[i][0][0] == year && weeks[i][0][1] == month) || (weeks[i][1][0] == year && weeks[i][1][1] == month)) {
                    vt.add(Utility.fillString(weeks[i][0][1], 2) + "월 " + Utility.fillString(weeks[i][0][2], 2) + "일 ~ "
                            + Utility.fillString(weeks[i][1][1], 2) + "월 " + Utility.fillString(weeks[i][1][2], 2) + "일");
                }
            }
            String[] weekString = new String[vt.size()];
            vt.toArray(weekString);
            datePicker.addSlot(weekString, 10, ScrollType.Ranged);
            datePicker.invalidateLayout();

            int nowWeekCount = weekString.length;
            // Keeps the week index inside the new list when the new month has fewer weeks than
            // before.
            if (week >= nowWeekCount) {
                week = nowWeekCount - 1;
            }
            datePicker.setSlotIndex(2, week);
        }
    }

    /**
     * Builds the label from the current fields. BIRTH mode prefixes the calendar type, and WEEK
     * mode shows the full start and end dates from getWeekDate.
     */
    public void setDateLabel() {
        String dateString;
        if (inputType == INPUT_TYPE.BIRTH) {
            // Any birth type other than SOLAR or LUNAR is labelled as a leap month.
            if (birthType == BIRTH_TYPE.SOLAR)
                dateString = "양력  ";
            else if (birthType == BIRTH_TYPE.LUNAR)
                dateString = "음력  ";
            else
                dateString = "윤달  ";
            dateString += year + "년  ";
            dateString += month + "월  ";
            dateString += day + "일";
        } else if (inputType == INPUT_TYPE.DATE) {
            dateString = year + "년  ";
            dateString += month + "월  ";
            dateString += day + "일";
        } else if (inputType == INPUT_TYPE.MONTH) {
            dateString = year + "년  ";
            dateString += month + "월";
        } else if (inputType == INPUT_TYPE.YEAR) {
            dateString = year + "년";
        } else {
            int[][] weekDate = LuckUtility.getWeekDate(year, month, week);
            dateString = weekDate[0][0] + "년 " + weekDate[0][1] + "월 " + weekDate[0][2] + "일 ~ "
                    + weekDate[1][0] + "년 " + weekDate[1][1] + "월 " + weekDate[1][2] + "일";
        }
        dateLabel.setText(dateString);
    }

    /**
     * For solar dates, months follow the Gregorian table, and February is tested by building a
     * timestamp for the 29th: a null result or a day other than 29 gives 28. Lunar months get 30
     * if CalendarConverter accepts day 30 with flag 0, else 29. Every other type, including leap
     * month, returns 30 unchecked.
     */
    public static int getDayCount(int year, int month, int birthType) {
        int count = 29;
        if (birthType == BIRTH_TYPE.SOLAR) {
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                count = 31;
            } else if (month == 4 || month == 6 || month == 9 || month == 11) {
                count = 30;
            } else {
                Timestamp d = LuckUtility.getTimestamp(year, month, 29, 0, 0, 0, 0);
                if (d == null || d.getDate() != 29) {
                    count = 28;
                }
            }
        } else if (birthType == BIRTH_TYPE.LUNAR) {
            if (CalendarConverter.isPossibleDate(year, month, 30, 0))
                count = 30;
        } else
            count = 30;
        return count;
    }

    @Override
    public void onClick(View view) {
        // Forwards the view id so onBackPressed can reuse the same id-based handler.
        onClick(view.getId());
    }

    public void onClick(int id) {
        if (id == ID_BUTTON_BIRTHTYPE_SOLAR
                || id == ID_BUTTON_BIRTHTYPE_LUNAR
                || id == ID_BUTTON_BIRTHTYPE_LUNAR_LEAP_MONTH) {
            // Changing the calendar type can change the month length, so slot 2 and the label are
            // rebuilt.
            setBirthType(id == ID_BUTTON_BIRTHTYPE_SOLAR ? BIRTH_TYPE.SOLAR
                    : id == ID_BUTTON_BIRTHTYPE_LUNAR ? BIRTH_TYPE.LUNAR : BIRTH_TYPE.LUNAR_LEAP_MONTH);
            setDatePicker();
            setDateLabel();
        } else if (id == ID_BUTTON_COMPLETE) {
            // Only leap-month dates are checked here, with flag 1; an impossible one shows a toast
            // and leaves the dialog open for correction.
            if (birthType == BIRTH_TYPE.LUNAR_LEAP_MONTH
                    && !CalendarConverter.isPossibleDate(year, month, day, 1)) {
                Utility.toast("해당 날짜는 존재하지 않습니다. 다시 확인하여 입력해주세요", activity);
            } else {
                // WEEK mode reports the first day of the chosen week, which can fall in the
                // previous month or year when the week spans a boundary.
                if (inputType == INPUT_TYPE.WEEK) {
                    int[][] weekDate = LuckUtility.getWeekDate(year, month, week);
                    year = weekDate[0][0];
                    month = weekDate[0][1];
                    day = weekDate[0][2];
                }
                // The dialog is dismissed before the listener is told, so the listener runs with
                // the dialog already gone.
                dismiss();
                if (listener != null)
                    listener.dateInputComplete(year, month, day, birthType);
            }
        } else if (id == ID_BUTTON_CANCEL) {
            dismiss();
            if (listener != null)
                listener.dateInputCancel();
        }
    }

    /**
     * Stores the type and shows the pressed image on the selected button and the normal image on
     * the others; the null checks cover non-BIRTH modes, where the buttons were never created.
     */
    public void setBirthType(int birthType) {
        this.birthType = birthType;
        if (buttonBirthTypeSolar != null)
            buttonBirthTypeSolar.setBackgroundResource(birthType == BIRTH_TYPE.SOLAR
                    ? R.drawable.date_input_button_solar_pressed : R.drawable.date_input_button_solar_normal);
        if (buttonBirthTypeLunar != null)
            buttonBirthTypeLunar.setBackgroundResource(birthType == BIRTH_TYPE.LUNAR
                    ? R.drawable.date_input_button_lunar_pressed : R.drawable.date_input_button_lunar_normal);
        if (buttonBirthTypeLunarLeapMonth != null)
            buttonBirthTypeLunarLeapMonth.setBackgroundResource(birthType == BIRTH_TYPE.LUNAR_LEAP_MONTH
                    ? R.drawable.date_input_button_leap_pressed : R.drawable.date_input_button_leap_normal);
    }

    /**
     * Turns the picked item back into a field value: year = 1900 + item, month = item + 1, day =
     * item + 1; in WEEK mode the item is the week index itself.
     */
    @Override
    public void scrollComplete(View view, int slotIndex, int item) {
        if (slotIndex == 0) {
            year = 1900 + item;
        } else if (slotIndex == 1) {
            month = item + 1;
        } else if (slotIndex == 2) {
            if (inputType != INPUT_TYPE.WEEK) day = item + 1;
            else week = item;// slot 2 holds the week index in week mode
        }

        // Only a year or month change alters the list in slot 2; MONTH and YEAR modes have no
        // dependent slot to rebuild.
        if ((inputType == INPUT_TYPE.BIRTH
                || inputType == INPUT_TYPE.DATE
                || inputType == INPUT_TYPE.WEEK)
                && (slotIndex == 0 || slotIndex == 1))
            setDatePicker();

        setDateLabel();
    }

    /**
     * The back key takes the same path as the Cancel button.
     */
    @Override
    public void onBackPressed() {
        onClick(ID_BUTTON_CANCEL);
    }
}
