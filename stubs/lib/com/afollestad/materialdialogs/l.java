// Stand-in for material-dialogs' MaterialDialog.Builder (the library is not served here): collects what the
// dialog shows and builds it on the platform's Dialog.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;

public class l {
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
    m callback;

    public l(Context context) {
        this.context = context;
    }

    public l a(CharSequence title) {
        this.title = title;
        return this;
    }

    public l a(int titleRes) {
        return a(context.getText(titleRes));
    }

    public l b(int color) {
        this.titleColor = color;
        return this;
    }

    public l b(CharSequence content) {
        this.content = content;
        return this;
    }

    public l c(int contentRes) {
        return b(context.getText(contentRes));
    }

    public l c(CharSequence positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public l d(int color) {
        this.negativeColor = color;
        return this;
    }

    public l d(CharSequence negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public l e(int positiveRes) {
        return c(context.getText(positiveRes));
    }

    public l f(int negativeRes) {
        return d(context.getText(negativeRes));
    }

    public l g(int color) {
        this.backgroundColor = color;
        return this;
    }

    public l a(m callback) {
        this.callback = callback;
        return this;
    }

    public l a(View view, boolean wrapInScrollView) {
        this.customView = view;
        return this;
    }

    public l a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public l a(boolean indeterminate, int max) {
        this.progress = true;
        return this;
    }

    public f e() {
        return new f(this);
    }

    public f f() {
        f dialog = e();
        dialog.show();
        return dialog;
    }
}
