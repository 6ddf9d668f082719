/*
 * Robolectric tests of the text style screen. They click every font button and check the font file
 * name behind the preview's typeface. They pick a colour in the picker by its position in the
 * swatch row, then check that it was applied, saved and shown when the picker opens again. They
 * also check that the font dialog closes without ending the activity.
 */
package naveen.mycalendarphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.calendar.ui.ColorPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class SimpleActivityTest {

    SimpleActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(SimpleActivity.class);
    }

    String font() {
        // This reads the font family the shadow recorded for the typeface, for example "txt3.ttf".
        return shadowOf(activity.previewText.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void fontButtonsSetThePreviewTypeface() {
        int[] main = {R.id.font1, R.id.font2, R.id.font3, R.id.font4, R.id.font5, R.id.font6, R.id.font7};
        for (int i = 0; i < main.length; i++) {
            activity.findViewById(main[i]).performClick();
            assertEquals("txt" + (i + 1) + ".ttf", font());
        }
        activity.findViewById(R.id.repeat_font1).performClick();
        assertEquals("txt1.ttf", font());
        activity.findViewById(R.id.repeat_font2).performClick();
        assertEquals("txt2.ttf", font());

        activity.findViewById(R.id.more_fonts).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int[] alt = {R.id.alt_font1, R.id.alt_font2, R.id.alt_font3, R.id.alt_font4, R.id.alt_font5, R.id.alt_font6, R.id.alt_font7};
        // Going backwards means each click changes the font from the last one, so every
        // alternative button is shown to set its own font.
        for (int i = alt.length - 1; i >= 0; i--) {
            dialog.findViewById(alt[i]).performClick();
            assertEquals("txt" + (i + 1) + ".ttf", font());
        }
    }

    // The dialog's first view shows the current colour; its second holds the colours to choose.
    static View part(Dialog dialog, int index) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    static int shownColor(Dialog dialog) {
        return ((ColorDrawable) part(dialog, 0).getBackground()).getColor();
    }

    @Test
    public void chosenColourIsSavedAndApplied() {
        activity.findViewById(R.id.color_picker).performClick();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With no colour saved yet, the picker starts on black.
        assertEquals(Color.BLACK, shownColor(dialog));

        ((ViewGroup) part(dialog, 1)).getChildAt(7).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Color.BLUE, activity.previewText.getCurrentTextColor());
        assertEquals(Color.BLUE, PreferenceManager.getDefaultSharedPreferences(activity).getInt("color", 0));

        activity.findViewById(R.id.color_picker).performClick();
        // Opening the picker again shows the saved blue as the current colour.
        assertEquals(Color.BLUE, shownColor(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void closeButtonClosesTheFontDialog() {
        activity.findViewById(R.id.more_fonts).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Closing the font dialog must leave the activity running.
        assertFalse(activity.isFinishing());
    }
}
