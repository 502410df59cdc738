/*
 * Six-digit code field that keeps the EditText's input handling but hides its text, cursor and
 * background, and paints its own boxes in onDraw from the current text. A number input type and a
 * LengthFilter cap the text at CODE_LENGTH. The TextWatcher reports each change to contentLength,
 * then calls allComplete when the length reaches six. The box after the last typed digit is
 * painted in the highlight color to mark where the next digit goes.
 */
package com.minobex.organ.commonlib.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for a 6-digit SMS code, drawn as one box per digit; when the last digit is typed the
 * InputCompleteListener is told.
 */
public class VerificationCodeView extends AppCompatEditText {
    private static final int CODE_LENGTH = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Nullable; while it is unset, changes are not reported at all.
     */
    private InputCompleteListener inputCompleteListener;

    /**
     * An abstract class rather than an interface, so contentLength can have an empty body and only
     * allComplete must be written.
     */
    public abstract static class InputCompleteListener {
        public abstract void allComplete();

        /** Told of every change of the input, before allComplete. */
        public void contentLength(int length, String content) {
        }
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        // Transparent text hides the framework's own rendering; onDraw paints the digits instead.
        setTextColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, for example 6 px on a density-3 screen.
        boxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextSize(getTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#333333"));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputCompleteListener == null) return;
                inputCompleteListener.contentLength(s.length(), s.toString());
                // Fires on every change that leaves exactly six characters, so replacing the text
                // with another six-digit string calls it again.
                if (s.length() == CODE_LENGTH) inputCompleteListener.allComplete();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) CODE_LENGTH;
        // The box side is 80% of a cell but no taller than the height minus the stroke. For
        // example, width 600, height 80 and stroke 6 give a cell of 100 and size min(80, 74) = 74.
        float size = Math.min(cell * 0.8f, getHeight() - boxPaint.getStrokeWidth());
        String code = getInputContent();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float cx = cell * i + cell / 2;
            // With three digits typed, box index 3 is highlighted. With all six typed no box is,
            // because no index equals 6.
            boxPaint.setColor(Color.parseColor(i == code.length() ? "#7263FF" : "#DDDDDD"));
            canvas.drawRect(cx - size / 2, (getHeight() - size) / 2, cx + size / 2, (getHeight() + size) / 2, boxPaint);
            if (i < code.length()) {
                // Subtracting the mean of ascent and descent centres the glyph vertically on the
                // middle of the box.
                canvas.drawText(code.substring(i, i + 1), cx, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    public String getInputContent() {
        return getText() == null ? "" : getText().toString();
    }

    public void clearInputContent() {
        // Runs the watcher, so the listener receives contentLength(0, "").
        setText("");
    }
}
