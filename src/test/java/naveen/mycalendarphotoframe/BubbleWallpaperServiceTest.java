/*
 * Robolectric tests of the bubble wallpaper engine. Each test runs against a fake surface holder
 * that counts canvas locks and posts and keeps only the latest canvas. Setup places the holder
 * inside the engine and goes through create, surface created and surface changed at 480 by 800. It
 * then waits for background date work. Frames are driven by advancing the main looper 20 ms per
 * frame, and drawing is checked through the shadow descriptions that record which drawables or
 * files were drawn.
 */
package naveen.mycalendarphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.android.internal.view.BaseSurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import app.ui.Bubble;

@RunWith(RobolectricTestRunner.class)
public class BubbleWallpaperServiceTest {

    static final int W = 480, H = 800;

    /** The device's surface, which the host gives: each lock hands out a canvas on a new bitmap. */
    static class TestSurfaceHolder extends BaseSurfaceHolder {
        Canvas canvas;
        int locks, posts;
        @Override public boolean isCreating() { return false; }
        @Override public void setKeepScreenOn(boolean screenOn) {}
        @Override public void onUpdateSurface() {}
        @Override public void onRelayoutContainer() {}
        @Override public boolean onAllowLockCanvas() { return true; }
        @Override public Canvas lockCanvas() {
            locks++;
            canvas = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
            return canvas;
        }
        @Override public void unlockCanvasAndPost(Canvas canvas) { posts++; }
    }

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    BubbleWallpaperService service;
    BubbleWallpaperService.BubbleWallpaperEngine engine;
    TestSurfaceHolder holder = new TestSurfaceHolder();
    SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        service = Robolectric.setupService(BubbleWallpaperService.class);
        engine = (BubbleWallpaperService.BubbleWallpaperEngine) service.onCreateEngine();
        // The engine's own holder field is replaced by reflection, so the engine draws on this
        // test holder and not on one from the system.
        Field field = android.service.wallpaper.WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        field.setAccessible(true);
        field.set(engine, holder);
        // The order follows a real engine's lifecycle. The size given in onSurfaceChanged is what
        // the engine scales its images to.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
        waitForDateTasks();
    }

    /**
     * The runnable queued on the serial executor runs only after every task queued before it. Once
     * the latch opens, idling the main looper delivers the results those tasks posted back.
     */
    static void waitForDateTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void frames(int count) {
        // Each frame counts as 20 ms of looper time, so frames(20) advances the clock by 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * count));
    }

    static String describe(Bitmap bitmap) {
        return shadowOf(bitmap).getDescription();
    }

    // A bubble that the next frame can't take out of the surface, sideways or by falling.
    Bubble bubbleWithin(float top, float margin) {
        for (int frame = 0; frame < 1000; frame++) {
            for (Bubble bubble : engine.bubbles) {
                if (bubble.y >= top && bubble.y < H / 2 && bubble.x > margin && bubble.x < W - margin - bubble.bitmap.getWidth()) return bubble;
            }
            frames(1);
        }
        throw new AssertionError("no bubble within the surface");
    }

    @Test
    public void framesDrawTheBackgroundAndFallingBubbles() {
        frames(20);
        assertTrue(engine.bubbles.size() >= 2);
        Bubble bubble = bubbleWithin(-H, 2);
        float y = bubble.y;
        frames(1);
        assertTrue(bubble.y > y);
        String drawn = shadowOf(holder.canvas).getDescription();
        // The canvas description names drawable/n1 and drawable/f4, so both were drawn on the
        // latest frame.
        assertTrue(drawn, drawn.contains("drawable/n1"));
        assertTrue(drawn, drawn.contains("drawable/f4"));

        // After the surface is destroyed and the engine is destroyed, 20 more frames of time must
        // not post another canvas.
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        int posts = holder.posts;
        frames(20);
        assertEquals(posts, holder.posts);
    }

    @Test
    public void overlaysShowToday() {
        // Calendar.MONTH starts at 0, so it is read at index MONTH + 1. Index 0 is never reached,
        // and for example March, which is 2, reads "amarch".
        String[] months = {"adec", "ajan", "afeb", "amarch", "aapril", "amay", "ajune", "ajuly", "aaug", "asept", "aoct", "anov", "adec"};
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so index 0 is never read.
        String[] weekdays = {"", "sun", "mon", "tue", "wed", "thu", "fri", "sat"};
        Calendar today = Calendar.getInstance();
        assertTrue(describe(engine.monthImage).contains("drawable/" + months[today.get(Calendar.MONTH) + 1] + " "));
        // The trailing space in each match keeps "d1 " from also matching "d12".
        assertTrue(describe(engine.dayNumberBitmap).contains("drawable/d" + today.get(Calendar.DAY_OF_MONTH) + " "));
        assertTrue(describe(engine.weekdayBitmap).contains("drawable/" + weekdays[today.get(Calendar.DAY_OF_WEEK)] + " "));
        // The month overlay is scaled to the surface width and the weekday overlay to the surface
        // height.
        assertEquals(W, engine.monthImage.getWidth());
        assertEquals(H, engine.weekdayBitmap.getHeight());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), engine.lastDate);
    }

    @Test
    public void aFailedFrameReleasesTheSurfaceAndTheNextFrameRuns() {
        Bitmap background = engine.backgroundBitmap;
        // With no background the frame fails partway through. Locks still equal posts, which shows
        // the locked canvas was posted in any case.
        engine.backgroundBitmap = null;
        frames(3);
        assertEquals(holder.locks, holder.posts);
        engine.backgroundBitmap = background;
        int posts = holder.posts;
        frames(3);
        assertTrue(holder.posts > posts);
    }

    @Test
    public void touchedBubblesFleeFromTheTouch() {
        Bubble bubble = bubbleWithin(100, 30);
        float x = bubble.x + bubble.bitmap.getWidth() / 2f, y = bubble.y + bubble.bitmap.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The touch is 30 pixels right of and 30 below the bubble's centre, so fleeing must move
        // the bubble up and to the left.
        float touchX = x + 30, touchY = y + 30;
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, touchX, touchY, 0));
        assertTrue(bubble.touched);
        float distance = (float) Math.hypot(x - touchX, y - touchY);
        frames(1);
        float moved = (float) Math.hypot(bubble.x + bubble.bitmap.getWidth() / 2f - touchX, bubble.y + bubble.bitmap.getHeight() / 2f - touchY);
        assertTrue(moved > distance);
        // Here x - width / 2 is the bubble's starting left edge, and y - height / 2 its starting
        // top edge.
        assertTrue(bubble.x < x - bubble.bitmap.getWidth() / 2f);
        assertTrue(bubble.y < y - bubble.bitmap.getHeight() / 2f);
    }

    @Test
    public void preferenceChangesApplyLive() throws Exception {
        // commit writes synchronously, so the engine sees the new leaf number before the frames
        // run.
        prefs.edit().putString("leaf_number", "2").commit();
        frames(30);
        assertEquals(2, engine.leafCount);
        assertTrue(engine.bubbles.size() > 2);
        // With a leaf count of 2, the bubble at index 2 lies past the count and must keep its y.
        Bubble frozen = engine.bubbles.get(2);
        float y = frozen.y;
        frames(1);
        assertEquals(y, frozen.y, 0f);

        File image = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.edit().putString("paper_background", image.getPath()).commit();
        // The 64 by 32 photo becomes the background, scaled to the surface width.
        assertEquals(W, engine.backgroundBitmap.getWidth());
        assertTrue(describe(engine.backgroundBitmap), describe(engine.backgroundBitmap).contains(image.getPath()));

        prefs.edit().putString("cpath", image.getPath()).commit();
        // The image under cpath comes back at half of 64 by 32.
        assertEquals(32, engine.cpathBitmap.getWidth());
        assertEquals(16, engine.cpathBitmap.getHeight());

        // Decoding a missing file now fails, and the background falls back to drawable/n1.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        prefs.edit().putString("paper_background", new File(folder.getRoot(), "gone.png").getPath()).commit();
        assertTrue(describe(engine.backgroundBitmap).contains("drawable/n1"));
        engine.onSurfaceDestroyed(holder);
        // Recreating the surface must post every canvas it locks.
        engine.onSurfaceCreated(holder);
        assertEquals(holder.locks, holder.posts);
        frames(1);
        assertTrue(shadowOf(holder.canvas).getDescription().contains("drawable/n1"));

        // A flower value of "1" turns the flower off, so drawable/f4 is no longer drawn.
        prefs.edit().putString("flower", "1").commit();
        frames(10);
        assertFalse(engine.flowerEnabled);
        assertFalse(shadowOf(holder.canvas).getDescription().contains("drawable/f4"));
    }

    @Test
    public void speedDirectionAndBubbleChoiceFollowTheirPreferences() {
        // A flowerbg of "35" selects drawable/p36. A moving direction of "1" drifts the bubbles
        // left.
        prefs.edit().putString("leaf_falling_speed", "40").putString("leaf_moving_direction", "1")
                .putString("flowerbg", "35").commit();
        assertTrue(describe(engine.leafBitmap).contains("drawable/p36 "));
        frames(10);
        int posts = holder.posts;
        frames(20);
        // At a falling speed of "40" the engine posts at most 11 times in 400 ms, about 36 ms or
        // more between posts.
        assertTrue(holder.posts - posts <= 11);
        Bubble bubble = bubbleWithin(-H, 4);
        float x = bubble.x;
        frames(2);
        assertTrue(bubble.x < x);
    }
}
