/*
 * Shows a short toast naming the date picked in the shutter activity's calendar view, combining
 * the tapped day with the view's current year and month.
 */
package app.calendar.ui;

import android.widget.Toast;

import calendarlib.view.listener.OnDateSelectedListener;
import naveen.mycalendarphotoframe.ShutterActivity;

public class DateSelectedListener implements OnDateSelectedListener {

    public final ShutterActivity activity;
    /**
     * Creates a DateSelectedListener
     * @param activity: owning activity
     */
    public DateSelectedListener(ShutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(int day) {
        int year = this.activity.calendarView.getYear();
        int month = this.activity.calendarView.getMonth();
        // The text joins year, month and day with hyphens and no zero padding; the month is
        // exactly what calendarView.getMonth returns.
        Toast.makeText(this.activity,
                   "Selected Date " + year + "-" + month + "-" +day , Toast.LENGTH_SHORT).show();
    }
}
