/*
 * A dialog that shows the starting colour as a full-width strip above one row of ten equal
 * swatches taken from COLORS. Clicking a swatch passes that exact colour to the listener and then
 * dismisses the dialog, so each choice closes it.
 */
package app.calendar.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the current colour above a row of colours to choose from. A choice goes to the listener
 * and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    /**
     * The array order fixes which swatch sits at which position in the row, for example index 7 is
     * Color.BLUE.
     */
    public static final int[] COLORS = {
            Color.BLACK, Color.DKGRAY, Color.RED, Color.rgb(255, 128, 0), Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE
    };

    public final OnColorChangedListener listener;
    public final int initialColor;

    public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.initialColor = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 40 density-independent pixels are converted to physical pixels and truncated, for
        // example 80 at a density of 2.0; this one height is used for the strip and for every
        // swatch.
        int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        View current = new View(getContext());
        current.setBackgroundColor(initialColor);
        layout.addView(current, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));

        LinearLayout row = new LinearLayout(getContext());
        for (final int color : COLORS) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loop variable is final, so each click hands over the colour of its own
                    // swatch. The listener runs before dismiss, so it has already seen the choice
                    // when the dialog closes.
                    listener.colorChanged(color);
                    dismiss();
                }
            });
            // A width of 0 with weight 1 splits the row evenly, giving each of the ten swatches a
            // tenth of the width.
            row.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
        }
        layout.addView(row);
        setContentView(layout);
    }
}
