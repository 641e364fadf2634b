/*
 * Resizes views at runtime so layouts designed for a 411 dp wide screen keep their proportions on
 * other widths. calculateScale gives the ratio of the current screen width in dp to that base, and
 * the adapt functions multiply sizes, margins, paddings and text sizes by it. calculateFontScale
 * also divides out the user's font scale for text. Values come either from explicit dp arguments
 * or from the view's current pixel values. The Fragment overloads pass through to the host
 * activity and do nothing when the fragment has none.
 */
package com.altanix.lotmarshrutki.utils

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import kotlin.math.roundToInt

/**
 * Ratio of the screen width in dp to the base width [c]
 * */
fun Activity.calculateScale(c: Int = 411): Float {
    val size = Point()
    windowManager.defaultDisplay.getSize(size)
    // Pixel width divided by density is the width in dp. For example, 720 px at density 2 is 360
    // dp, so the scale is 360 / 411 ≈ 0.876, while 1080 px at density 2.625 gives about 1.0.
    val t = size.x.toFloat() / resources.displayMetrics.density
    return t / c
}

fun Activity.calculateFontScale(c: Int = 411): Float {
    val size = Point()
    windowManager.defaultDisplay.getSize(size)
    // Dividing by fontScale cancels the user's font size setting, because adaptFontSize sets
    // TextView.textSize in sp and the view multiplies that by the font scale again.
    val t =
        size.x.toFloat() / resources.displayMetrics.density / resources.configuration.fontScale
    return t / c
}


/**
 * Height and width specified in dp
 * */
fun Activity.adaptWnH(view: View, baseW: Int? = null, baseH: Int? = null) {
    val scale = calculateScale()
    val densityScale = resources.displayMetrics.density
    val lp = view.layoutParams
    // A given base size is in dp and is turned into pixels. Without one, the current pixel size is
    // used, so calling this again on the same view scales it again.
    val w = baseW?.let { (it * densityScale).roundToInt() } ?: lp.width
    val h = baseH?.let { (it * densityScale).roundToInt() } ?: lp.height
    // Only positive sizes are scaled, so MATCH_PARENT, WRAP_CONTENT and 0 stay as they are.
    if (w > 0) lp.width = (w * scale).roundToInt()
    if (h > 0) lp.height = (h * scale).roundToInt()
    // Reassigning layoutParams and requesting layout makes the view pick up the changed values.
    view.layoutParams = lp
    view.requestLayout()
}

fun Activity.adaptWnH(vararg views: View) {
    views.forEach {
        adaptWnH(it)
    }
}

fun Fragment.adaptWnH(view: View, baseW: Int? = null, baseH: Int? = null) {
    activity?.adaptWnH(view, baseW, baseH)
}

fun Fragment.adaptWnH(vararg views: View) {
    views.forEach {
        adaptWnH(it)
    }
}

/**
 * Font size must be provided in dp
 * */
fun Activity.adaptFontSize(textView: TextView, baseSize: Int? = null) {
    val scaleWidth = calculateFontScale()
    val densityScale = resources.displayMetrics.density
    // The textSize getter returns pixels, so dividing by density turns it back into dp. For
    // example, baseSize 14 on a 360 dp screen at font scale 1 gives 14 × 0.876 ≈ 12.3 sp.
    val currentFontSize: Float = baseSize?.toFloat() ?: (textView.textSize / densityScale)
    textView.textSize = currentFontSize * scaleWidth
}

fun Activity.adaptFontSize(vararg textViews: TextView) {
    textViews.forEach {
        adaptFontSize(it)
    }
}

fun Fragment.adaptFontSize(vararg textViews: TextView) {
    textViews.forEach { tv ->
        activity?.adaptFontSize(tv)
    }
}

/**
 * Margins must be specified in dp
 * */
fun Activity.adaptMargins(view: View, baseTM: Int? = null, baseBM: Int? = null, baseLM: Int? = null, baseRM: Int? = null) {
    // Views whose layout params carry no margins are left unchanged.
    if (view.layoutParams !is ViewGroup.MarginLayoutParams) return
    val scale = calculateScale()
    val densityScale = resources.displayMetrics.density
    val lp = view.layoutParams as ViewGroup.MarginLayoutParams
    val mt = baseTM?.let { (it * densityScale).roundToInt() } ?: lp.topMargin
    val ml = baseLM?.let { (it * densityScale).roundToInt() } ?: lp.leftMargin
    val mb = baseBM?.let { (it * densityScale).roundToInt() } ?: lp.bottomMargin
    val mr = baseRM?.let { (it * densityScale).roundToInt() } ?: lp.rightMargin
    // As with sizes, margins that are zero or negative keep their current value.
    if (mt > 0) lp.topMargin = (mt * scale).roundToInt()
    if (ml > 0) lp.leftMargin = (ml * scale).roundToInt()
    if (mb > 0) lp.bottomMargin = (mb * scale).roundToInt()
    if (mr > 0) lp.rightMargin = (mr * scale).roundToInt()
    view.layoutParams = lp
    view.requestLayout()
}

fun Activity.adaptMargins(vararg view: View) {
    view.forEach {
        adaptMargins(it)
    }
}

fun Fragment.adaptMargins(view: View, baseTM: Int? = null, baseBM: Int? = null, baseLM: Int? = null, baseRM: Int? = null) {
    activity?.adaptMargins(view, baseTM, baseBM, baseLM, baseRM)
}

fun Fragment.adaptMargins(views: List<View>, baseMargins: List<Margins>? = null) {
    views.forEachIndexed { i, v ->
        val margins = try {
            baseMargins?.get(i)
        } catch (e: IndexOutOfBoundsException) {
            null
        }

        val t = margins?.top
        val b = margins?.bottom
        val l = margins?.left
        val r = margins?.right

        adaptMargins(v, t, b, l, r)
    }
}

/**
 * Scales padding for every passed view
 * Applies scale listed paddings of every passed view
 * Instead, you probably want applied scaled paddings according to a specified rect
 * Function for this is below
 * */
fun Activity.adaptPaddings(vararg views: View) {
    // Scales each view's current pixel paddings, so repeated calls compound.
    val scale = calculateScale()
    views.forEach {
        it.setPadding(
            (it.paddingLeft * scale).roundToInt(),
            (it.paddingTop * scale).roundToInt(),
            (it.paddingRight * scale).roundToInt(),
            (it.paddingBottom * scale).roundToInt()
        )
    }
}

/**
 * Applies scaled rect specified in arguments
 * */
fun Activity.adaptPaddings(view: View, rect: Rect) {
    // The rect's values are multiplied by the scale only, with no density conversion, so they are
    // taken as pixels.
    val scale = calculateScale()
    view.setPadding(
        (rect.left * scale).roundToInt(),
        (rect.top * scale).roundToInt(),
        (rect.right * scale).roundToInt(),
        (rect.bottom * scale).roundToInt()
    )
}

fun Fragment.adaptPaddings(vararg views: View) {
    activity?.adaptPaddings(*views)
}
