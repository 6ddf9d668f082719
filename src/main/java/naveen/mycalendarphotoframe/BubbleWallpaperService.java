package naveen.mycalendarphotoframe;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import app.ui.Bubble;

import java.util.ArrayList;
import java.util.Date;

/**
 * Only hands out engines; all drawing, loading and preference handling live in
 * BubbleWallpaperEngine.
 */
public class BubbleWallpaperService extends WallpaperService
{
	/**
	 * Holds the engine made by the latest onCreateEngine call; onDestroy drops it.
	 */
	public BubbleWallpaperEngine	engine;
	
	public BubbleWallpaperService(){
		super();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();		
	}
		
	@Override
	public Engine onCreateEngine() {
		System.out.println("Service: onCreateEngine");
		// Each call builds a fresh engine and overwrites the field, so only the latest engine is
		// reachable from here.
		engine = new BubbleWallpaperEngine();
		return engine;
	}
		
	@Override
	public void onDestroy() {
		engine = null;
		super.onDestroy();
	}

/**
 * An inner class, so it can call getResources and reach BubbleWallpaperService.this for the
 * default SharedPreferences.
 */
public class BubbleWallpaperEngine extends Engine implements GestureDetector.OnGestureListener, SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Only messages whose what is 0 do anything. Several callbacks replace this field, and
	 * drawFrame posts to whatever handler the field holds when it finishes a frame.
	 */
	public Handler		handler;
	/**
	 * Both are read from the locked canvas in onSurfaceCreated and passed to each new Bubble;
	 * loadBackground also stretches the background to surfaceHeight.
	 */
	public int			surfaceWidth;
	public int			surfaceHeight;
	
	public GestureDetector		gestureDetector;
	
	public boolean				soundEnabled;
	public boolean				flowerEnabled;
	
	/**
	 * Milliseconds between frames, because drawFrame passes it straight to
	 * sendEmptyMessageDelayed; the default "20" allows at most about 50 frames a second.
	 */
	public int					fallingSpeed;
	/**
	 * Caps how many bubbles are moved, drawn and touch-tested. The list itself can still grow to
	 * 101 entries, whatever this value is.
	 */
	public int					leafCount;
	/**
	 * True when the preference "leaf_moving_direction" is "0"; passed to Bubble.fall on each
	 * frame.
	 */
	public boolean 				leafMovingDirection;	
	

	/**
	 * Set only by onSurfaceChanged and 0 until then. loadBackground checks both for a positive
	 * value before scaling to them, and DateUpdateTask scales every layer to them.
	 */
	public int width,height;
	public Paint paint;
	
	/**
	 * A day of month is 1 to 31, so this start value never equals one; the first date check in
	 * drawCalendar always starts an update unless DateUpdateTask has already set it.
	 */
	public int lastDate=35;
	
	/**
	 * "0" to "17" choose a built-in background; an unmatched value longer than 8 characters is
	 * decoded as a file path.
	 */
	public String paperBackground;
	/**
	 * A leaf choice, "0" to "39", handed to loadLeafBitmaps.
	 */
	public String flowerBg;
	/**
	 * Decoded as an image file when it is longer than 2 characters; the defaults "3" and "0" are
	 * shorter, so they pick the built-in f4 image.
	 */
	public String cPath;
	
	/**
	 * Frame counter that wraps at 10000. onCreate starts it at -1, so the first frame sees 0, a
	 * multiple of 5, and adds a bubble at once.
	 */
	public int tick;
	/**
	 * Created in onCreate, appended to only in drawFrame, and emptied whenever the loop is
	 * restarted.
	 */
	public ArrayList<Bubble>	bubbles;
	public Bitmap				backgroundBitmap;
	public Bitmap				leafBitmap;
	public Bitmap				leafBitmapAlt;
	/**
	 * Recycled in loadLeafBitmaps and onSurfaceDestroyed; drawFrame hands the current reference to
	 * every third new bubble.
	 */
	public Bitmap				cpathBitmap;
	/**
	 * Position of the last onDown, -1 until the first touch; drawFrame passes it to flee for
	 * touched bubbles.
	 */
	public float					touchX;
	public float					touchY;
	
