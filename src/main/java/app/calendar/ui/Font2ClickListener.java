package app.calendar.ui;

import android.graphics.Typeface;
import android.view.View;

import naveen.mycalendarphotoframe.SimpleActivity;

public class Font2ClickListener implements View.OnClickListener {
    public final SimpleActivity activity;
    /**
     * Creates a Font2ClickListener
     * @param activity: owning activity
     */
    public Font2ClickListener(SimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Loads txt2.ttf from assets on each click, creating a new Typeface. A missing asset
        // throws here.
        Typeface font=Typeface.createFromAsset(this.activity.getAssets(),"txt2.ttf");
        this.activity.previewText.setTypeface(font);
    }
}
