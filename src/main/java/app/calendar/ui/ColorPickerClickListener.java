/*
 * Opens a color picker dialog for the simple activity, starting from the color last saved under
 * the "color" key in the default shared preferences.
 */
package app.calendar.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import naveen.mycalendarphotoframe.SimpleActivity;

public class ColorPickerClickListener implements View.OnClickListener {

    public final SimpleActivity activity;
    /**
     * Creates a ColorPickerClickListener
     * @param activity: owning activity
     */
    public ColorPickerClickListener(SimpleActivity activity) { this.activity=activity; }

    @Override
    public void onClick(View view){
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // Falls back to black when no color has been saved yet.
        int defColor = defaultSharedPrefs.getInt("color", Color.BLACK);
        // The activity is passed as both the first and the second constructor argument; the saved
        // color becomes the dialog's initial selection.
        ColorPickerDialog dialog=new ColorPickerDialog
                (this.activity, this.activity, defColor);
        dialog.show();
    }
}
