/*
 * Robolectric tests of the shutter overlay. Each test takes the activity through its full
 * lifecycle. Battery broadcasts are sent with optional level and scale extras. Touch gestures are
 * made as down, move and up events 40 ms apart, sent straight to the overlay, and the clock is
 * then moved on. The checks cover the overlay window, the clock's drawn hands, the battery text
 * and icons, month navigation across years, a tap on a day, and the gestures that close the
 * overlay or change the month.
 */
package naveen.mycalendarphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.foru.shutter.ClockView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShutterActivityTest {

    ActivityController<ShutterActivity> controller;
    ShutterActivity activity;

    @Before
    public void start() {
        // setup runs create, start and resume, so the overlay window and the battery receiver are
        // in place before each test.
        controller = Robolectric.buildActivity(ShutterActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null level or scale leaves that extra out, so the receiver's behaviour without it can be
     * tested.
     */
    void battery(Integer level, Integer scale, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", status);
        if (level != null) intent.putExtra("level", level);
        if (scale != null) intent.putExtra("scale", scale);
        activity.sendBroadcast(intent);
        idle();
    }

    int batteryIcon() {
        // This gives the drawable resource the battery icon's background was made from, for
        // example R.drawable.b4.
        return shadowOf(activity.batteryIcon.getBackground()).getCreatedFromResId();
    }

    // Feeds one gesture to the overlay: a down, moves to each point, and an up, 40 ms apart.
    void gesture(float... points) {
        long down = SystemClock.uptimeMillis(), time = down;
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.overlayLayout.dispatchTouchEvent(MotionEvent.obtain(down, time, action, points[i], points[i + 1], 0));
            time += 40;
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(time - down));
    }

    @Test
    public void overlayShowsClockBatteryAndCalendar() {
        assertTrue(activity.overlayLayout.isAttachedToWindow());
        // The calendar lives only in the overlay window, so the activity's own content cannot find
        // it.
        assertNull(activity.findViewById(R.id.calendar));
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(new Date()), activity.monthTitle.getText().toString());

        ClockView clock = (ClockView) activity.overlayLayout.getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(clock.getWidth(), clock.getHeight(), Bitmap.Config.ARGB_8888));
        clock.draw(canvas);
        String drawn = shadowOf(canvas).getDescription();
        Date now = clock.now;
        assertTrue(drawn, drawn.contains("drawable/c1 "));
        // The hour hand is expected at hours times 30 plus minutes / 2, using integer division,
        // for example 110 degrees at 3:40. The minute hand is expected at minutes times 6, for
        // example 240. Each 100 by 100 hand is first shifted by -50 so that it turns about its
        // centre.
        assertTrue(drawn, drawn.contains("drawable/hhh1 scaled to 100 x 100 with filter true transformed by Matrix[pre=[], set={}, post=[translate -50.0 -50.0, rotate "
                + (now.getHours() * 30 + now.getMinutes() / 2) + ".0"));
        assertTrue(drawn, drawn.contains("drawable/mmm1 scaled to 100 x 100 with filter true transformed by Matrix[pre=[], set={}, post=[translate -50.0 -50.0, rotate "
                + now.getMinutes() * 6 + ".0"));
        assertTrue(drawn, drawn.contains("drawable/sss1 "));
    }

    @Test
    public void batteryShowsPercentAndLevelIcon() {
        battery(37, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // A level of 37 on a scale of 50 is 74 percent.
        assertEquals("74%", activity.batteryText.getText().toString());
        assertEquals(R.drawable.b4, batteryIcon());

        int[] icons = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5};
        // These levels sit on both sides of each boundary: 20 is b1, 21 is b2, 60 is b3, 61 is b4
        // and 100 is b5.
        int[] levels = {20, 21, 60, 61, 100};
        for (int i = 0; i < levels.length; i++) {
            battery(levels[i], 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
            assertEquals("level " + levels[i], icons[i], batteryIcon());
        }

        battery(50, 100, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(activity.batteryIcon.getBackground() instanceof AnimationDrawable);
        assertTrue(activity.chargingAnimation.isRunning());

        // Destroying the activity unregisters the receiver, so a 10 percent broadcast leaves the
        // text at the earlier 50%.
        controller.pause().stop().destroy();
        battery(10, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("50%", activity.batteryText.getText().toString());
    }

    @Test
    public void aboveAHundredPercentTheStatusDecides() {
        // Without a scale extra the scale is 1, so the percent passes 100.
        battery(50, null, BatteryManager.BATTERY_STATUS_NOT_CHARGING);
        // A level of 50 divided by a scale of 1, times 100, gives 5000.
        assertEquals("5000%", activity.batteryText.getText().toString());
        assertEquals(R.drawable.b6, batteryIcon());

        battery(50, null, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals("Battery Full Disconnect Charger", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.b6, batteryIcon());

        battery(50, null, BatteryManager.BATTERY_STATUS_UNKNOWN);
        assertEquals(R.drawable.b5, batteryIcon());
    }

    @Test
    public void nextAndPreviousCrossTheYear() {
        // showMonth takes the month from 1 to 12, the same numbering that getMonth returns.
        activity.calendarView.showMonth(2026, 12);
        assertEquals("December 2026", activity.monthTitle.getText().toString());
        activity.overlayLayout.findViewById(R.id.next).performClick();
        assertEquals(2027, activity.calendarView.getYear());
        assertEquals(1, activity.calendarView.getMonth());
        assertEquals("January 2027", activity.monthTitle.getText().toString());
        activity.overlayLayout.findViewById(R.id.previous).performClick();
        activity.overlayLayout.findViewById(R.id.previous).performClick();
        assertEquals("November 2026", activity.monthTitle.getText().toString());
        assertEquals(11, activity.calendarView.getMonth());
    }

    @Test
    public void tappingADayTellsTheDate() {
        activity.calendarView.showMonth(2026, 12);
        View calendar = activity.calendarView;
        // 1 December 2026 is a Tuesday, so the 16th is in the fourth column of the third week,
        // under the row of weekday names.
        float x = calendar.getLeft() + 3.5f * calendar.getWidth() / 7;
        float y = calendar.getTop() + 3.5f * calendar.getHeight() / 7;
        // A down and an up at the same point, 40 ms apart, make a single tap.
        gesture(x, y, x, y);
        assertEquals("Selected Date 2026-12-16", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verticalFlingClosesTheShutter() {
        // The pointer moves straight down 60 pixels every 40 ms. idle then runs anything posted,
        // such as removing the window.
        gesture(200, 20, 200, 80, 200, 140);
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.overlayLayout.isAttachedToWindow());
    }

    @Test
    public void doubleTapClosesTheShutter() {
        // Each tap moves the clock on by 80 ms, so the second tap comes well within the double-tap
        // timeout.
        gesture(200, 60, 200, 60);
        gesture(200, 60, 200, 60);
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.overlayLayout.isAttachedToWindow());
    }

    @Test
    public void horizontalFlingsChangeTheMonth() {
        activity.calendarView.showMonth(2026, 12);
        // A drag to the left means next month, from December 2026 to January 2027. Two drags to
        // the right go back to November 2026.
        gesture(300, 60, 200, 60, 100, 60);
        assertEquals("January 2027", activity.monthTitle.getText().toString());
        gesture(100, 60, 200, 60, 300, 60);
        gesture(100, 60, 200, 60, 300, 60);
        assertEquals("November 2026", activity.monthTitle.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
