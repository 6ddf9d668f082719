/*
 * Inflates an overlay with a month calendar, its title, month buttons and a battery display, then
 * adds it to the window manager as its own window rather than as the activity's content. Every
 * touch on the overlay goes to the gesture detector of a SwipeGestureListener that has this
 * activity as its callback. A swipe code from that callback is turned into the same month step the
 * buttons make. A battery receiver is registered in onCreate and unregistered in onDestroy.
 */
package naveen.mycalendarphotoframe;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import app.calendar.ui.BatteryReceiver;
import app.calendar.ui.CalendarRefreshListener;
import app.calendar.ui.DateSelectedListener;
import app.calendar.ui.NextMonthClickListener;
import app.calendar.ui.PreviousMonthClickListener;
import app.calendar.ui.SwipeGestureListener;
import calendarlib.view.CalendarView;

/**
 * The shutter: a full-screen overlay with the clock, the battery and a month calendar, added
 * through the window manager and closed by a vertical fling or a double tap.
 */
public class ShutterActivity extends Activity implements SwipeGestureListener.SwipeCallback {

    public WindowManager windowManager;
    public RelativeLayout overlayLayout;
    public CalendarView calendarView;
    public TextView monthTitle;
    public TextView batteryText;
    public ImageView batteryIcon;
    public AnimationDrawable chargingAnimation;
    public BatteryReceiver batteryReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        windowManager = getWindowManager();
        // Inflating with a null root leaves the overlay out of the activity's view tree, so
        // activity.findViewById cannot find its views and all lookups go through overlayLayout.
        overlayLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.shutter_overlay, null);
        calendarView = overlayLayout.findViewById(R.id.calendar);
        monthTitle = overlayLayout.findViewById(R.id.month_title);
        batteryText = overlayLayout.findViewById(R.id.battery_text);
        batteryIcon = overlayLayout.findViewById(R.id.status);

        overlayLayout.findViewById(R.id.previous).setOnClickListener(new PreviousMonthClickListener(this));
        overlayLayout.findViewById(R.id.next).setOnClickListener(new NextMonthClickListener(this));
        calendarView.setOnMonthChangedListener(new CalendarRefreshListener(this));
        calendarView.setOnDateSelectedListener(new DateSelectedListener(this));
        // getMonthTitle expects a month from 1 to 12, which is how the calendar's month is passed
        // here.
        monthTitle.setText(getMonthTitle(calendarView.getYear(), calendarView.getMonth()));

        // The activity is given twice, as the Context and as the SwipeCallback that receives
        // onSwipe.
        final SwipeGestureListener swipeGestureListener = new SwipeGestureListener(this, this, windowManager, overlayLayout);
        overlayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Every event is taken, so the detector sees whole gestures.
                swipeGestureListener.detector.onTouchEvent(event);
                // Returning true claims the ACTION_DOWN. Without that the later move and up events
                // would not reach this listener, and flings or double taps could not be seen.
                return true;
            }
        });
        // This constructor makes the window match its parent in both directions, so the overlay
        // fills the screen. Flags of 0 keep it focusable and touchable, and the translucent format
        // keeps transparent parts of the layout see-through.
        windowManager.addView(overlayLayout, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.TRANSLUCENT));

        batteryReceiver = new BatteryReceiver(this);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the last battery
        // state straight away.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // This undoes the registration from onCreate. After it, battery broadcasts no longer
        // change the display.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /** The title of a month, 1 to 12, such as "December 2026". */
    public String getMonthTitle(int year, int month) {
        // GregorianCalendar counts months from 0, hence month - 1. For example (2026, 12) becomes
        // month 11 and formats as "December 2026" under the default locale.
        return new SimpleDateFormat("MMMM yyyy").format(new GregorianCalendar(year, month - 1, 1).getTime());
    }

    public void refreshCalendar() {
        // This only schedules a redraw; it does not change the month shown.
        calendarView.invalidate();
    }

    /** 3 (left) shows the next month, 4 (right) the previous one. */
    public void onSwipe(int direction) {
        // Only codes 3 and 4 do anything; every other direction is ignored. A fresh click listener
        // is built and called with the calendar view, so a swipe takes exactly the path of a
        // button press.
        if (direction == 3) {
            new NextMonthClickListener(this).onClick(calendarView);
        } else if (direction == 4) {
            new PreviousMonthClickListener(this).onClick(calendarView);
        }
    }
}
