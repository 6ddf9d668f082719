/*
 * Draws an analog clock from bitmap resources, with a face plus hour, minute and second hands
 * rotated about one shared centre. The first onDraw call loads and scales the bitmaps. Every call
 * then reads the current time, draws the face and hands, and schedules the next frame.
 * drawRotatedBitmap builds each hand's transform in the shared matrix and resets it after drawing.
 */
package com.example.foru.shutter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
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
        this.context = context;
    }

    public ClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {

        int minutes;
        int hours;
        int seconds;
        if (!initialized) {
            // The clock centre sits at three quarters of the width and half of this third, so on a
            // 900-pixel-tall view it lies 150 pixels down.
            clockHeight = getHeight()/3;
            clockWidth = getWidth();
            padding = 50;

            paint = new Paint();

            // This is set before decoding, so a decode that throws is not retried on later frames.
            initialized = true;
            try {
                minuteHand = BitmapFactory.decodeResource(this.getResources(), R.drawable.mmm1);
                hourHand = BitmapFactory.decodeResource(this.getResources(), R.drawable.hhh1);
                secondHand = BitmapFactory.decodeResource(this.getResources(), R.drawable.sss1);
                faceBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.c1);
                // Each bitmap shrinks to two thirds with integer maths, so a 300-pixel-wide hand
                // becomes 200.
                minuteHand = Bitmap.createScaledBitmap(minuteHand, minuteHand.getWidth() * 2 / 3, minuteHand.getHeight() * 2 / 3, true);
                hourHand = Bitmap.createScaledBitmap(hourHand, hourHand.getWidth() * 2 / 3, hourHand.getHeight() * 2 / 3, true);
                secondHand = Bitmap.createScaledBitmap(secondHand, secondHand.getWidth() * 2 / 3, secondHand.getHeight() * 2 / 3, true);
                faceBitmap = Bitmap.createScaledBitmap(faceBitmap, faceBitmap.getWidth() * 2 / 3, faceBitmap.getHeight() * 2 / 3, true);
            } catch (Exception e) {
            }
        }

        canvas.drawColor(Color.TRANSPARENT);
        setFillStyle();
        try {
            canvas.drawBitmap(faceBitmap, clockWidth*3/4 - (faceBitmap.getWidth() / 2), clockHeight/2 - (faceBitmap.getHeight() / 2), paint);
        }catch (Exception e){
        }
        now = new Date();
        hours = now.getHours();
        minutes = now.getMinutes();
        seconds = now.getSeconds();
        try {
            // The hour hand turns 30 degrees per hour plus half a degree per minute, so 15:45
            // gives 450 + 22 = 472, which is the same as 112 degrees.
            drawRotatedBitmap(hourHand, canvas, clockWidth*3/4, clockHeight/2, (hours * 30) + (minutes / 2));
            drawRotatedBitmap(minuteHand, canvas, clockWidth*3/4, clockHeight/2, minutes * 6);
            drawRotatedBitmap(secondHand, canvas, clockWidth*3/4, clockHeight/2, seconds * 6);
        }catch (Exception e){
        }
        // The next frame is scheduled 500 ms later, so the second hand updates about twice a
        // second.
        postInvalidateDelayed(500);
        invalidate();
    }


    public void drawRotatedBitmap(Bitmap bitmap, Canvas canvas, float x, float y, int degrees){

        // The bitmap's centre moves to the origin, rotates there, then moves to (x, y), so each
        // hand spins about its own middle.
        matrix.postTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
        matrix.postRotate(degrees);
        matrix.postTranslate(x, y);

        canvas.drawBitmap(bitmap, matrix, paint);
        // Resetting returns the shared matrix to identity before the next hand is drawn.
        matrix.reset();
    }

    public final void setFillStyle() {
        paint.setStyle(Paint.Style.FILL);
    }

}
