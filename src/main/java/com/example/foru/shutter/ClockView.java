package com.example.foru.shutter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Date;

import naveen.mycalendarphotoframe.R;

public class ClockView extends View {

    public int clockWidth = 0;
    public int clockHeight;
    public int padding = 0;

    public boolean initialized;

    public Bitmap secondHand;
    public Bitmap minuteHand;
    public Bitmap hourHand;
    public Bitmap faceBitmap;
    public Paint paint;
    public Context context;

    public Date now = new Date();
    public Matrix matrix = new Matrix();

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Rect();
        this.context = context;
    }

    public ClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Rect();
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {

        int minutes;
        int hours;
        int seconds;
        // Sizes depend on the laid-out view, so they are set on the first draw. The flag is set
        // before loading, so a failed load is never retried and null bitmaps make the later draws
        // throw into their empty catches.
        if (!initialized) {
            // The dial centre is three quarters across and halfway down the top third; 1080 x 1920
            // gives (810, 320).
            clockHeight = getHeight()/3;
            clockWidth = getWidth() / 1;
            padding = 50;
            float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 23, getResources().getDisplayMetrics());
            int mHeight = Math.min(clockHeight, clockWidth);
            int numeralSpacing = mHeight / 2;
            int handTruncation = mHeight / 20;
            int hourHandTruncation = mHeight / 7;

            paint = new Paint();

            initialized = true;
            try {
                SharedPreferences prefs = context.getSharedPreferences("cube2settings", Context.MODE_PRIVATE);
                String path1 = prefs.getString("set_needle", "needle1");
                String path2 = prefs.getString("set_clock", "clock31");
                minuteHand = BitmapFactory.decodeResource(this.getResources(), R.drawable.mmm1);
                hourHand = BitmapFactory.decodeResource(this.getResources(), R.drawable.hhh1);
                secondHand = BitmapFactory.decodeResource(this.getResources(), R.drawable.sss1);
                faceBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.c1);
                // A 300 px side becomes 200.
                minuteHand = Bitmap.createScaledBitmap(minuteHand, minuteHand.getWidth() * 2 / 3, (int) minuteHand.getHeight() * 2 / 3, true);
                hourHand = Bitmap.createScaledBitmap(hourHand, hourHand.getWidth() * 2 / 3, (int) hourHand.getHeight() * 2 / 3, true);
                secondHand = Bitmap.createScaledBitmap(secondHand, secondHand.getWidth() * 2 / 3, (int) secondHand.getHeight() * 2 / 3, true);
                faceBitmap = Bitmap.createScaledBitmap(faceBitmap, faceBitmap.getWidth() * 2 / 3, (int) faceBitmap.getHeight() * 2 / 3, true);
            } catch (Exception e) {
            }
        }

        canvas.drawColor(Color.TRANSPARENT);
        setFillStyle();
        try {
            canvas.drawBitmap(faceBitmap, clockWidth*3/4 - (1*faceBitmap.getWidth() / 2), clockHeight/2 - (faceBitmap.getHeight() / 2), paint);
        }catch (Exception e){
        }
        now = new Date();
        hours = now.getHours();
        minutes = now.getMinutes();
        seconds = now.getSeconds();
        try {
            // Each hour adds 30 degrees and every two minutes one more; 3:45 gives 90 + 22 = 112.
            // Hours run 0 to 23, so afternoon angles pass 360 and wrap.
            drawRotatedBitmap(hourHand, canvas, clockWidth*3/4, clockHeight/2, (int) ((hours * 30) + (minutes / 2)));
            drawRotatedBitmap(minuteHand, canvas, clockWidth*3/4, clockHeight/2, (int) (minutes * 6));
            drawRotatedBitmap(secondHand, canvas, clockWidth*3/4, clockHeight/2, (int) (seconds * 6));
        }catch (Exception e){
        }
        postInvalidateDelayed(500);
        invalidate();
    }


    public void drawRotatedBitmap(Bitmap bitmap, Canvas canvas, float x, float y, int degrees){

        // Order matters: centre the bitmap on the origin, rotate there, then move to (x, y), so
        // the hand pivots on its own centre.
        matrix.postTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
        matrix.postRotate(degrees);
        matrix.postTranslate(x, y);

        canvas.drawBitmap(bitmap, matrix, paint);
        // The matrix is shared, so it is cleared for the next hand.
        matrix.reset();
    }

    public final void setFillStyle() {
        paint.setStyle(Paint.Style.FILL);
    }

}
