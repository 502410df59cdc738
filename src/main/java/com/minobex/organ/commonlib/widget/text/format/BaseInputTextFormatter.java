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
            return kept.length() == end - start ? null : kept;
        };
        if (textFormat == null) {
            return allowed == null ? null : new InputFilter[]{chars};
        }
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
        StringBuilder formatted = new StringBuilder();
        for (int i = 0, d = 0; i < textFormat.length() && d < digits.length(); i++) {
            formatted.append(textFormat.charAt(i) == Constants.SPLIT ? Constants.SPLIT : digits.charAt(d++));
        }
        if (!formatted.toString().equals(text)) {
            // The watcher is removed while the text is replaced, so this does not run again.
            inputEditText.removeTextChangedListener(watcher);
            inputEditText.setText(formatted);
            inputEditText.setSelection(formatted.length());
            inputEditText.addTextChangedListener(watcher);
        }
    }

    @Override
    public void setTextFormat(String textFormat) {
        this.textFormat = textFormat;
    }
}
