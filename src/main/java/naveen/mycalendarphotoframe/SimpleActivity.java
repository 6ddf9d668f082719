/*
 * A screen of buttons that restyle previewText. Each font button, and each button in a second font
 * dialog, gets a listener that holds this activity. That dialog is built once in onCreate and
 * shown again on every "more fonts" click. As the colour picker's listener, colorChanged saves the
 * chosen colour and applies it to the preview.
 */
package naveen.mycalendarphotoframe;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.calendar.ui.AltFont1ClickListener;
import app.calendar.ui.AltFont2ClickListener;
import app.calendar.ui.AltFont3ClickListener;
import app.calendar.ui.AltFont4ClickListener;
import app.calendar.ui.AltFont5ClickListener;
import app.calendar.ui.AltFont6ClickListener;
import app.calendar.ui.AltFont7ClickListener;
import app.calendar.ui.ColorPickerClickListener;
import app.calendar.ui.ColorPickerDialog;
import app.calendar.ui.DismissDialogClickListener;
import app.calendar.ui.Font1ClickListener;
import app.calendar.ui.Font2ClickListener;
import app.calendar.ui.Font3ClickListener;
import app.calendar.ui.Font4ClickListener;
import app.calendar.ui.Font5ClickListener;
import app.calendar.ui.Font6ClickListener;
import app.calendar.ui.Font7ClickListener;
import app.calendar.ui.RepeatFont1ClickListener;
import app.calendar.ui.RepeatFont2ClickListener;

/**
 * The text style screen: font and colour buttons that restyle previewText.
 */
public class SimpleActivity extends Activity implements ColorPickerDialog.OnColorChangedListener {

    /**
     * Public so that the click listeners, which receive only the activity, can change the
     * preview's typeface and colour.
     */
    public TextView previewText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple);
        previewText = findViewById(R.id.preview_text);

        findViewById(R.id.font1).setOnClickListener(new Font1ClickListener(this));
        findViewById(R.id.font2).setOnClickListener(new Font2ClickListener(this));
        findViewById(R.id.font3).setOnClickListener(new Font3ClickListener(this));
        findViewById(R.id.font4).setOnClickListener(new Font4ClickListener(this));
        findViewById(R.id.font5).setOnClickListener(new Font5ClickListener(this));
        findViewById(R.id.font6).setOnClickListener(new Font6ClickListener(this));
        findViewById(R.id.font7).setOnClickListener(new Font7ClickListener(this));
        findViewById(R.id.repeat_font1).setOnClickListener(new RepeatFont1ClickListener(this));
        findViewById(R.id.repeat_font2).setOnClickListener(new RepeatFont2ClickListener(this));
        findViewById(R.id.color_picker).setOnClickListener(new ColorPickerClickListener(this));

        // Built once, so its buttons get their listeners only once. Every later click on
        // more_fonts shows this same instance again.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_fonts);
        dialog.findViewById(R.id.alt_font1).setOnClickListener(new AltFont1ClickListener(this));
        dialog.findViewById(R.id.alt_font2).setOnClickListener(new AltFont2ClickListener(this));
        dialog.findViewById(R.id.alt_font3).setOnClickListener(new AltFont3ClickListener(this));
        dialog.findViewById(R.id.alt_font4).setOnClickListener(new AltFont4ClickListener(this));
        dialog.findViewById(R.id.alt_font5).setOnClickListener(new AltFont5ClickListener(this));
        dialog.findViewById(R.id.alt_font6).setOnClickListener(new AltFont6ClickListener(this));
        dialog.findViewById(R.id.alt_font7).setOnClickListener(new AltFont7ClickListener(this));
        // The listener is given the dialog so that it can close it. The activity itself is not
        // finished.
        dialog.findViewById(R.id.close).setOnClickListener(new DismissDialogClickListener(this, dialog));
        findViewById(R.id.more_fonts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is captured as a final local, so only this click listener can show
                // it.
                dialog.show();
            }
        });
    }

    @Override
    public void colorChanged(int color) {
        // The colour is stored as an int under the key "color". apply writes it to disk in the
        // background, while in-memory reads see it at once. The preview is then recoloured.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("color", color).apply();
        previewText.setTextColor(color);
    }
}
