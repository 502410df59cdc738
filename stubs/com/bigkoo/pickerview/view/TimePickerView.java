package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView (library not served): one NumberPicker wheel
 * per field switched on by setType (year, month, day, hour, minute, second) under a bar with
 * cancel, title and confirm; in dialog mode it sits in a Dialog.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final LinearLayout container;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder b) {
        container = new LinearLayout(b.context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(b.context);
        Button cancel = new Button(b.context);
        cancel.setText("取消");
        cancel.setTextColor(b.cancelColor);
        TextView title = new TextView(b.context);
        title.setText(b.title);
        title.setGravity(Gravity.CENTER);
        Button submit = new Button(b.context);
        submit.setText("确定");
        submit.setTextColor(b.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(submit);
        container.addView(bar);
        LinearLayout wheels = new LinearLayout(b.context);
        wheels.setGravity(b.gravity);
        container.addView(wheels);
        Calendar cur = b.date != null ? b.date : Calendar.getInstance();
        NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (!b.type[i]) continue;
            NumberPicker p = pickers[i] = new NumberPicker(b.context);
            // Only the year wheel is bounded by the range, and it throws if setRangDate was never
            // called, whereas the library falls back to a default year span. Months show
            // Calendar's 0 to 11, not 1 to 12 as in the library, and the day wheel keeps the
            // starting month's length.
            p.setMinValue(i == 0 ? b.startDate.get(Calendar.YEAR) : cur.getActualMinimum(FIELDS[i]));
            p.setMaxValue(i == 0 ? b.endDate.get(Calendar.YEAR) : cur.getActualMaximum(FIELDS[i]));
            p.setValue(cur.get(FIELDS[i]));
            p.setWrapSelectorWheel(b.cyclic);
            wheels.addView(p);
        }
        submit.setOnClickListener(v -> {
            Calendar picked = (Calendar) cur.clone();
            for (int i = 0; i < FIELDS.length; i++) {
                if (pickers[i] != null) picked.set(FIELDS[i], pickers[i].getValue());
            }
            b.listener.onTimeSelect(picked.getTime(), v);
            if (dialog != null) dialog.dismiss();
        });
        if (b.dialog) {
            dialog = new Dialog(b.context);
            dialog.setContentView(container);
            dialog.setCanceledOnTouchOutside(b.cancelable);
            cancel.setOnClickListener(v -> dialog.dismiss());
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public LinearLayout getDialogContainerLayout() {
        return container;
    }
}
