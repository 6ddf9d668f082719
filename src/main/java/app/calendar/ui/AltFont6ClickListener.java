/*
 * Click handler that restyles the owning activity's preview text with the font loaded from the
 * asset txt6.ttf.
 */
package app.calendar.ui;

import android.graphics.Typeface;
import android.view.View;

import naveen.mycalendarphotoframe.SimpleActivity;

public class AltFont6ClickListener implements View.OnClickListener {
    public final SimpleActivity activity;
    /**
     * Creates a AltFont6ClickListener
     * @param activity: owning activity
     */
    public AltFont6ClickListener(SimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new Typeface is built from the assets on every click; nothing is cached between
        // clicks.
        Typeface font=Typeface.createFromAsset(this.activity.getAssets(),"txt6.ttf");
        this.activity.previewText.setTypeface(font);
    }
}
