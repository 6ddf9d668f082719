package app.calendar.ui;

import android.graphics.Typeface;
import android.view.View;

import naveen.mycalendarphotoframe.SimpleActivity;

public class Font1ClickListener implements View.OnClickListener {
    public final SimpleActivity activity;
    /**
     * Creates a Font1ClickListener
     * @param activity: owning activity
     */
    public Font1ClickListener(SimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Loads txt1.ttf from assets on each click, creating a new Typeface. A missing asset
        // throws here.
        Typeface font=Typeface.createFromAsset(this.activity.getAssets(),"txt1.ttf");
        this.activity.previewText.setTypeface(font);
    }
}
