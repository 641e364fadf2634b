/*
 * Data-binding adapters letting layouts set visibility from a boolean and attach RecyclerView
 * adapters.
 */
package com.altanix.lotmarshrutki.utils

import android.view.View
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

@BindingAdapter("visibilityBool")
fun View?.setVisibilityBool(visible: Boolean) {
    // False means GONE, so the view also frees its layout space.
    this?.visibility = if (visible) View.VISIBLE else View.GONE
}

@BindingAdapter("adapter")
fun RecyclerView?.setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
    this?.adapter = adapter
}
