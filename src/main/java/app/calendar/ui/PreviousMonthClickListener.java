/*
 * Moves the shutter activity's calendar view one month back when the bound view is clicked.
 */
package app.calendar.ui;

import android.view.View;

import java.util.Calendar;

import naveen.mycalendarphotoframe.ShutterActivity;

public class PreviousMonthClickListener implements View.OnClickListener {

    public final ShutterActivity activity;

    /**
     * Creates a PreviousMonthClickListener
     * @param activity: owning activity
     */
    public PreviousMonthClickListener(ShutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = this.activity.calendarView.getCalendar();
        // A lenient Calendar rolls back: month 0 minus one becomes month 11 of the previous year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        // Calendar.MONTH is zero-based, so one is added before showMonth; month 11 is passed as
        // 12.
        this.activity.calendarView.showMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
    }
}
