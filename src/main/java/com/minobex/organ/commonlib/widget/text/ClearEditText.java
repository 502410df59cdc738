/*
 * EditText that shows a clear icon in the end compound-drawable slot. For a phone input type,
 * every text change is routed through an InputTextFormatter from InputTextFormatterFactory. The
 * formatter's filters replace the view's filters, and onTextChanged hands the formatter this
 * watcher so it can detach it while rewriting the text. afterTextChanged and focus changes
 * recompute the icon. onTouchEvent treats an up event within the icon's width from the end padding
 * as a clear request.
 */
package com.minobex.organ.commonlib.widget.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.minobex.organ.commonlib.widget.text.format.Constants;
import com.minobex.organ.commonlib.widget.text.format.InputTextFormatter;
import com.minobex.organ.commonlib.widget.text.format.InputTextFormatterFactory;

/**
 * EditText with a clear icon at its end while it has focus and text. Phone-number input is grouped
 * as "### #### ####"; getTextWithoutBlanks gives the text without the group spaces.
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable clearDrawable;
    private final InputTextFormatter formatter;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square the size of the text, so 16 px text gives a 16x16 icon. Its width
        // is also the width of the tap zone in onTouchEvent.
        clearDrawable.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        // Only the class bits of the input type are compared, so a phone type with any variation
        // flags still picks the phone formatter.
        int inputClass = getInputType() & InputType.TYPE_MASK_CLASS;
        formatter = InputTextFormatterFactory.getFormatter(inputClass == InputType.TYPE_CLASS_PHONE ? Constants.TYPE_PHONE : Constants.TYPE_TEXT);
        if (formatter.getInputFilter() != null) {
            // setFilters replaces any filters already on the view, such as one made from an XML
            // maxLength.
            setFilters(formatter.getInputFilter());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                formatter.format(ClearEditText.this, this, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables and only swaps the end one. The icon needs
        // both focus and at least one character.
        setCompoundDrawablesRelative(d[0], d[1], hasFocus() && length() > 0 ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap on the clear icon empties the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() > getWidth() - getPaddingEnd() - clearDrawable.getBounds().width()) {
            // setText("") runs the watcher, so the formatter and the icon update follow from it
            // and the icon is hidden.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    public String getTextWithoutBlanks() {
        // Removes every space, not only group separators. For example, "123 4567 8901" gives
        // "12345678901".
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
