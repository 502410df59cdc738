/*
 * Builds a centered confirmation dialog whose texts, button handlers and optional body view are
 * gathered by a nested builder and applied in one pass when create() runs. The builder only stores
 * values in its fields; create() inflates the dialog layout, sizes the window to 80% of the screen
 * width, writes each non-empty text into its view and wraps each listener so it gets the dialog
 * and a DialogInterface button constant. The message and a custom body view are alternatives, and
 * the message wins when both are set.
 */
package com.minobex.organ.commonlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minobex.aicenter.xframe.utils.DensityUtils;
import com.minobex.organ.commonlib.R;

public class DialogOkCancel extends Dialog {

    public DialogOkCancel(Context context) {
        super(context);
    }

    public DialogOkCancel(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds every setting until create() and touches no view before then, so setters can be called
     * in any order. Each setter returns this for chaining, and a later call to a setter overwrites
     * the value from an earlier one.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String titleString;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource-id overloads resolve text through the builder's context when they are
         * called, so the string is fixed at that moment rather than in create().
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.titleString = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.titleString = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }


        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Text and listener can be set apart through these single setters or together through the
         * pair setters. Whichever call runs last decides each field.
         */
        public Builder setNegativeString(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }
        public Builder setNegativeClick(DialogInterface.OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveClick(DialogInterface.OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }
        public Builder setPositiveString(String rightString) {
            this.positiveButtonText = rightString;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh layout and makes a new dialog, so one builder can produce
         * several dialogs that share the same settings.
         */
        public DialogOkCancel create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final DialogOkCancel dialog = new DialogOkCancel(context,
                    R.style.Dialog);
            // Inflated with no parent, so the layout params come from addContentView below rather
            // than from the layout's root.
            View layout1 = inflater.inflate(R.layout.dialog_common_ok_cancel, null);
            // The layout is added once here and set again at the end of create() after its views
            // are filled.
            dialog.addContentView(layout1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowparams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // A null or empty title leaves whatever title the layout itself defines. The same rule
            // holds for both button texts below.
            if (!TextUtils.isEmpty(titleString)) {
                ((TextView) layout1.findViewById(R.id.title)).setText(titleString);
            }
            windowparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Width is derived from the screen, not the content: a 1080 px wide screen gives
            // (int)(1080 * 0.8) = 864 px. Height still wraps the content.
            windowparams.width = (int) (DensityUtils.getScreenWidth() * 0.8);
            window.setAttributes(windowparams);
            if (!TextUtils.isEmpty(positiveButtonText)) {
                ((TextView) layout1.findViewById(R.id.positiveButton)).setText(positiveButtonText);
            }
            // With no listener, create() attaches no click handler to this button. With one, the
            // tap only forwards the dialog and BUTTON_POSITIVE, so dismissing the dialog is left
            // to the listener.
            if (positiveButtonClickListener != null) {
                ((TextView) layout1.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (!TextUtils.isEmpty(negativeButtonText)) {
                ((TextView) layout1.findViewById(R.id.negativeButton)).setText(negativeButtonText);
            }
            // Same wrapping as the positive button, passing BUTTON_NEGATIVE so one listener can
            // tell the two buttons apart.
            if (negativeButtonClickListener != null) {
                ((TextView) layout1.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            // A non-null message, even an empty one, goes into the message view and any content
            // view is ignored. Only when the message is null does a content view replace every
            // child of the content container, filling it in both directions.
            if (message != null) {
                // set the message
                ((TextView) layout1.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout1.findViewById(R.id.content)).removeAllViews();
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout1.findViewById(R.id.content)).addView(contentView,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // Hands the filled layout to the dialog, and the returned dialog is not yet shown;
            // callers still call show().
            dialog.setContentView(layout1);
            return dialog;
        }
    }
}
