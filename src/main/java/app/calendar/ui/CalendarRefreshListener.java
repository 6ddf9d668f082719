/*
 * Keeps the shutter activity in step with month changes in the calendar view: it refreshes the
 * calendar, then rewrites the month title from the view's current year and month.
 */
package app.calendar.ui;

import calendarlib.view.listener.OnMonthChangedListener;
import naveen.mycalendarphotoframe.ShutterActivity;

public class CalendarRefreshListener implements OnMonthChangedListener {

    public final ShutterActivity activity;
    /**
     * Creates a CalendarRefreshListener
     * @param activity: owning activity
     */
    public CalendarRefreshListener(ShutterActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onMonthChanged() {
        // The refresh runs first, so the title is built from the year and month the view reports
        // afterwards.
        this.activity.refreshCalendar();
        this.activity.monthTitle.setText(this.activity.getMonthTitle(this.activity.calendarView.getYear(), this.activity.calendarView.getMonth()));
    }
}
