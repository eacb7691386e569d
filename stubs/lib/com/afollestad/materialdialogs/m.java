// Stand-in for material-dialogs' ButtonCallback (the library is not served here): b = positive, c = negative.
package com.afollestad.materialdialogs;

public abstract class m {

    public void b(f dialog) {
    }

    public void c(f dialog) {
    }
}
