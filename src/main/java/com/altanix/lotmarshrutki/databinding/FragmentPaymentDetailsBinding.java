/*
 * Declares the binding for the fragment_payment_details layout. It holds final references to the
 * layout's views and two bindable variables, a PaymentDetailsVM and a
 * PaymentDetailsActionListener, and offers static inflate and bind factories. The factories
 * without a component argument pass DataBindingUtil's default component to the deprecated
 * overloads, and all of them use the same layout resource. Setting the variables is left to the
 * implementing binding through two abstract setters, while the getters here return the stored
 * fields.
 */
package com.altanix.lotmarshrutki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.R;
import com.altanix.lotmarshrutki.screen.ticketdetails.PaymentDetailsActionListener;
import com.altanix.lotmarshrutki.viewmodel.PaymentDetailsVM;

public abstract class FragmentPaymentDetailsBinding extends ViewDataBinding {

    /**
     * Each view field is final, marked non-null and assigned once in the constructor.
     */
    @NonNull
    public final ConstraintLayout clBody;

    @NonNull
    public final ConstraintLayout clHeader;

    @NonNull
    public final AppCompatButton exitRouteBtn;

    @NonNull
    public final ImageView ivCalendar;

    @NonNull
    public final ImageView ivHorizontalDashedLine;

    @NonNull
    public final ImageView ivVerticalDashedLine;

    @NonNull
    public final ImageView ivWallet;

    @NonNull
    public final ImageView startFinishImage;

    @NonNull
    public final TextView tvBusPlateLabel;

    @NonNull
    public final TextView tvBusPlateNumber;

    @NonNull
    public final TextView tvCostLabel;

    @NonNull
    public final TextView tvCostValue;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvDateLabel;

    @NonNull
    public final TextView tvPaidStatus;

    @NonNull
    public final TextView tvRouteEnd;

    @NonNull
    public final TextView tvRouteLabel;

    @NonNull
    public final TextView tvRouteNumber;

    @NonNull
    public final TextView tvRouteStart;

    @NonNull
    public final Barrier verticalBarrier;

    /**
     * Starts null and changes only through setViewModel; getViewModel returns it exactly as
     * stored.
     */
    @Bindable
    protected PaymentDetailsVM mViewModel;

    /**
     * Starts null and changes only through setActionListener; getActionListener returns it as
     * stored.
     */
    @Bindable
    protected PaymentDetailsActionListener mActionListener;

    /**
     * _localFieldCount goes to the parent and gives the number of observable slots a concrete
     * binding may register; the views must be passed in the order of the parameter list.
     */
    protected FragmentPaymentDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout clBody, ConstraintLayout clHeader, AppCompatButton exitRouteBtn,
        ImageView ivCalendar, ImageView ivHorizontalDashedLine, ImageView ivVerticalDashedLine,
        ImageView ivWallet, ImageView startFinishImage, TextView tvBusPlateLabel,
        TextView tvBusPlateNumber, TextView tvCostLabel, TextView tvCostValue, TextView tvDate,
        TextView tvDateLabel, TextView tvPaidStatus, TextView tvRouteEnd, TextView tvRouteLabel,
        TextView tvRouteNumber, TextView tvRouteStart, Barrier verticalBarrier) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clBody = clBody;
        this.clHeader = clHeader;
        this.exitRouteBtn = exitRouteBtn;
        this.ivCalendar = ivCalendar;
        this.ivHorizontalDashedLine = ivHorizontalDashedLine;
        this.ivVerticalDashedLine = ivVerticalDashedLine;
        this.ivWallet = ivWallet;
        this.startFinishImage = startFinishImage;
        this.tvBusPlateLabel = tvBusPlateLabel;
        this.tvBusPlateNumber = tvBusPlateNumber;
        this.tvCostLabel = tvCostLabel;
        this.tvCostValue = tvCostValue;
        this.tvDate = tvDate;
        this.tvDateLabel = tvDateLabel;
        this.tvPaidStatus = tvPaidStatus;
        this.tvRouteEnd = tvRouteEnd;
        this.tvRouteLabel = tvRouteLabel;
        this.tvRouteNumber = tvRouteNumber;
        this.tvRouteStart = tvRouteStart;
        this.verticalBarrier = verticalBarrier;
    }

    /**
     * Abstract, so the implementing binding decides which dirty state to mark and when to rebind.
     */
    public abstract void setViewModel(@Nullable PaymentDetailsVM viewModel);

    @Nullable
    public PaymentDetailsVM getViewModel() {
        return mViewModel;
    }

    /**
     * Abstract for the same reason; null is allowed, as the annotation shows.
     */
    public abstract void setActionListener(@Nullable PaymentDetailsActionListener actionListener);

    @Nullable
    public PaymentDetailsActionListener getActionListener() {
        return mActionListener;
    }

    /**
     * With attachToRoot true, the inflated layout is added to root as LayoutInflater does.
     */
    @NonNull
    public static FragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here or at the parentless overload, always with
        // fragment_payment_details.
        return ViewDataBinding.<FragmentPaymentDetailsBinding>inflateInternal(inflater, R.layout.fragment_payment_details, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the layout is inflated detached and gets no layout parameters
        // from a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root and false, so nothing is attached.
        return ViewDataBinding.<FragmentPaymentDetailsBinding>inflateInternal(inflater, R.layout.fragment_payment_details, null, false, component);
    }

    /**
     * Binds a view that has already been inflated from this layout, using the default component.
     */
    public static FragmentPaymentDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPaymentDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes this layout's id, so the view is bound as fragment_payment_details and the result
        // is cast to this binding type.
        return (FragmentPaymentDetailsBinding)bind(component, view, R.layout.fragment_payment_details);
    }
}
