/*
 * A checkbox restyled as a padded filter chip: each constructor calls applyStyle, which replaces
 * the background, removes the check mark drawable, sets equal padding on all sides and applies a
 * color state list to the text.
 */
package com.fendetix.podalarm.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.fendetix.podalarm.R;

public class FilterCheckBox extends AppCompatCheckBox {

    public FilterCheckBox(Context context) {
        super(context);
        applyStyle();
    }

    public FilterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public FilterCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    /**
     * Runs after the superclass constructor, so it overrides any background, padding or text color
     * given in XML attributes.
     */
    private void applyStyle() {
        setBackgroundResource(R.drawable.rounded_filter_bg);
        // With no button drawable, only the background and the text are drawn.
        setButtonDrawable(null);
        int padding = getResources().getDimensionPixelSize(R.dimen.filter_checkbox_padding);
        setPadding(padding, padding, padding, padding);
        setTextColor(ContextCompat.getColorStateList(getContext(), R.color.filter_text_color));
    }
}
