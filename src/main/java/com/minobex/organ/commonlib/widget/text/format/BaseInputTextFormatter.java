/*
 * Shared formatter logic. getInputFilter builds filters that drop characters outside
 * getAllowableCharacters and cap the length at the pattern's length. After each change, format
 * rebuilds the text by laying its non-separator characters into the pattern, then restores the
 * cursor by counting those characters. Subclasses set textFormat and supply the allowed
 * characters; setTextFormat can swap the pattern later.
 */
package com.minobex.organ.commonlib.widget.text.format;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups input by a pattern such as "### #### ####": every '#' is one character and every
 * Constants.SPLIT a separator put in while typing. With no pattern the text is left as typed.
 */
public abstract class BaseInputTextFormatter implements InputTextFormatter {
    protected String textFormat;

    @Override
    public InputFilter[] getInputFilter() {
        String allowed = getAllowableCharacters();
        InputFilter chars = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (allowed.indexOf(source.charAt(i)) >= 0) kept.append(source.charAt(i));
            }
            // Returning null tells the framework to accept the source unchanged. Otherwise only
            // the kept characters go in, so pasting "12a3" keeps "123".
            return kept.length() == end - start ? null : kept;
        };
        if (textFormat == null) {
            // With no pattern, at most the character filter applies. A null result lets the caller
            // keep its own filters.
            return allowed == null ? null : new InputFilter[]{chars};
        }
        // For "### #### ####" the cap is 13 characters, separators included.
        InputFilter length = new InputFilter.LengthFilter(textFormat.length());
        return allowed == null ? new InputFilter[]{length} : new InputFilter[]{chars, length};
    }

    @Override
    public void format(EditText inputEditText, TextWatcher watcher, int start, int lengthBefore, int lengthAfter) {
        if (textFormat == null) {
            return;
        }
        String text = inputEditText.getText().toString();
        String digits = text.replace(String.valueOf(Constants.SPLIT), "");
        // The cursor position just after the changed range, clamped to the text length.
        // digitsBefore counts the non-separator characters before it.
        int cursor = Math.min(start + lengthAfter, text.length());
        int digitsBefore = text.substring(0, cursor).replace(String.valueOf(Constants.SPLIT), "").length();
        // Only a single-character delete at a separator position of the pattern counts as
        // backspacing over a separator. An example is deleting the space at index 3 of "123 4567".
        if (lengthBefore == 1 && lengthAfter == 0 && start < textFormat.length()
                && textFormat.charAt(start) == Constants.SPLIT && digitsBefore > 0) {
            // A separator was removed: remove the character before it instead.
            digits = digits.substring(0, digitsBefore - 1) + digits.substring(digitsBefore);
            digitsBefore--;
        }
        StringBuilder formatted = new StringBuilder();
        // Separators are only placed while digits remain, so "1234" becomes "123 4" and "123"
        // stays "123" with no trailing space.
        for (int i = 0, d = 0; i < textFormat.length() && d < digits.length(); i++) {
            formatted.append(textFormat.charAt(i) == Constants.SPLIT ? Constants.SPLIT : digits.charAt(d++));
        }
        if (!formatted.toString().equals(text)) {
            // The watcher is removed while the text is replaced, so this does not run again.
            inputEditText.removeTextChangedListener(watcher);
            inputEditText.setText(formatted);
            int selection = 0;
            // Moves forward until digitsBefore digits have been passed. With digitsBefore 4 in
            // "123 4567", selection ends at 5, just after the 4.
            for (int seen = 0; selection < formatted.length() && seen < digitsBefore; selection++) {
                if (formatted.charAt(selection) != Constants.SPLIT) seen++;
            }
            inputEditText.setSelection(selection);
            inputEditText.addTextChangedListener(watcher);
        }
    }

    @Override
    public void setTextFormat(String textFormat) {
        this.textFormat = textFormat;
    }
}
