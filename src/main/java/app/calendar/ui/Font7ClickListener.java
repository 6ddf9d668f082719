package app.calendar.ui;

import android.graphics.Typeface;
import android.view.View;

import naveen.mycalendarphotoframe.SimpleActivity;

public class Font7ClickListener implements View.OnClickListener {
    public final SimpleActivity activity;
    /**
     * Creates a Font7ClickListener
     * @param activity: owning activity
     */
    public Font7ClickListener(SimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Loads txt7.ttf from assets on each click, creating a new Typeface. A missing asset
        // throws here.
        Typeface font=Typeface.createFromAsset(this.activity.getAssets(),"txt7.ttf");
        this.activity.previewText.setTypeface(font);
    }
}
