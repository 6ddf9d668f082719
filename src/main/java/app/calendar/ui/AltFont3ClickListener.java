/*
 * Click handler that restyles the owning activity's preview text with the font loaded from the
 * asset txt3.ttf.
 */
package app.calendar.ui;

import android.graphics.Typeface;
import android.view.View;

import naveen.mycalendarphotoframe.SimpleActivity;

public class AltFont3ClickListener implements View.OnClickListener {
    public final SimpleActivity activity;
    /**
     * Creates a AltFont3ClickListener
     * @param activity: owning activity
     */
    public AltFont3ClickListener(SimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new Typeface is built from the assets on every click; nothing is cached between
        // clicks.
        Typeface font = Typeface.createFromAsset(this.activity.getAssets(), "txt3.ttf");
        this.activity.previewText.setTypeface(font);
    }
}
