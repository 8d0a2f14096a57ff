/*
 * Builds a themed message dialog in two steps: the Builder's setters store the message, the button
 * texts and their listeners and return the Builder so calls can be chained, then create() inflates
 * dialog_custom, writes the message into its text view and hands each button to setupButton before
 * making the layout the dialog's content. Nothing is shown by the Builder; the caller shows the
 * dialog that create() returns. Setters called after create() do not change a dialog already
 * built.
 */
package com.lannelin.jkmore.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannelin.jkmore.R;

/**
 * Message dialog with a positive button and an optional negative one, made by its Builder.
 */
public class CustomDialog extends Dialog {

    /**
     * theme is a style resource id; the Builder always passes R.style.MyDialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Leaving this unset keeps negativeText null, which hides the negative button in create().
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * A button shows only when its text was set. Its listener gets the dialog and
         * BUTTON_POSITIVE or BUTTON_NEGATIVE and closes the dialog itself; a button without a
         * listener just closes it.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.custom_dialog_message)).setText(message);
            // Both buttons go through the same setup and differ only in their text, their listener
            // and the which value passed on a tap.
            setupButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_positive),
                    positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setupButton(dialog, (Button) layout.findViewById(R.id.custom_dialog_negative),
                    negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void setupButton(final CustomDialog dialog, Button button, String text,
                                 final DialogInterface.OnClickListener listener, final int which) {
            // A null text means the setter was never called or was called with null; GONE also
            // gives up the button's space in the layout.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // The dialog, listener and which are final so the anonymous click handler can capture
            // them.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same listener object may serve both buttons and tell them apart by
                    // which.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
