/*
 * Keeps the payment details screen's views in step with a PaymentDetailsVM, and passes the exit
 * button's click to a PaymentDetailsActionListener. Setters and observable-change callbacks only
 * set bits in mDirtyFlags under the object's lock and request a rebind. executeBindings later
 * takes and clears those bits and refreshes just the views whose bits are set. Each of the view
 * model's seven observables has a numbered slot, 0 to 6, that matches both its onFieldChange case
 * and its dirty bit, 0x1 to 0x40; the listener uses 0x80, the view model itself 0x100 and a full
 * invalidate 0x200. The isActiveRoute flag drives the paid-status badge, the exit button's
 * visibility and the dimming of the detail views.
 */
package com.altanix.lotmarshrutki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altanix.lotmarshrutki.BR;
import com.altanix.lotmarshrutki.R;

public class FragmentPaymentDetailsBindingImpl extends FragmentPaymentDetailsBinding implements com.altanix.lotmarshrutki.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no expression, each mapped to its slot in the bindings array;
     * slots 1 to 15 hold views that carry expressions and slot 0 holds the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_header, 16);
        sViewsWithIds.put(R.id.vertical_barrier, 17);
        sViewsWithIds.put(R.id.iv_vertical_dashed_line, 18);
        sViewsWithIds.put(R.id.iv_horizontal_dashed_line, 19);
        sViewsWithIds.put(R.id.cl_body, 20);
    }
    /**
     * The root ConstraintLayout from slot 0, kept here so its binding tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The single click wrapper, with id 1, which routes the exit button's click back to
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentPaymentDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array, slots 0 to 20, which covers the highest index used
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentPaymentDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots, one for each case in onFieldChange; the views are
        // passed by their slot index, so an index here must match the layout's numbering.
        super(bindingComponent, root, 7
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.appcompat.widget.AppCompatButton) bindings[15]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Barrier) bindings[17]
            );
        // Clearing the tags that mapBindings used to find these views frees View.getTag for other
        // uses.
        this.exitRouteBtn.setTag(null);
        this.ivCalendar.setTag(null);
        this.ivWallet.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.startFinishImage.setTag(null);
        this.tvBusPlateLabel.setTag(null);
        this.tvBusPlateNumber.setTag(null);
        this.tvCostLabel.setTag(null);
        this.tvCostValue.setTag(null);
        this.tvDate.setTag(null);
        this.tvDateLabel.setTag(null);
        this.tvPaidStatus.setTag(null);
        this.tvRouteEnd.setTag(null);
        this.tvRouteLabel.setTag(null);
        this.tvRouteNumber.setTag(null);
        this.tvRouteStart.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.altanix.lotmarshrutki.generated.callback.OnClickListener(this, 1);
        // Sets only bit 0x200, so the first pass reads every value and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough: 0x200 is part of every mask that executeBindings
                // checks, so this bit alone refreshes every view.
                mDirtyFlags = 0x200L;
        }
        // requestRebind schedules a pass instead of running it now, so several changes made before
        // it runs merge into one set of bits.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x80 from the listener setter, even though
            // that bit alone updates no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.actionListener == variableId) {
            setActionListener((com.altanix.lotmarshrutki.screen.ticketdetails.PaymentDetailsActionListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.altanix.lotmarshrutki.viewmodel.PaymentDetailsVM) variable);
        }
        else {
            // An unknown variable id changes nothing and returns false, which tells the caller
            // this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActionListener(@Nullable com.altanix.lotmarshrutki.screen.ticketdetails.PaymentDetailsActionListener ActionListener) {
        this.mActionListener = ActionListener;
        synchronized(this) {
            // Bit 0x80 is outside mask 0x37f and no other check reads it, so changing only the
            // listener refreshes no view; the click handler reads mActionListener at the moment of
            // the click.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.actionListener);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.altanix.lotmarshrutki.viewmodel.PaymentDetailsVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x100 is part of each observable's mask, so a new view model makes the next pass
            // re-read and re-register all seven observables.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration; any id
        // outside 0 to 6 is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBusNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsActiveRoute((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelRouteEnd((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPayDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelRouteCost((androidx.databinding.ObservableFloat) object, fieldId);
            case 5 :
                return onChangeViewModelRouteStart((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelRouteNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBusNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelBusNumber, int fieldId) {
        // Only fieldId 0, which the observable wrapper reports when its value is set, marks the
        // bit; any other id returns false and schedules nothing, and each of the six handlers
        // below follows the same rule with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsActiveRoute(androidx.databinding.ObservableBoolean ViewModelIsActiveRoute, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRouteEnd(androidx.databinding.ObservableField<java.lang.String> ViewModelRouteEnd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPayDate(androidx.databinding.ObservableField<java.lang.String> ViewModelPayDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRouteCost(androidx.databinding.ObservableFloat ViewModelRouteCost, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRouteStart(androidx.databinding.ObservableField<java.lang.String> ViewModelRouteStart, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRouteNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelRouteNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets a fresh bit for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBusNumberGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelBusNumber = null;
        boolean viewModelIsActiveRouteGet = false;
        int viewModelIsActiveRouteTvPaidStatusAndroidColorColorPrimaryTvPaidStatusAndroidColorColorNormalText = 0;
        // The view model and listener are read once into locals, so the whole pass works on the
        // same pair even if a setter runs meanwhile.
        com.altanix.lotmarshrutki.viewmodel.PaymentDetailsVM viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelIsActiveRoute = null;
        java.lang.String viewModelRouteEndGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRouteEnd = null;
        java.lang.String viewModelPayDateGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPayDate = null;
        android.graphics.drawable.Drawable viewModelIsActiveRouteTvPaidStatusAndroidDrawableGreenPaleRoundedTvPaidStatusAndroidDrawableGreyLightRounded = null;
        java.lang.String viewModelIsActiveRouteTvPaidStatusAndroidStringTravelIsPaidTvPaidStatusAndroidStringTravelIsFinished = null;
        java.lang.String tvCostValueAndroidStringRouteData2ViewModelRouteCost = null;
        float viewModelRouteCostGet = 0f;
        androidx.databinding.ObservableFloat viewModelRouteCost = null;
        float viewModelIsActiveRouteFloat1fFloat05f = 0f;
        com.altanix.lotmarshrutki.screen.ticketdetails.PaymentDetailsActionListener mActionListener = this.mActionListener;
        java.lang.String viewModelRouteStartGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRouteStart = null;
        java.lang.String tvRouteNumberAndroidStringPayBus2ViewModelRouteNumber = null;
        java.lang.String viewModelRouteNumberGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRouteNumber = null;

        // 0x37f covers the seven observable bits plus 0x100 and 0x200, so a change to the listener
        // alone skips all reads. Example: a routeCost change sets 0x10; that passes this test and
        // 0x310 but no other mask, so only the cost text is recomputed and set.
        if ((dirtyFlags & 0x37fL) != 0) {


            if ((dirtyFlags & 0x301L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.busNumber
                        viewModelBusNumber = viewModel.getBusNumber();
                    }
                    // Moves slot 0's registration to the current observable, or drops it when
                    // there is none, so later changes to that observable reach onFieldChange.
                    updateRegistration(0, viewModelBusNumber);


                    // With no view model or no observable, the bus number stays null and the text
                    // view is given null.
                    if (viewModelBusNumber != null) {
                        // read viewModel.busNumber.get()
                        viewModelBusNumberGet = viewModelBusNumber.get();
                    }
            }
            // With no view model, viewModelIsActiveRouteGet stays false, so the inactive badge,
            // colour, text and 0.5f alpha are used.
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isActiveRoute
                        viewModelIsActiveRoute = viewModel.isActiveRoute();
                    }
                    updateRegistration(1, viewModelIsActiveRoute);


                    if (viewModelIsActiveRoute != null) {
                        // read viewModel.isActiveRoute.get()
                        viewModelIsActiveRouteGet = viewModelIsActiveRoute.get();
                    }
                if((dirtyFlags & 0x302L) != 0) {
                    if(viewModelIsActiveRouteGet) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read viewModel.isActiveRoute.get() ? @drawable/green_pale_rounded : @drawable/grey_light_rounded
                    viewModelIsActiveRouteTvPaidStatusAndroidDrawableGreenPaleRoundedTvPaidStatusAndroidDrawableGreyLightRounded = viewModelIsActiveRouteGet ? androidx.appcompat.content.res.AppCompatResources.getDrawable(tvPaidStatus.getContext(), R.drawable.green_pale_rounded) : androidx.appcompat.content.res.AppCompatResources.getDrawable(tvPaidStatus.getContext(), R.drawable.grey_light_rounded);
                    // read viewModel.isActiveRoute.get() ? @color/colorPrimary : @color/colorNormalText
                    viewModelIsActiveRouteTvPaidStatusAndroidColorColorPrimaryTvPaidStatusAndroidColorColorNormalText = viewModelIsActiveRouteGet ? getColorFromResource(tvPaidStatus, R.color.colorPrimary) : getColorFromResource(tvPaidStatus, R.color.colorNormalText);
                    // read viewModel.isActiveRoute.get() ? @string/travelIsPaid : @string/travelIsFinished
                    viewModelIsActiveRouteTvPaidStatusAndroidStringTravelIsPaidTvPaidStatusAndroidStringTravelIsFinished = viewModelIsActiveRouteGet ? tvPaidStatus.getResources().getString(R.string.travelIsPaid) : tvPaidStatus.getResources().getString(R.string.travelIsFinished);
                    // read viewModel.isActiveRoute.get() ? 1f : 0.5f
                    viewModelIsActiveRouteFloat1fFloat05f = viewModelIsActiveRouteGet ? 1f : 0.5f;
            }
            // Route end and pay date, in the block below, follow the same read pattern as the bus
            // number, each in its own slot.
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.routeEnd
                        viewModelRouteEnd = viewModel.getRouteEnd();
                    }
                    updateRegistration(2, viewModelRouteEnd);


                    if (viewModelRouteEnd != null) {
                        // read viewModel.routeEnd.get()
                        viewModelRouteEndGet = viewModelRouteEnd.get();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.payDate
                        viewModelPayDate = viewModel.getPayDate();
                    }
                    updateRegistration(3, viewModelPayDate);


                    if (viewModelPayDate != null) {
                        // read viewModel.payDate.get()
                        viewModelPayDateGet = viewModelPayDate.get();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.routeCost
                        viewModelRouteCost = viewModel.getRouteCost();
                    }
                    updateRegistration(4, viewModelRouteCost);


                    // The cost is passed as the format argument of the route_data2 string; with no
                    // view model it is 0f.
                    if (viewModelRouteCost != null) {
                        // read viewModel.routeCost.get()
                        viewModelRouteCostGet = viewModelRouteCost.get();
                    }


                    // read @string/route_data2
                    tvCostValueAndroidStringRouteData2ViewModelRouteCost = tvCostValue.getResources().getString(R.string.route_data2, viewModelRouteCostGet);
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.routeStart
                        viewModelRouteStart = viewModel.getRouteStart();
                    }
                    updateRegistration(5, viewModelRouteStart);


                    if (viewModelRouteStart != null) {
                        // read viewModel.routeStart.get()
                        viewModelRouteStartGet = viewModelRouteStart.get();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.routeNumber
                        viewModelRouteNumber = viewModel.getRouteNumber();
                    }
                    updateRegistration(6, viewModelRouteNumber);


                    // A null route number is still passed as the format argument of the pay_bus2
                    // string.
                    if (viewModelRouteNumber != null) {
                        // read viewModel.routeNumber.get()
                        viewModelRouteNumberGet = viewModelRouteNumber.get();
                    }


                    // read @string/pay_bus2
                    tvRouteNumberAndroidStringPayBus2ViewModelRouteNumber = tvRouteNumber.getResources().getString(R.string.pay_bus2, viewModelRouteNumberGet);
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {

            // mCallback1 never changes, so the listener is attached only on a full invalidate, not
            // on every data change.
            this.exitRouteBtn.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // setVisibilityBool receives false both for an inactive route and when there is no
            // view model.
            com.altanix.lotmarshrutki.utils.BindingAdaptersKt.setVisibilityBool(this.exitRouteBtn, viewModelIsActiveRouteGet);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvPaidStatus, viewModelIsActiveRouteTvPaidStatusAndroidDrawableGreenPaleRoundedTvPaidStatusAndroidDrawableGreyLightRounded);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPaidStatus, viewModelIsActiveRouteTvPaidStatusAndroidStringTravelIsPaidTvPaidStatusAndroidStringTravelIsFinished);
            this.tvPaidStatus.setTextColor(viewModelIsActiveRouteTvPaidStatusAndroidColorColorPrimaryTvPaidStatusAndroidColorColorNormalText);
            // View.setAlpha is only available from API 11, hence the guard; each of the thirteen
            // detail views gets 1f for an active route and 0.5f otherwise.
            if(getBuildSdkInt() >= 11) {

                this.ivCalendar.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
                this.ivWallet.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
                this.startFinishImage.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
                this.tvBusPlateLabel.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
                this.tvBusPlateNumber.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
                this.tvCostLabel.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
                this.tvCostValue.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
                this.tvDate.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
                this.tvDateLabel.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
                this.tvRouteEnd.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
                this.tvRouteLabel.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
                this.tvRouteNumber.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
                this.tvRouteStart.setAlpha(viewModelIsActiveRouteFloat1fFloat05f);
            }
        }
        // Each text view below is set only when its own observable bit, 0x100 or 0x200 is present,
        // so unrelated changes leave it untouched.
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBusPlateNumber, viewModelBusNumberGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCostValue, tvCostValueAndroidStringRouteData2ViewModelRouteCost);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, viewModelPayDateGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRouteEnd, viewModelRouteEndGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRouteNumber, tvRouteNumberAndroidStringPayBus2ViewModelRouteNumber);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRouteStart, viewModelRouteStartGet);
        }
    }
    /**
     * sourceId is not checked because mCallback1, with id 1, is the only callback, and it is
     * attached only to the exit button.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // actionListener != null
        boolean actionListenerJavaLangObjectNull = false;
        // actionListener
        com.altanix.lotmarshrutki.screen.ticketdetails.PaymentDetailsActionListener actionListener = mActionListener;



        // The listener is read into a local and then tested, so with no listener set the click is
        // simply dropped.
        actionListenerJavaLangObjectNull = (actionListener) != (null);
        if (actionListenerJavaLangObjectNull) {

            actionListener.exitOfRouteClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
