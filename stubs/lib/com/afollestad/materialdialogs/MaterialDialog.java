// Stand-in for material-dialogs' MaterialDialog, its Builder and ButtonCallback (the library is not served here):
// a platform Dialog with a title, content, custom view or spinner, and positive/negative buttons that call the
// builder's callback.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    private final TextView titleView;
    private final Button positiveButton;
    private final Button negativeButton;

    MaterialDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(builder.backgroundColor != 0 ? builder.backgroundColor : Color.WHITE);
        titleView = text(root, builder.title, 20);
        if (builder.titleColor != 0) {
            titleView.setTextColor(builder.titleColor);
        }
        text(root, builder.content, 16);
        if (builder.progress) {
            root.addView(new ProgressBar(builder.context));
        }
        if (builder.customView != null) {
            if (builder.customView.getParent() != null) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            root.addView(builder.customView);
        }
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setGravity(android.view.Gravity.END);
        root.addView(buttons);
        negativeButton = button(buttons, builder, builder.negativeText, false);
        if (builder.negativeColor != 0) {
            negativeButton.setTextColor(builder.negativeColor);
        }
        positiveButton = button(buttons, builder, builder.positiveText, true);
        setCancelable(builder.cancelable);
        setContentView(root);
        // As material dialogs: the screen's width less a margin, so that every button shows whole.
        getWindow().setLayout(builder.context.getResources().getDisplayMetrics().widthPixels - 2 * padding,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView text(LinearLayout root, CharSequence value, int size) {
        TextView view = new TextView(getContext());
        view.setTextSize(size);
        view.setTextColor(0xFF212121);
        view.setText(value);
        view.setVisibility(value == null ? View.GONE : View.VISIBLE);
        root.addView(view);
        return view;
    }

    private Button button(LinearLayout row, final Builder builder, CharSequence label, final boolean positive) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setVisibility(label == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.callback != null) {
                    if (positive) {
                        builder.callback.onPositive(MaterialDialog.this);
                    } else {
                        builder.callback.onNegative(MaterialDialog.this);
                    }
                }
                // Dismisses on every click, where material-dialogs dismisses only while
                // autoDismiss is on, which is its default.
                dismiss();
            }
        });
        row.addView(button);
        return button;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public void setActionButton(DialogAction which, CharSequence label) {
        Button button = which == DialogAction.POSITIVE ? positiveButton : negativeButton;
        button.setText(label);
        button.setVisibility(label == null ? View.GONE : View.VISIBLE);
    }

    // Collects what the dialog shows and builds it on the platform's Dialog.
    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        int titleColor;
        int negativeColor;
        int backgroundColor;
        View customView;
        boolean progress;
        boolean cancelable = true;
        ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder negativeText(int negativeRes) {
            return negativeText(context.getText(negativeRes));
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * wrapInScrollView is ignored here, where material-dialogs puts the view in a ScrollView
         * when it is true.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Both arguments are ignored: one default spinning ProgressBar is added, where
         * material-dialogs shows a horizontal bar up to max when indeterminate is false.
         */
        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    // Called by the positive and negative buttons.
    public abstract static class ButtonCallback {

        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }
}
