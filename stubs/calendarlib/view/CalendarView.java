// Stand-in for the outside calendar library, which no registry serves: only what the app calls.
package calendarlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import calendarlib.view.listener.OnDateSelectedListener;
import calendarlib.view.listener.OnMonthChangedListener;

/**
 * Shows one month as a grid of day numbers under a row of weekday names, seven columns from
 * Sunday; a tap on a day reports it to the date-selected listener.
 */
public class CalendarView extends View {

    private final Calendar calendar = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMonthChangedListener monthChangedListener;
    private OnDateSelectedListener dateSelectedListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /** The shown month, 1 to 12. */
    public int getMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** A copy on the first day of the shown month. */
    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    /** Shows the given month, 1 to 12, and tells the month-changed listener. */
    public void showMonth(int year, int month) {
        calendar.set(year, month - 1, 1);
        invalidate();
        if (monthChangedListener != null) {
            monthChangedListener.onMonthChanged();
        }
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthChangedListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    // Column of the first day: 0 for Sunday.
    private int firstColumn() {
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 7f;
        paint.setTextSize(cellHeight / 2);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int column = 0; column < 7; column++) {
            canvas.drawText(weekdays[Calendar.SUNDAY + column], (column + 0.5f) * cellWidth, cellHeight * 0.7f, paint);
        }
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int first = firstColumn();
        for (int day = 1; day <= days; day++) {
            int cell = first + day - 1;
            canvas.drawText(String.valueOf(day), (cell % 7 + 0.5f) * cellWidth, (cell / 7 + 1.7f) * cellHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() * 7 / getWidth());
            int row = (int) (event.getY() * 7 / getHeight()) - 1;
            int day = row * 7 + column - firstColumn() + 1;
            if (row >= 0 && column < 7 && day >= 1 && day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                    && dateSelectedListener != null) {
                dateSelectedListener.onDateSelected(day);
            }
        }
        return true;
    }
}
