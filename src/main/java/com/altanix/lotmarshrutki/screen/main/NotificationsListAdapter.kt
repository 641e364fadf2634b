/*
 * Shows routes as notification cards in a RecyclerView, and each view holder gets its own
 * NotificationVM. The hosting activity is captured when the adapter is attached, and every bind
 * uses it to scale the card's text, padding and button size before filling in the route data.
 * Routes arrive only through updateRoutes. Tapping a card's button hands that route to the parent
 * RoutsListVM and empties its notifications.
 */
package com.altanix.lotmarshrutki.screen.main

import android.app.Application
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.databinding.ItemNotificationBinding
import com.altanix.lotmarshrutki.model.BeaconRoute
import com.altanix.lotmarshrutki.utils.adaptFontSize
import com.altanix.lotmarshrutki.utils.adaptPaddings
import com.altanix.lotmarshrutki.utils.adaptWnH
import com.altanix.lotmarshrutki.viewmodel.NotificationVM
import com.altanix.lotmarshrutki.viewmodel.RoutsListVM

class NotificationsListAdapter (private val app: Application,
                                val parentViewModel: RoutsListVM) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned in onAttachedToRecyclerView, so binding before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    private var items: ArrayList<BeaconRoute> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationVH {
        val binding: ItemNotificationBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_notification, parent, false
        )
        // One view model per holder, reused when the holder is rebound to another route.
        binding.viewModel = NotificationVM(app)
        return NotificationVH(binding, this)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The cast requires the RecyclerView's context to be a MainActivity, otherwise it throws
        // ClassCastException.
        activity = recyclerView.context as MainActivity
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? NotificationVH)?.bind(items[position])
    }

    // Merges the given routes into the current ones without duplicates; an empty list clears them.
    fun updateRoutes(routes: List<BeaconRoute>): Int {
        if (routes.isNotEmpty()) {
            // Deduplication relies on BeaconRoute equality, and the rebuilt list follows hash-set
            // iteration order rather than arrival order. For example, items [A, B] merged with [B,
            // C] gives three items in unspecified order.
            val set: HashSet<BeaconRoute> = items.toHashSet()
            set.addAll(routes)
            items.clear()
            items.addAll(set)
            notifyDataSetChanged()
        } else {
            items.clear()
            notifyDataSetChanged()
        }
        return items.size
    }

    inner class NotificationVH(private val notificationBinding: ItemNotificationBinding,
                               private val adapter: NotificationsListAdapter) : RecyclerView.ViewHolder(notificationBinding.root) {

        fun bind(route: BeaconRoute) {
            with(notificationBinding) {
                activity.adaptFontSize(tvRouteLabel, 18)
                activity.adaptFontSize(tvBusLabel, 18)
                activity.adaptFontSize(tvPriceLabel, 18)
                activity.adaptFontSize(tvRouteNumber, 24)
                activity.adaptFontSize(tvBusNumber, 20)
                activity.adaptFontSize(tvPrice, 24)
                activity.adaptFontSize(btnPositive, 18)
                // The Rect carries the base left, top, right and bottom paddings that are passed
                // to adaptPaddings.
                activity.adaptPaddings(btnPositive, Rect(15, 0, 15, 3))
                activity.adaptWnH(btnPositive, baseH = 43)
                viewModel?.fillData(route)
                btnPositive.setOnClickListener {
                    // Publishes the tapped route first, then replaces the parent's notification
                    // list with an empty one.
                    parentViewModel.payCommand.value = route
                    parentViewModel.notifications.value = arrayListOf()
                }
            }
        }
    }
}
