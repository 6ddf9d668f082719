/*
 * A bubble for a surface of fixed size: each call moves it by one frame. fall moves it down by a
 * fixed speed and sideways by a fixed drift. flee pushes it away from a touch point at three times
 * that speed. When a move leaves the surface, the bubble is placed back near the top, and flee
 * also clears touched.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.util.Random;

/**
 * One bubble of the live wallpaper: it falls and drifts sideways, or flees from a touch, within
 * the surface it was made for.
 */
public class Bubble {

    /**
     * Static, so every bubble shares this one anti-aliased Paint.
     */
    public static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final Random random = new Random();

    public Bitmap bitmap;
    public float x;
    public float y;
    public boolean touched;

    private final int surfaceHeight;
    private final int surfaceWidth;
    // Pixels per frame, down and sideways.
    private final float speed;
    private final float drift;

    public Bubble(Bitmap bitmap, int surfaceHeight, int surfaceWidth) {
        this.bitmap = bitmap;
        this.surfaceHeight = surfaceHeight;
        this.surfaceWidth = surfaceWidth;
        // Speed falls in [2, 6) and drift in [0, 2), chosen once for each bubble and kept when it
        // restarts at the top.
        speed = 2 + random.nextFloat() * 4;
        drift = random.nextFloat() * 2;
        startAtTop();
    }

    // A place within the surface's width, at or above the top.
    private void startAtTop() {
        x = random.nextFloat() * surfaceWidth;
        // The start sits up to a quarter of the height above the top, for example between -200 and
        // 0 when the height is 800, so bubbles enter one after another.
        y = -random.nextFloat() * surfaceHeight / 4;
    }

    /** One frame of falling; direction true drifts to the right, false to the left. */
    public void fall(boolean direction) {
        y += speed;
        x += direction ? drift : -drift;
        // There is no test against the top edge, because a falling bubble starts at or above it.
        if (y > surfaceHeight || x + bitmap.getWidth() < 0 || x > surfaceWidth) {
            startAtTop();
        }
    }

    /** One frame of moving straight away from the touch point; once out, it falls again from the top. */
    public void flee(float touchX, float touchY) {
        // This is the vector from the touch to the bitmap's centre, not to its top-left corner.
        float dx = x + bitmap.getWidth() / 2f - touchX;
        float dy = y + bitmap.getHeight() / 2f - touchY;
        float distance = (float) Math.hypot(dx, dy);
        // At zero distance there is no direction to move in, and dividing by zero would give NaN
        // coordinates, so the bubble stays where it is.
        if (distance > 0) {
            // The vector is divided down to unit length, so a bubble with speed 4 moves 12 pixels
            // a frame whatever its distance from the touch.
            x += dx / distance * speed * 3;
            y += dy / distance * speed * 3;
        }
        if (y > surfaceHeight || y + bitmap.getHeight() < 0 || x + bitmap.getWidth() < 0 || x > surfaceWidth) {
            touched = false;
            startAtTop();
        }
    }
}
