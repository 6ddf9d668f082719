/*
 * Receives battery broadcasts for the shutter activity and updates its percentage label and
 * battery icon background. While charging, the icon shows an animation; otherwise one of five
 * level images is picked by percentage band. The full and not-charging statuses are only consulted
 * when the computed percentage exceeds 100. Any exception raised during the icon update is shown
 * as a long toast instead of propagating.
 */
package app.calendar.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.widget.Toast;

import naveen.mycalendarphotoframe.R;
import naveen.mycalendarphotoframe.ShutterActivity;

public class BatteryReceiver extends BroadcastReceiver {

    public final ShutterActivity activity;
    /**
     * Creates a BatteryReceiver
     * @param activity: owning activity
     */
    public BatteryReceiver(ShutterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to 1, so a missing scale cannot cause division by zero.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
        // Integer percentage with truncation: level 57 of scale 100 gives 57, level 3 of scale 4
        // gives 75.
        int levelPercent = (level * 100) / scale;

        this.activity.batteryText.setText(String.valueOf(levelPercent)+"%");
        try {
            // The charging check comes before any level band, so while charging the level images
            // are never used.
            if(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING){
                //charging animation
                this.activity.batteryIcon.setBackgroundResource(R.drawable.progress_animation02);
                // The view with id status inside overlayLayout must have an AnimationDrawable
                // background; otherwise the cast throws and the catch below shows the error.
                this.activity.chargingAnimation = (AnimationDrawable)this.activity.overlayLayout.findViewById(R.id.status).getBackground();
                // Starting the animation is posted to the icon's queue, so it runs on the UI
                // thread after this receive call has returned.
                this.activity.batteryIcon.post(new Runnable() {
                    public void run() {

                        activity.chargingAnimation.start();
                    }
                });

            }
            //0 to 20 percentage battery images loading
            else{
                // Bands are upper-inclusive: 20 gives b1, 21 gives b2, 57 gives b3, 100 gives b5;
                // anything at or below 20, including negatives, gives b1.
                if(levelPercent <= 20){
                    this.activity.batteryIcon.setBackgroundResource(R.drawable.b1);
                }
                //20 to 40 percentage images loading for battery
                else if(levelPercent>20 && levelPercent<=40){
                    this.activity.batteryIcon.setBackgroundResource(R.drawable.b2);
                }
                //40 to 60 percentage images loading for battery
                else if(levelPercent >40 && levelPercent <= 60){
                    this.activity.batteryIcon.setBackgroundResource(R.drawable.b3);
                }
                //60 to 80 percentage images loading for battery
                else if(levelPercent >60 && levelPercent <= 80){
                    this.activity.batteryIcon.setBackgroundResource(R.drawable.b4);
                }
                //80 to 100 percentage images loading for battery
                else if(levelPercent >80 && levelPercent <= 100){
                    this.activity.batteryIcon.setBackgroundResource(R.drawable.b5);
                }
                else{
                    // Reached only when the percentage exceeds 100; a full status shows a toast
                    // and leaves the icon as it was.
                    if(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL) {
                        Toast.makeText(this.activity.getApplicationContext(), "Battery Full Disconnect Charger", Toast.LENGTH_LONG).show();
                    }//fully charged battery
                    else if(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_NOT_CHARGING){
                        this.activity.batteryIcon.setBackgroundResource(R.drawable.b6);
                    }//not charging
                    else{
                        this.activity.batteryIcon.setBackgroundResource(R.drawable.b5);
                    }//any other status

                }

            }
        }catch(Exception e) {
            // Failures surface only as a toast holding the exception text; the label set above
            // stays updated.
            Toast.makeText(this.activity.getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }

    }
}