	/**
	 * These initializers run when the engine is constructed, so drawCalendar has a bitmap in each
	 * layer before DateUpdateTask replaces them; until then they are drawn at their decoded size.
	 */
	public Bitmap monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.ajan);
	public Bitmap monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.jan1);
	public Bitmap yearBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.year1);
	public Bitmap dayNumberBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.d1);
	public Bitmap weekdayBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.thu);
	public Bitmap nameBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.forunaveen);
	/**
	 * Counts drawCalendar calls and is reset every 150th call, when the date is checked.
	 */
	public  int frameCount=0;
	
	/**
	 * paperBackground set here is overwritten from preferences in onCreate before any background
	 * is loaded.
	 */
	public BubbleWallpaperEngine()
	{
		 paperBackground="9";
	 
		
		// A Handler built with no arguments binds to the Looper of the thread running this
		// constructor, and its messages are handled on that thread.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				
				if (msg.what == 0)
					drawFrame(BubbleWallpaperEngine.this);
			}
		};
	}
	
	// Advances the animation by one frame and schedules the next one.
	public static void drawFrame(BubbleWallpaperEngine engine)
	{
		// Wrapping keeps the modulo test below working on a bounded value; 10000 is a multiple of
		// 5, so the add rhythm does not skip at the wrap.
		engine.tick++;
		if (engine.tick >= 10000)
			engine.tick = 0;
		
		// With sizes 0 to 100 all passing the test, at most 101 bubbles are ever added until the
		// list is cleared.
		if ((engine.tick % 5 == 0) && (engine.bubbles.size() < 100 + 1))
		{
			Bubble bubble;
			// Traced by list size: 0 gives cpathBitmap, 1 leafBitmap, 2 leafBitmapAlt, 3
			// cpathBitmap, 4 leafBitmapAlt, 5 leafBitmap, so each bitmap gets a third of the
			// bubbles.
			int choice = engine.bubbles.size() % 3;
			if (choice == 0)
				bubble = new Bubble(engine.cpathBitmap, engine.surfaceHeight, engine.surfaceWidth);
			else if (engine.bubbles.size() % 2 == 0)
				bubble = new Bubble(engine.leafBitmapAlt, engine.surfaceHeight, engine.surfaceWidth);
			else
				bubble = new Bubble(engine.leafBitmap, engine.surfaceHeight, engine.surfaceWidth);
			engine.bubbles.add(bubble);
		}
		Canvas canvas = null;
		try{
		
		SurfaceHolder holder = engine.getSurfaceHolder();
		// lockCanvas returns null when there is no valid surface; drawCalendar then throws, the
		// unlock is skipped and the outer catch logs it.
		canvas = holder.lockCanvas();
		try{
	
		 // The calendar goes down first so the bubbles painted in the loop below appear on top of
		 // it.
		 engine.drawCalendar(canvas);		 	
		
		// Only the first leafCount bubbles are updated; with leafCount 50 and 101 bubbles, indices
		// 50 to 100 stay where they are and are not drawn.
		int totalLeaves = Math.min(engine.leafCount, engine.bubbles.size());
		for (int i = 0; i < totalLeaves; i++)
		{
			Bubble bubble = engine.bubbles.get(i);
			// touched is set only in onDown and is not reset here, so a bubble keeps fleeing once
			// marked.
			if (bubble.touched)
			{
				bubble.flee(engine.touchX, engine.touchY);
			}
			else
			{
				bubble.fall(engine.leafMovingDirection);
			}
			// When flowerEnabled is false the bubbles still move, so turning it back on shows them
			// at their current positions.
			if(engine.flowerEnabled)
			canvas.drawBitmap(bubble.bitmap, bubble.x, bubble.y, Bubble.paint);
		}
		
		}
		finally{
		// Posted even when drawing throws, such as on a recycled bitmap, so the surface is
		// never left locked.
		if (canvas != null) holder.unlockCanvasAndPost(canvas);
		}
		}
		catch(Exception e){ Log.w("BubbleWallpaper", "Frame not drawn", e); };
		// A failed frame is logged and the next one still comes. Only a null canvas, which means
		// there is no surface, stops the frames until a surface callback sends message 0 again.
		if (canvas != null) engine.handler.sendEmptyMessageDelayed(0, engine.fallingSpeed);
	}
	
	
	
	  /**
	   * Paints the background at the origin, then five layers at the same offset, each covering
	   * the one before where it is opaque. It also checks the date every 150 calls.
	   */
	  public final void drawCalendar(Canvas canvas)
	    {
	    	canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
			 // At the default 20 ms delay plus drawing time, 150 frames are a little over three
			 // seconds, so a new day shows up within a few seconds.
			 frameCount++;
			 if(frameCount==150)
		        {
				 frameCount=0;
				 Date date = new Date();
				 // getDate returns the day of the month, 1 to 31, in the default time zone;
				 // DateUpdateTask stores the same value in lastDate.
				 int currentDate=date.getDate();
				 if(lastDate != currentDate) startCalendarUpdate();
		        }
			 
			 // The offsets centre a background-sized layer on the surface. When the background is
			 // scaled to the surface, e.g. 1080x1920 on 1080x1920, both offsets are 0.
			 int backgroundHeight =backgroundBitmap.getHeight();
			 int backgroundWidth =backgroundBitmap.getWidth();
			 int centerX=width/2;
			 int centerY=height/2;
			
			 // Drawing order is month image, year, day number, weekday, name; later layers cover
			 // earlier ones.
			 canvas.drawBitmap(monthImage, centerX-backgroundWidth/2, centerY-backgroundHeight/2, paint);
		    	canvas.drawBitmap(yearBitmap, centerX-backgroundWidth/2, centerY-backgroundHeight/2, paint);
		    	canvas.drawBitmap(dayNumberBitmap, centerX-backgroundWidth/2, centerY-backgroundHeight/2, paint);
		    	canvas.drawBitmap(weekdayBitmap, centerX-backgroundWidth/2, centerY-backgroundHeight/2, paint);
			 canvas.drawBitmap(nameBitmap, centerX-backgroundWidth/2, centerY-backgroundHeight/2, paint);
		
	    }
	  
	  /**
	   * Each call starts a new DateUpdateTask. The task writes the layer fields, and drawCalendar
	   * draws whatever those fields hold when it runs.
	   */
	  public final void startCalendarUpdate(){
	    	DateUpdateTask task=new DateUpdateTask();
	    	 task.execute(new String[]{" "});
	    	
	    	}
	    
	    /**
	     * A raw AsyncTask: doInBackground does all the work and onPostExecute ignores its result.
	     */
	    public class DateUpdateTask extends AsyncTask{

			@Override
			public void onProgressUpdate(Object... values) {
				Log.d("ANDRO_ASYNC",((String[])values)[0]);						
			}
			@Override
			public void onPostExecute(Object result) {				
			}
			@Override
			public void onPreExecute() {
				
				super.onPreExecute();
			}
			/**
			 * Picks the month, day and weekday bitmaps for today, then scales all six layers to
			 * width by height. Any exception ends the work early and leaves the layers not yet
			 * reached unchanged.
			 */
			@Override
			public Object doInBackground(Object... params) {
				
				try{
				 Date date = new Date();
				 int monthDay = date.getDate();
				 int month = date.getMonth();
				 // Set before any decoding, so drawCalendar's check stops starting new tasks even
				 // if this one fails later.
				 lastDate=date.getDate();
				 
				                  // getMonth counts from 0, so 0 is January and 11 is December;
				                  // each branch decodes the matching month image and month bitmap.
				                  if(month==0)
				                  {
				                	monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.ajan);
						 	        monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.jan1);
						 	        monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
				                  }
				                  if(month==1){
				                		monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.afeb);
						 	        monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.feb1);
						 	        monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
					                  }
				                  
				                  if(month==2)
				                  {
				                	monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.amarch);
						 	        monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.mar1);
						 	        monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
				                  }
				                if(month==3)
				                  {
				                	monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.aapril);
						 	        monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.apr1);
						 	        monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
				                  }
				                  if(month==4)
				                  {
				                	monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.amay);
						 	        monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.may1);
						 	        monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
				                  }
				                  if(month==5)
				                  {
				                	  monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.ajune);
						 	        monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.jun1);
						 	       monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
				                  }
				                  if(month==6)
				                  {
				                	monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.ajuly);
						 	        monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.jul1);
						 	       monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
				                  }
				                  if(month==7)
			 	        {
			 	        	monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.aaug);
				 	        monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.aug1);
				 	       monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
			 	        }
				                  if(month==8)
				                  {
				                	monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.asept);
						 	        monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.sep1);
						 	       monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
				                  }
				                  if(month==9)
				                  {
				                	monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.aoct);
						 	        monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.oct1);
						 	       monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
				                  }
				                  if(month==10)
				                  {
				                	monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.anov);
						 	        monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.nov1);
						 	       monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
				                  }
				                  if(month==11)
				                  {
				                	monthImage=BitmapFactory.decodeResource(getResources(), R.drawable.adec);
						 	        monthBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.dec1);
						 	       monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
				                  }
				                
				                  // Shifts the 1-based day to 0-based; for the 15th, d is 14 and
				                  // d15 is chosen, so d1 to d31 match days 1 to 31.
				                  int d=monthDay-1;
				                  if(d==0)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d1);
				                  }
				                  if(d==1)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d2);
				                  }
				                  if(d==2)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d3);
				                  }
				                  if(d==3)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d4);
				                  }
				                  if(d==4)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d5);
				                  }
				                  if(d==5)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d6);
				                  }
				                  if(d==6)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d7);
				                  }
				                  if(d==7)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d8);
				                  }
				                  if(d==8)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d9);
				                  }
				                  if(d==9)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d10);
				                  }
				                  if(d==10)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d11);
				                  }
				                  if(d==11)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d12);
				                  }
				                  if(d==12)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d13);
				                  }
				                  if(d==13)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d14);
				                  }
				                  if(d==14)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d15);
				                  }
				                  if(d==15)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d16);
				                  }
				                  if(d==16)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d17);
				                  }
				                  if(d==17)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d18);
				                  }
				                  if(d==18)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d19);
				                  }
				                  if(d==19)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d20);
				                  }
				                  if(d==20)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d21);
				                  }
				                  if(d==21)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d22);
				                  }
				                  if(d==22)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d23);
				                  }
				                  if(d==23)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d24);
				                  }
				                  if(d==24)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d25);
				                  }
				                  if(d==25)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d26);
				                  }
				                  if(d==26)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d27);
				                  }
				                  if(d==27)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d28);
				                  }
				                  if(d==28)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d29);
				                  }
				                  if(d==29)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d30);
				                  }
				                  if(d==30)
				                  {
				                	dayNumberBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.d31);
				                  }
				                  // getDay returns 0 for Sunday through 6 for Saturday, so the
				                  // branch for 0 is the one that picks sun on Sundays.
				                  int day = date.getDay();
				                  if(day==1)
				                  {
				                	  weekdayBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.mon);
				                  }
				                  if(day==2)
				                  {
				                	  weekdayBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.tue);
				                  }
				                  if(day==3)
				                  {
				                	  weekdayBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.wed);
				                  }
				                  if(day==4)
				                  {
				                	  weekdayBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.thu);
				                  }
				                  if(day==5)
				                  {
				                	  weekdayBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.fri);
				                  }
				                  if(day==6)
				                  {
				                	  weekdayBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.sat);
				                  }
				                  if(day==7 || day==0)
				                  {
				                	  weekdayBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.sun);
				                  }
				                  if(day==8)
				                  {
				                	  weekdayBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.sun);
				                  }				
				                  // createScaledBitmap throws when width or height is 0, which
				                  // happens before onSurfaceChanged has run; the catch below then
				                  // swallows it. yearBitmap and nameBitmap are scaled from their
				                  // current state on every run.
				                  yearBitmap=Bitmap.createScaledBitmap(yearBitmap,width, height, true);
				                  monthBitmap=Bitmap.createScaledBitmap(monthBitmap,width, height, true);
				                  dayNumberBitmap=Bitmap.createScaledBitmap(dayNumberBitmap,width, height, true);
				                  weekdayBitmap=Bitmap.createScaledBitmap(weekdayBitmap,width, height, true);
				                  monthImage=Bitmap.createScaledBitmap(monthImage,width, height, true);
				                  nameBitmap=Bitmap.createScaledBitmap(nameBitmap,width, height, true);
				}
				catch(Exception e){};
				
					return null;		
			}
	    	
	    }

	/**
	 * Releases the old background, decodes the chosen one, stretches it to surfaceHeight and then,
	 * once the surface size is known, to width by height.
	 */
	public final void loadBackground(String paper)
	{
		// The old bitmap is released before the new one is decoded, so both are never held at the
		// same time.
		if(backgroundBitmap!=null &&!backgroundBitmap.isRecycled()) 
		{
		  System.out.println("Bitmap will be recycled!");
		   backgroundBitmap.recycle();
		   backgroundBitmap = null;		  
		  }
		
		Bitmap temp=null;
		 // Values "0" to "17" map to n1 to n18, the resource number being the value plus one; "9"
		 // gives n10.
		 if(paper.equals("0"))
	    {		
			  temp = BitmapFactory.decodeResource(getResources(), R.drawable.n1);		
		}
	    else if(paper.equals("1"))
	    {		
			  temp = BitmapFactory.decodeResource(getResources(), R.drawable.n2);			
	    }
	    else if(paper.equals("2"))
	    {	
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n3);
	    }
	    else if(paper.equals("3"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n4);
	    }
	    else if(paper.equals("4"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n5);
	    }
	    else if(paper.equals("5"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n6);
	    }
	    else if(paper.equals("6"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n7);
	    }
	    else if(paper.equals("7"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n8);
	    }
	    else if(paper.equals("8"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n9);
	    }
	    else if(paper.equals("9"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n10);
	    }
	    else if(paper.equals("10"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n11);
	    }
	    else if(paper.equals("11"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n12);
	    }
	    else if(paper.equals("12"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n13);
	    }
	    else if(paper.equals("13"))
	    {		
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n14);
	    }
	    else if(paper.equals("14"))
	    {	
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n15);
	    }
	    else if(paper.equals("15"))
	    { 
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n16);
	    }
	    else if(paper.equals("16"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n17);
	    }
	    else if(paper.equals("17"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.n18);
	    }

	    else 		
	    {
	    // any other long value is taken as a file path
	    if(paper.length()>8)
	    {
	    	temp = BitmapFactory.decodeFile(paper); 	
	    }
	        }
	     // An unmatched value of 8 characters or fewer, or a file that fails to decode, falls back
	     // to the default background, since the old one has already been recycled and nulled.
	     if(temp==null) temp = BitmapFactory.decodeResource(getResources(), R.drawable.n1);
	     // surfaceHeight must be set first, as onSurfaceCreated does just before calling here. For
	     // example, a 720x1280 image on a 1080x1920 surface becomes 720x1920 at this step, then
	     // 1080x1920 below.
	     backgroundBitmap = Bitmap.createScaledBitmap(temp, temp.getWidth(), surfaceHeight,true);
	    try{
	    if(width>0 && height>0){
	    // Rescales to exactly the surface size once onSurfaceChanged has set width and height.
	    backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, width, height, true);
	    }
	    }
	    catch(Exception e){}
      }
	
	// Loads the leaf bitmap for the given choice and the custom-path bitmap from cPath.
	public final void loadLeafBitmaps(String leaf)
	{
	
	    // Releases the custom bitmap first; it is always replaced below, from the file, from f4 or
	    // from the leaf choice.
	    if(cpathBitmap!=null &&!cpathBitmap.isRecycled()) 
		  {
		   System.out.println("Bitmap will be recycled!");
		   cpathBitmap.recycle();
		   cpathBitmap = null;		  
		  }

	    Bitmap temp= null;
		 // Values "0" to "39" map to p1 to p40, the resource number being the value plus one; "3"
		 // gives p4.
		 if(leaf.equals("0"))
	    {		
			  temp = BitmapFactory.decodeResource(getResources(), R.drawable.p1);		
		}
	    else if(leaf.equals("1"))
	    {		
			  temp = BitmapFactory.decodeResource(getResources(), R.drawable.p2);			
	    }
	    else if(leaf.equals("2"))
	    {	
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p3);
	    }
	    else if(leaf.equals("3"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p4);
	    }
	    else if(leaf.equals("4"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p5);
	    }
	    else if(leaf.equals("5"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p6);
	    }
	    else if(leaf.equals("6"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p7);
	    }
	    else if(leaf.equals("7"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p8);
	    }
	    else if(leaf.equals("8"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p9);
	    }
	    else if(leaf.equals("9"))
	    {  
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p10);
	    }
	    else if(leaf.equals("10"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p11);
	    }
	    else if(leaf.equals("11"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p12);
	    }
	    else if(leaf.equals("12"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p13);
	    }
	    else if(leaf.equals("13"))
	    {		
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p14);
	    }
	    else if(leaf.equals("14"))
	    {	
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p15);
	    }
	    else if(leaf.equals("15"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p16);
	    }
	    else if(leaf.equals("16"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p17);
	    }
	    else if(leaf.equals("17"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p18);
	    }
	    else if(leaf.equals("18"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p19);
	    }
	    else if(leaf.equals("19"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p20);
	    }
	    else if(leaf.equals("20"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p21);
	    }
	    else if(leaf.equals("21"))
	    {	
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p22);
	    }
	    else if(leaf.equals("22"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p23);
	    }
	    else if(leaf.equals("23"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p24);
	    }
	    else if(leaf.equals("24"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p25);
	    }
	    else if(leaf.equals("25"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p26);
	    }
	    else if(leaf.equals("26"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p27);
	    }
	    else if(leaf.equals("27"))
	    {	
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p28);
	    }
	    else if(leaf.equals("28"))
	    {  
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p29);
	    }
	    else if(leaf.equals("29"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p30);
	    }
	    
	    // This starts a new chain rather than continuing the one above; since the tested strings
	    // all differ, at most one branch in either chain matches.
	    if(leaf.equals("30"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p31);
	    }
	    else if(leaf.equals("31"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p32);
	    }
	    else if(leaf.equals("32"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p33);
	    }
	    else if(leaf.equals("33"))
	    {	
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p34);
	    }
	    else if(leaf.equals("34"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p35);
	    }
	    else if(leaf.equals("35"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p36);
	    }
	    else if(leaf.equals("36"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p37);
	    }
	    else if(leaf.equals("37"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p38);
	    }
	    else if(leaf.equals("38"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p39);
	    }
	    else if(leaf.equals("39"))
	    {
	    	temp = BitmapFactory.decodeResource(getResources(), R.drawable.p40);
	    }

	    
	    	try{
	    // A file image is halved in each direction, so an 800x600 file gives a 400x300 bitmap.
	    if(cPath.length()>2)
	    {		
	    	Bitmap icon=BitmapFactory.decodeFile(cPath); 	
	    	cpathBitmap = Bitmap.createScaledBitmap(icon, icon.getWidth()/2, icon.getHeight()/2,true);
	    }
	    else
	    {
	    	cpathBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.f4); 
	    }
	    	}catch(Exception e)
	        {
	    	
	    	     // Fallback when the file cannot be read: cpathBitmap becomes a copy of the
	    	     // selected leaf choice. If that choice was not matched, temp is null, and this
	    	     // throws out of loadLeafBitmaps; all shown callers wrap the call in a try.
	    	     cpathBitmap = Bitmap.createScaledBitmap(temp, temp.getWidth(), temp.getHeight(),true);
	            }
	    
	    try{
	 	   // leafBitmap becomes a copy of the chosen resource; when no choice matched, temp is
	 	   // null, the call throws, and leafBitmap keeps its previous bitmap.
	 	   leafBitmap = Bitmap.createScaledBitmap(temp, temp.getWidth(),temp.getHeight(),true);
	 	  }
	 	  catch(Exception e)
	 	  {
	 		 
	 	  }
	}

	//Surface Callbacks
	@Override
	public void onCreate(SurfaceHolder surfaceHolder)
	{		
		// Sets up the bubble list, default bitmaps, paint, touch handling and settings from
		// preferences. It does not start the frame loop; the surface callbacks do that.
		super.onCreate(surfaceHolder);
		System.out.println("Engine: onCreate");
		
		// drawFrame and onDown both read this list, so neither may run before this line.
		bubbles = new ArrayList<Bubble>();
		
		// Leaf bitmaps are set before any surface exists, so drawFrame has something to draw even
		// before loadLeafBitmaps runs.
		leafBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p4);
		leafBitmapAlt = BitmapFactory.decodeResource(getResources(), R.drawable.f50);
		try{
		// p12 is a placeholder here; loadLeafBitmaps replaces it once the surface exists.
		cpathBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.p12);
		}catch(Exception e){};
	   paint = new Paint();
		paint.setAntiAlias(true);
		// Starts below zero so the first drawFrame brings tick to 0.
		tick = -1;		
		gestureDetector = new GestureDetector(this);
		touchX =-1;
		touchY = -1;
		
		// Registered here and unregistered in onDestroy, so onSharedPreferenceChanged fires only
		// while the engine lives.
		SharedPreferences readPreferences = PreferenceManager.getDefaultSharedPreferences(BubbleWallpaperService.this);
		readPreferences.registerOnSharedPreferenceChangeListener(this);
		
		String falling_speed = readPreferences.getString("leaf_falling_speed", "20");
		String leaf_count = readPreferences.getString("leaf_number", "50");
		// Both stored values must be decimal integer strings, as parseInt requires.
		fallingSpeed = Integer.parseInt(falling_speed);		
		leafCount = Integer.parseInt(leaf_count);	
		paperBackground = readPreferences.getString("paper_background", "0");
		flowerBg = readPreferences.getString("flowerbg","3");
		
	    String direction = readPreferences.getString("leaf_moving_direction", "0");
	    // Default "3" here and "0" in the later reads are both shorter than 3 characters, so
	    // either way loadLeafBitmaps uses f4.
	    cPath=readPreferences.getString("cpath","3");
	    if(direction.equals("0")) leafMovingDirection = true;
		else leafMovingDirection = false;
	    
	    String sound = readPreferences.getString("sound", "1");
	    // "0" means on for both sound and flower, so the defaults leave sound off and the bubbles
	    // drawn.
	    if(sound.equals("0")) soundEnabled = true;
		else soundEnabled = false;
	    
	    String flower = readPreferences.getString("flower", "0");
	    if(flower.equals("0")) flowerEnabled = true;
		else flowerEnabled = false;

		// Without this the engine gets no touch events, and onTouchEvent never feeds the gesture
		// detector.
		setTouchEventsEnabled(true);
		
		// width and height are still 0 here, so the task stops at its first scaling call after
		// choosing the month; the full update comes from the call in onSurfaceChanged.
		startCalendarUpdate();
	}
	
	@Override
	public void onDestroy()
	{
		System.out.println("Engine: onDestroy");
		// Removing pending message 0 stops the frame chain, since each frame is queued by the one
		// before it.
		handler.removeMessages(0);
		PreferenceManager.getDefaultSharedPreferences(BubbleWallpaperService.this).unregisterOnSharedPreferenceChangeListener(this);
	    
	    super.onDestroy();
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		// Only logs; the offsets do not affect drawing.
		System.out.println("xPixelOffset: " + xPixelOffset + ", yPixelOffset: " + yPixelOffset);
		
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder)
	{
		super.onSurfaceCreated(holder);
		System.out.println("Engine: onSurfaceCreate");
		
		try{		
		// The canvas is locked only to learn the surface size; nothing is drawn on it here.
		Canvas canvas = holder.lockCanvas();		 
		try{
		surfaceHeight = canvas.getHeight();
		surfaceWidth = canvas.getWidth();
		System.out.println("Width = " + surfaceWidth + ", Height = " + surfaceHeight);
		// Must follow the two assignments above, because loadBackground stretches to
		// surfaceHeight.
		loadBackground(paperBackground);
		
	
		startCalendarUpdate();
	
		try{
			
			loadLeafBitmaps(flowerBg);	
			
			// Pending frames are removed from the old handler before it is replaced, so the old
			// chain ends and only the new handler drives drawFrame.
			handler.removeMessages(0);
			
			// Cleared together with the restart, so no bubble keeps a bitmap released by
			// loadLeafBitmaps.
			bubbles.clear();

			// Same behaviour as the constructor's handler; the new instance takes over the frame
			// chain from the sendEmptyMessage call below.
			handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					
					if (msg.what == 0)
						drawFrame(BubbleWallpaperEngine.this);
				}
			};
			
			handler.sendEmptyMessage(0);
		
		}
		catch(Exception e){};
		}
		finally{
		// Released even when loading throws, so the surface is never left locked.
		if (canvas != null) holder.unlockCanvasAndPost(canvas);
		}
		handler.sendEmptyMessage(0);
		}
		
		catch(Exception e)
		{
		Log.w("BubbleWallpaper", "Surface not set up", e);
		}
	}
	
	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		super.onSurfaceChanged(holder, format, w, h);		
		// Stored before anything else here, because loadBackground and DateUpdateTask scale to
		// these fields.
		width=w;
		height=h;
		    
		try{
		      // When backgroundBitmap is null or recycled, as after onSurfaceDestroyed, the call
		      // throws and the background is left as it is.
		      backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, w, h, true);
		     }catch (Exception e){}
		try{

			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BubbleWallpaperService.this);
			
		  	 flowerBg = pref.getString("flowerbg","3");
		  	 cPath=pref.getString("cpath","0");
			loadLeafBitmaps(flowerBg);
		  	  // The first calendar update that runs with a known surface size, so every layer gets
		  	  // scaled.
		  	  startCalendarUpdate();
			handler.removeMessages(0);
		
			bubbles.clear();
			
		
			 handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					
					// Unlike the other handlers, this one wraps drawFrame in a try, so an
					// exception in drawFrame does not reach the Looper.
					if (msg.what == 0)
					try{
						drawFrame(BubbleWallpaperEngine.this);
					}
					catch(Exception e){};
				}
			};
			
			handler.sendEmptyMessage(0);
						
		}
		catch(Exception e ){
			
		}
	}
	
	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder)
	{
		System.out.println("Engine: onSurfaceDestroyed");
		
		// Frames are stopped before the bitmaps are released, so drawFrame does not draw them once
		// recycled; onSurfaceCreated loads a new background.
		handler.removeMessages(0);
				
		if (backgroundBitmap != null)
		{			
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		
		if (cpathBitmap != null)
		{			
			cpathBitmap.recycle();
			cpathBitmap = null;
		}
		
		super.onSurfaceDestroyed(holder);
	}
	
	
	//Gesture callbacks
	@Override
	public boolean onDown(MotionEvent e)
	{
		// Marks a bubble as touched when its centre lies within 80 px of the touch on both axes, a
		// square rather than a circle. Example: a 40x40 bitmap at (100,200) has its centre at
		// (120,220); a touch at (180,250) is 60 and 30 away, so it is marked.
		touchX = e.getX();
		touchY = e.getY();
		
		int totalLeaves = Math.min(leafCount, bubbles.size());
		for (int i = 0; i < totalLeaves; i++)
		{
			Bubble bubble = bubbles.get(i);
			float centerX = bubble.x + bubble.bitmap.getWidth() / 2f;
			float centerY = bubble.y + bubble.bitmap.getHeight() / 2f;
			
			if (!bubble.touched)
				if ((Math.abs(centerX - touchX) <= 80) && (Math.abs(centerY - touchY) <= 80))
					if (centerX != touchX)
					{
						bubble.touched = true;					
					}
		}
		
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{	
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{	
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{	
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{	
		return false;
	}

	@Override
	public void onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		// Every event goes to the detector, but onDown is the only gesture callback that changes
		// state.
		gestureDetector.onTouchEvent(event);
	}
	
	
	//Preferences change callbacks
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{					
		// The tested keys all differ, so at most one branch runs; after the chain, every change,
		// matched or not, restarts the animation below.
		if (key.equals("leaf_falling_speed"))
		{
			String speed = sharedPreferences.getString(key, "20");
			// Takes effect on the next reposted frame, since drawFrame reads fallingSpeed each
			// time it schedules.
			fallingSpeed = Integer.parseInt(speed);
		}
		else if (key.equals("leaf_number"))
		{
			String leaf_count = sharedPreferences.getString(key, "50");
			leafCount = Integer.parseInt(leaf_count);
		}
		else if (key.equals("leaf_moving_direction"))
		{
			String direction = sharedPreferences.getString(key, "0");
			if(direction.equals("0")) leafMovingDirection = true;
			else leafMovingDirection = false;
		}
		
		else if (key.equals("sound"))
		{
			// The default here is "0" while onCreate uses "1", so when the key is missing this
			// path turns sound on and onCreate turns it off.
			String sound = sharedPreferences.getString(key, "0");
			if(sound.equals("0")) soundEnabled = true;
			else soundEnabled = false;
			
		}
		else if (key.equals("flower"))
		{
			String flower = sharedPreferences.getString(key, "0");
			if(flower.equals("0")) flowerEnabled = true;
			else flowerEnabled = false;
		}else if (key.equals("paper_background"))
		{
			paperBackground=sharedPreferences.getString(key, "0");
			// Loads the new background at once, using the surface sizes already stored.
			loadBackground(paperBackground);
		}
		
		else if (key.equals("cpath"))
		{
			// Overwritten a few lines below by a second read of the same key with default "0".
			cPath=sharedPreferences.getString(key, "3");
		}
		else if (key.equals("new"))
		{
			sharedPreferences.getInt(key, 0);
		
		}
		
		// Runs for every key, so any change also refreshes the calendar layers.
		startCalendarUpdate();
			 try{
			  flowerBg = sharedPreferences.getString("flowerbg","3"); 
			  cPath=sharedPreferences.getString("cpath","0"); 
			loadLeafBitmaps(flowerBg);
			handler.removeMessages(0);
		
			// A change to any setting empties the list, so the bubbles start again from none on
			// the next frames.
			bubbles.clear();
			
		
			 handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					
					if (msg.what == 0)
						drawFrame(BubbleWallpaperEngine.this);
				}
			};
			
			handler.sendEmptyMessage(0);
			 }
			 
			catch(Exception e ){ };
    }

	
}
}
