/*
 * Click handler that restyles the owning activity's preview text with the font loaded from the
 * asset txt2.ttf.
 */
package app.calendar.ui;

import android.graphics.Typeface;
import android.view.View;

import naveen.mycalendarphotoframe.SimpleActivity;

public class AltFont2ClickListener implements View.OnClickListener {
    public final SimpleActivity activity;
    /**
     * Creates a AltFont2ClickListener
     * @param activity: owning activity
     */
    public AltFont2ClickListener(SimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A new Typeface is built from the assets on every click; nothing is cached between
        // clicks.
        Typeface font=Typeface.createFromAsset(this.activity.getAssets(),"txt2.ttf");
        this.activity.previewText.setTypeface(font);
    }
}
