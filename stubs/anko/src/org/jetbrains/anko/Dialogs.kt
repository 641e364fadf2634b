// Stand-in for the part of Anko's dialog helpers that this app calls (Anko is served by no
// registry). Written from the app's callers; it builds a real android.app.AlertDialog.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class AndroidAlertBuilder(private val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)
    private var cancelable = true

    /**
     * Returns the last value set, which is true until then. Anko's own builder has no readable
     * isCancelable and throws on a read.
     */
    override fun isCancelable(): Boolean = cancelable

    override fun setCancelable(value: Boolean) {
        cancelable = value
        builder.setCancelable(value)
    }

    fun setTitle(title: CharSequence?) {
        builder.setTitle(title)
    }

    fun setMessage(message: CharSequence?) {
        builder.setMessage(message)
    }

    override fun positiveButton(buttonTextResource: Int, onClicked: (DialogInterface) -> Unit) =
        positiveButton(ctx.getString(buttonTextResource), onClicked)

    override fun positiveButton(buttonText: CharSequence, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonTextResource: Int, onClicked: (DialogInterface) -> Unit) =
        negativeButton(ctx.getString(buttonTextResource), onClicked)

    override fun negativeButton(buttonText: CharSequence, onClicked: (DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): AlertDialog = builder.show()
}

fun Context.alert(
    message: CharSequence?,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> {
    val alertBuilder = AndroidAlertBuilder(this)
    alertBuilder.setMessage(message)
    if (title != null) alertBuilder.setTitle(title)
    @Suppress("UNCHECKED_CAST")
    val builder = alertBuilder as AlertBuilder<DialogInterface>
    init?.invoke(builder)
    return builder
}

fun Context.alert(
    messageResource: Int,
    titleResource: Int? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> =
    alert(getString(messageResource), titleResource?.let { getString(it) }, init)

fun AlertBuilder<*>.yesButton(handler: (DialogInterface) -> Unit) =
    positiveButton(android.R.string.yes, handler)

fun AlertBuilder<*>.noButton(handler: (DialogInterface) -> Unit) =
    negativeButton(android.R.string.no, handler)

fun AlertBuilder<*>.okButton(handler: (DialogInterface) -> Unit) =
    positiveButton(android.R.string.ok, handler)
