// Stand-in for material-dialogs' DialogAction (the library is not served here): which button of the dialog.
package com.afollestad.materialdialogs;

public enum DialogAction {
    /**
     * No NEUTRAL, unlike the library.
     */
    POSITIVE, NEGATIVE
}
