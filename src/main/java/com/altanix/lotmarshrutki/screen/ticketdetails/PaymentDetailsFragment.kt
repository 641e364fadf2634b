/*
 * Shows the details of one paid route and hands the user's back and exit actions to a view model
 * shared across the activity. The route arrives as a Serializable in the fragment arguments, set
 * by newInstance. In onViewCreated it is passed to the view model's start and bound to the layout
 * together with this fragment as action listener. The listed views are then rescaled by the adapt
 * helpers. Leaving the route first asks for confirmation in an alert.
 */
package com.altanix.lotmarshrutki.screen.ticketdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.databinding.FragmentPaymentDetailsBinding
import com.altanix.lotmarshrutki.model.PayedRoute
import com.altanix.lotmarshrutki.utils.adaptFontSize
import com.altanix.lotmarshrutki.utils.adaptMargins
import com.altanix.lotmarshrutki.utils.adaptPaddings
import com.altanix.lotmarshrutki.utils.adaptWnH
import com.altanix.lotmarshrutki.utils.LogUtil
import com.altanix.lotmarshrutki.viewmodel.PaymentDetailsVM

import org.jetbrains.anko.alert

class PaymentDetailsFragment : Fragment(), PaymentDetailsActionListener {

    /**
     * Scoped to the hosting activity, so any fragment of that activity gets this same instance,
     * and it outlives this fragment's view.
     */
    private val viewModel: PaymentDetailsVM by activityViewModels()

    private lateinit var binding: FragmentPaymentDetailsBinding

    companion object {
        private const val ROUTE_ARG = "route_arg"

        @JvmStatic
        fun newInstance(payedRoute: PayedRoute) = PaymentDetailsFragment().apply {
            arguments = Bundle().apply { putSerializable(ROUTE_ARG, payedRoute) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected would not receive the toolbar's home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // onViewCreated and the click handlers all read binding, so it must be assigned here
        // first.
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_payment_details, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The non-null cast throws if the arguments or the route entry are absent.
        val route = arguments?.getSerializable(ROUTE_ARG) as PayedRoute

        // Runs on every view creation, including when the view is rebuilt after leaving the back
        // stack.
        viewModel.start(route)
        binding.viewModel = viewModel
        binding.actionListener = this

        // Only the views listed in each call get that kind of adjustment; the others keep their
        // layout values.
        with(binding) {
            adaptFontSize(
                tvRouteLabel,
                tvRouteNumber,
                exitRouteBtn,
                tvRouteStart,
                tvRouteEnd,
                tvPaidStatus,
                tvBusPlateLabel,
                tvBusPlateNumber,
                tvDateLabel,
                tvDate,
                tvCostLabel,
                tvCostValue
            )

            adaptPaddings(
                tvPaidStatus
            )

            adaptMargins(
                listOf(
                    exitRouteBtn,
                    tvRouteLabel,
                    tvRouteNumber,
                    startFinishImage,
                    tvRouteStart,
                    tvRouteEnd,
                    tvPaidStatus,
                    tvBusPlateLabel,
                    ivCalendar,
                    tvDateLabel,
                    tvDate,
                    tvCostLabel,
                    tvCostValue,
                    ivWallet
                )
            )

            adaptWnH(
                exitRouteBtn,
                startFinishImage,
                tvPaidStatus,
                ivCalendar,
                ivWallet
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar Up arrow; it is treated as back and consumed by
        // returning true.
        if (item.itemId == android.R.id.home) {
            onBackClick()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackClick() {
        // The generated binding property is nullable, so nothing happens if no view model was set.
        binding.viewModel?.back()
    }

    override fun exitOfRouteClick() {
        LogUtil.d("PaymentDetailsFragment", "exit of bus click")
        // Only the positive button calls exitOfBus; the negative button just closes the dialog.
        requireActivity().alert(R.string.bus_exit_prompt) {
            positiveButton(R.string.positive_button) {
                binding.viewModel?.exitOfBus()
            }
            negativeButton(R.string.negative_button) {
            }
        }.show()
    }
}
