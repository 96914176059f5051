/*
 * Keeps a button in step with a checkbox. Each click enables the button with black text when the
 * box is checked, and disables it with grey text when the box is not checked.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

public final class ToggleClickListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final Button button;

    public ToggleClickListener(CheckBox checkBox, Button button) {
        this.checkBox = checkBox;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        if (checkBox.isChecked()) {
            button.setTextColor(Color.parseColor("#000000"));
            button.setEnabled(true);
        } else {
            button.setTextColor(Color.parseColor("#A0A3A2"));
            button.setEnabled(false);
        }
    }
}
