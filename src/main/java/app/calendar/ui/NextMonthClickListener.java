/*
 * Moves the shutter activity's calendar view one month forward when the bound view is clicked.
 */
package app.calendar.ui;

import android.view.View;

import java.util.Calendar;

import naveen.mycalendarphotoframe.ShutterActivity;

public class NextMonthClickListener implements View.OnClickListener {

    public final ShutterActivity activity;

    /**
     * Creates a NextMonthClickListener
     * @param activity: owning activity
     */
    public NextMonthClickListener(ShutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = this.activity.calendarView.getCalendar();
        // A lenient Calendar rolls over: month 11 plus one becomes month 0 of the next year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
        // Calendar.MONTH is zero-based, so one is added before showMonth; month 0 is passed as 1.
        this.activity.calendarView.showMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
    }
}
