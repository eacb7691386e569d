// Stand-in for material-dialogs' MaterialDialog (the library is not served here): a platform Dialog with a
// title, content, custom view or spinner, and positive/negative buttons that call the builder's callback.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class f extends Dialog {
    private final TextView titleView;
    private final Button positiveButton;
    private final Button negativeButton;

    f(l builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(builder.backgroundColor != 0 ? builder.backgroundColor : 0xFFFFFFFF);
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

    private Button button(LinearLayout row, final l builder, CharSequence label, final boolean positive) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setVisibility(label == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.callback != null) {
                    if (positive) {
                        builder.callback.b(f.this);
                    } else {
                        builder.callback.c(f.this);
                    }
                }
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

    public void a(a_2 which, CharSequence label) {
        Button button = which == a_2.POSITIVE ? positiveButton : negativeButton;
        button.setText(label);
        button.setVisibility(label == null ? View.GONE : View.VISIBLE);
    }
}
