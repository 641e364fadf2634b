/*
 * Shows a list of PayedRoute entries in a RecyclerView, picking one of two item layouts from each
 * route's isActiveRoute flag. onAttachedToRecyclerView stores the hosting MainActivity, and the
 * view holders use it on every bind to scale fonts, sizes and margins. Because that field is
 * lateinit, binding must not happen before the adapter is attached. Each created holder gets its
 * own RouteVM, which is started with the route at bind time, and row clicks go to the optional
 * listener. updateRoutes replaces the whole list and redraws every row.
 */
package com.altanix.lotmarshrutki.screen.main

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.databinding.ItemActiveRouteBinding
import com.altanix.lotmarshrutki.databinding.ItemRouteBinding
import com.altanix.lotmarshrutki.model.PayedRoute
import com.altanix.lotmarshrutki.utils.adaptFontSize
import com.altanix.lotmarshrutki.utils.adaptMargins
import com.altanix.lotmarshrutki.utils.adaptWnH
import com.altanix.lotmarshrutki.viewmodel.RouteVM

/**
 * View type codes returned by getItemViewType and dispatched on in onCreateViewHolder.
 */
const val ROUTE_ITEM_TYPE = 0
const val ACTIVE_ROUTE_ITEM_TYPE = 1

class RouteListAdapter(val itemActionListener: RouteListItemListener? = null,
                       val app: Application) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView. The cast there throws ClassCastException if the
     * RecyclerView's context is not a MainActivity.
     */
    private lateinit var activity: MainActivity

    /**
     * Starts empty, so the item count is 0 until the first updateRoutes call.
     */
    private var items: ArrayList<PayedRoute> = arrayListOf()

    /**
     * Common base that lets onBindViewHolder bind either layout through a single call.
     */
    abstract inner class BaseRouteVH(root: View) : RecyclerView.ViewHolder(root) {
        abstract fun bind(payedRoute: PayedRoute)
    }

    inner class RouteVH(private val binding: ItemRouteBinding)
        : BaseRouteVH(binding.root) {

        /**
         * The scaling runs again on every bind, recycled views included. The numbers are base
         * sizes handed to the adapt helpers.
         */
        override fun bind(payedRoute: PayedRoute) {
            with(binding) {
                activity.adaptFontSize(tvCostLabel, 15)
                activity.adaptFontSize(tvCostValue, 15)
                activity.adaptWnH(ivPaid, 87, 22)
                activity.adaptFontSize(tvDateLabel, 15)
                activity.adaptFontSize(tvDate, 15)
                activity.adaptFontSize(tvRouteStart, 16)
                activity.adaptFontSize(tvRouteEnd, 16)
                activity.adaptFontSize(tvRouteNumber, 24)
                activity.adaptFontSize(tvRouteLabel, 15)
                activity.adaptWnH(startFinishImage, 16, 48)
                activity.adaptWnH(verticalSeparator, baseH = 65)
                activity.adaptMargins(tvRouteEnd, 12)
                activity.adaptMargins(horizontalLine, 90)
                activity.adaptMargins(ivCalendar, 35)


                // The RouteVM set in onCreateViewHolder stays with this holder, so start is called
                // with the new route each time the holder is rebound.
                viewModel?.start(payedRoute)
                // The listener is reset on each bind so that the lambda captures the current
                // route, not one from an earlier binding.
                root.setOnClickListener { itemActionListener?.onItemClick(payedRoute) }
            }
        }
    }

    /**
     * Runs the same scaling and binding steps as RouteVH, but against the active-route layout.
     */
    inner class ActiveRouteVH(private val binding: ItemActiveRouteBinding)
        : BaseRouteVH(binding.root) {

        override fun bind(payedRoute: PayedRoute) {
            with(binding) {
                activity.adaptFontSize(tvCostLabel, 15)
                activity.adaptFontSize(tvCostValue, 15)
                activity.adaptWnH(ivPaid, 87, 22)
                activity.adaptFontSize(tvDateLabel, 15)
                activity.adaptFontSize(tvDate, 15)
                activity.adaptFontSize(tvRouteStart, 16)
                activity.adaptFontSize(tvRouteEnd, 16)
                activity.adaptFontSize(tvRouteNumber, 24)
                activity.adaptFontSize(tvRouteLabel, 15)
                activity.adaptWnH(startFinishImage, 16, 48)
                activity.adaptWnH(verticalSeparator, baseH = 65)
                activity.adaptMargins(tvRouteEnd, 12)
                activity.adaptMargins(horizontalLine, 90)
                activity.adaptMargins(ivCalendar, 35)

                viewModel?.start(payedRoute)
                root.setOnClickListener { itemActionListener?.onItemClick(payedRoute) }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        activity = recyclerView.context as MainActivity

    }

    /**
     * For example, a route with isActiveRoute true gets type 1 and the item_active_route layout.
     */
    override fun getItemViewType(position: Int): Int = if (items[position].isActiveRoute) ACTIVE_ROUTE_ITEM_TYPE
    else ROUTE_ITEM_TYPE

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRouteVH {
        return when (viewType) {
            ROUTE_ITEM_TYPE -> {
                val binding = DataBindingUtil.inflate<ItemRouteBinding>(LayoutInflater.from(parent.context),
                        R.layout.item_route, parent, false)
                binding.viewModel = RouteVM(app)
                RouteVH(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<ItemActiveRouteBinding>(LayoutInflater.from(parent.context),
                        R.layout.item_active_route, parent, false)
                binding.viewModel = RouteVM(app)
                ActiveRouteVH(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type check is needed because the override receives the general ViewHolder type.
        if (holder is BaseRouteVH) holder.bind(items[position])
    }

    /**
     * Copies the references into a fresh list, so later changes to the caller's list do not reach
     * the adapter. notifyDataSetChanged then rebinds all rows without item animations.
     */
    fun updateRoutes(payedRoutes: List<PayedRoute>) {
        items = arrayListOf()
        items.addAll(payedRoutes)
        notifyDataSetChanged()
    }


    interface RouteListItemListener {
        fun onItemClick(payedRoute: PayedRoute)
    }
}
