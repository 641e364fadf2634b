// Stand-in for the part of Anko's dialog helpers that this app calls (Anko is served by no
// registry). Written from the app's callers; it builds a real android.app.AlertDialog.
package org.jetbrains.anko;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Collects the buttons of an alert before it is shown. A Java interface, so Kotlin callers may
 * use both {@code isCancelable = false} and {@code setCancelable(false)}.
 */
public interface AlertBuilder<D extends DialogInterface> {
    boolean isCancelable();

    void setCancelable(boolean value);

    void positiveButton(int buttonTextResource, Function1<? super DialogInterface, Unit> onClicked);

    void positiveButton(CharSequence buttonText, Function1<? super DialogInterface, Unit> onClicked);

    void negativeButton(int buttonTextResource, Function1<? super DialogInterface, Unit> onClicked);

    void negativeButton(CharSequence buttonText, Function1<? super DialogInterface, Unit> onClicked);

    D show();
}
