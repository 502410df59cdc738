/*
 * Spells a word from keyboard input. setQuestion builds one TextView child per letter and records
 * which letter indexes are blanks in holes, while typed keeps the letters entered so far, in
 * order. Hardware keys reach onKeyDown and soft-keyboard text reaches commitText. Both go through
 * type or the delete branch and then into update, which redraws every child and tells the
 * CompletionListener whether every blank is filled. getWrongCount is called afterwards to grade
 * and recolour the blanks. Child index equals letter index, so setQuestion must run before
 * anything reads the children.
 */
package com.minobex.organ.wordsmodule.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Spells a word: the letters that the question's body marks with "_" (all of them when it marks
 * none) are blanks, filled in order from the keyboard. The answer is the typed letters.
 */
public class WordSpellView extends LinearLayout {
    private String word = "";
    /**
     * Word indexes that are blanks, in ascending order; the i-th typed letter fills the letter at
     * holes.get(i).
     */
    private final List<Integer> holes = new ArrayList<>();
    /**
     * Letters typed so far, in order; type never lets this grow past holes.size().
     */
    private final List<String> typed = new ArrayList<>();
    private CompletionListener listener;

    public WordSpellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The view is not an EditText, so a tap must take focus and raise the soft keyboard
        // itself.
        setOnClickListener(v -> {
            requestFocus();
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
        });
    }

    public void setListener(CompletionListener listener) {
        this.listener = listener;
    }

    public void setQuestion(String body, String word) {
        this.word = word == null ? "" : word;
        // When the body has no underscore at all, every letter of the word becomes a blank.
        boolean marked = body != null && body.indexOf('_') >= 0;
        removeAllViews();
        holes.clear();
        typed.clear();
        for (int i = 0; i < this.word.length(); i++) {
            TextView letter = new TextView(getContext());
            letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            letter.setTextColor(Color.BLACK);
            letter.setPadding(6, 0, 6, 0);
            // Example: with body "a__le" and word "apple", indexes 1 and 2 become holes; when the
            // body is marked, letters beyond its length are never holes.
            if (!marked || i < body.length() && body.charAt(i) == '_') {
                holes.add(i);
            }
            addView(letter);
        }
        update();
        requestFocus();
    }

    /**
     * Scales every letter's size by this factor.
     */
    public void setTextSize(float scale) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView letter = (TextView) getChildAt(i);
            // getTextSize returns pixels, so the scaled value is set back in pixels; calling this
            // twice compounds the factor.
            letter.setTextSize(TypedValue.COMPLEX_UNIT_PX, letter.getTextSize() * scale);
        }
    }

    public List<String> getAnswer() {
        return new ArrayList<>(typed);
    }

    /**
     * Counts the typed letters that differ from the word's, and colours each one right or wrong.
     */
    public int getWrongCount() {
        int wrong = 0;
        for (int i = 0; i < holes.size(); i++) {
            // The comparison ignores case, and a blank not yet typed counts as wrong: 3 holes with
            // 1 correct letter typed gives 2.
            boolean right = i < typed.size() && typed.get(i).equalsIgnoreCase(String.valueOf(word.charAt(holes.get(i))));
            ((TextView) getChildAt(holes.get(i))).setTextColor(right ? Color.parseColor("#67CF84") : Color.parseColor("#F96D5F"));
            if (!right) {
                wrong++;
            }
        }
        return wrong;
    }

    private void type(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            // Non-letters are dropped, and input past the last blank is ignored, so "a1b"
            // committed into two blanks types a and b.
            if (Character.isLetter(text.charAt(i)) && typed.size() < holes.size()) {
                typed.add(String.valueOf(text.charAt(i)));
            }
        }
        update();
    }

    private void update() {
        boolean complete = typed.size() == holes.size();
        for (int i = 0; i < word.length(); i++) {
            // indexOf gives -1 for a fixed letter, which is shown as is; a blank shows its typed
            // letter or "_" until it is filled.
            int hole = holes.indexOf(i);
            TextView letter = (TextView) getChildAt(i);
            letter.setText(hole < 0 ? String.valueOf(word.charAt(i)) : hole < typed.size() ? typed.get(hole) : "_");
            letter.setTextColor(hole < 0 ? Color.BLACK : Color.parseColor("#7263FF"));
        }
        if (listener != null) {
            // A question with no blanks, such as an empty word, never reports complete.
            listener.onCompleteChanged(complete && !holes.isEmpty());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete removes only the last typed letter; with nothing typed, the key falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_DEL && !typed.isEmpty()) {
            typed.remove(typed.size() - 1);
            update();
            return true;
        }
        // getUnicodeChar is 0 for keys with no character, and those keys go to the default
        // handling.
        if (event.getUnicodeChar() != 0) {
            type(String.valueOf((char) event.getUnicodeChar()));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true lets the input method attach a keyboard to this view.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Only commitText is overridden, so letters reach type only when the keyboard commits
        // them.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                type(text);
                return true;
            }
        };
    }
}
