/*
 * Binds one route list item's card layout to a RouteVM, copying its route start, route end, route
 * number, pay date and cost into five text views. Setting the view model, calling invalidateAll,
 * or a change in any watched field ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits, re-reads only the affected values and writes
 * them to their views. The five observable fields are watched through listener slots 0 to 4, which
 * onFieldChange maps back to dirty bits, and mDirtyFlags is only touched inside blocks
 * synchronized on this object.
 */
package com.altanix.lotmarshrutki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.BR;
import com.altanix.lotmarshrutki.R;
import com.altanix.lotmarshrutki.viewmodel.RouteVM;

public class ItemRouteBindingImpl extends ItemRouteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids that carry no binding expression to their slots 6 to 14 in the bindings
        // array, so mapBindings can hand them to the superclass constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_route_label, 6);
        sViewsWithIds.put(R.id.vertical_separator, 7);
        sViewsWithIds.put(R.id.start_finish_image, 8);
        sViewsWithIds.put(R.id.iv_calendar, 9);
        sViewsWithIds.put(R.id.tv_date_label, 10);
        sViewsWithIds.put(R.id.iv_wallet, 11);
        sViewsWithIds.put(R.id.tv_cost_label, 12);
        sViewsWithIds.put(R.id.iv_paid, 13);
        sViewsWithIds.put(R.id.horizontal_line, 14);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ItemRouteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 15 covers slots 0 to 14: slots 0 to 5 hold the root card and the five
        // text views that receive values, and slots 6 to 14 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemRouteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable listener slots, matching cases 0 to 4 in onFieldChange
        // and the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 5
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Tags on the root and the five bound text views are reset to null once the views are
        // mapped to their slots.
        this.mboundView0.setTag(null);
        this.tvCostValue.setTag(null);
        this.tvDate.setTag(null);
        this.tvRouteEnd.setTag(null);
        this.tvRouteNumber.setTag(null);
        this.tvRouteStart.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills all five text views even before a view
        // model is set; with no view model they get null or formatted default text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x40, which every section mask in executeBindings
                // includes, so the next pass re-reads all five values.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means a rebind was requested but executeBindings has not consumed it yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is known; any other id returns false so the caller can tell
        // the variable was not accepted.
        if (BR.viewModel == variableId) {
            setViewModel((RouteVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RouteVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every section mask, so a new view model re-reads all five fields and
            // moves each listener onto the new model's observables.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. For example, a routeEnd change
        // arrives as slot 1, sets 0x2 and returns true, so only the 0x62 sections run in the next
        // pass.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRouteStart((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelRouteEnd((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelRouteNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPayDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelCost((androidx.databinding.ObservableFloat) object, fieldId);
        }
        return false;
    }
    /**
     * Marks the bit only for fieldId 0, the id an observable field sends when its value changes,
     * and returns true only then to signal a rebind is needed; the handlers below follow the same
     * pattern with their own bits.
     */
    private boolean onChangeViewModelRouteStart(androidx.databinding.ObservableField<java.lang.String> ViewModelRouteStart, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRouteEnd(androidx.databinding.ObservableField<java.lang.String> ViewModelRouteEnd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRouteNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelRouteNumber, int fieldId) {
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
    private boolean onChangeViewModelCost(androidx.databinding.ObservableFloat ViewModelCost, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving while this pass runs
        // sets fresh bits and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPayDateGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRouteStart = null;
        java.lang.String tvCostValueAndroidStringRouteData2ViewModelCost = null;
        java.lang.String tvRouteNumberAndroidStringPayBus2ViewModelRouteNumber = null;
        java.lang.String viewModelRouteNumberGet = null;
        float viewModelCostGet = 0f;
        androidx.databinding.ObservableField<java.lang.String> viewModelRouteEnd = null;
        java.lang.String viewModelRouteStartGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRouteNumber = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPayDate = null;
        java.lang.String viewModelRouteEndGet = null;
        androidx.databinding.ObservableFloat viewModelCost = null;
        RouteVM viewModel = mViewModel;

        // 0x7f is the union of all seven flags; with none set, no values are read and no views are
        // written.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Each mask is one field bit plus 0x20 (new view model) and 0x40 (invalidateAll); for
            // example 0x61 is 0x40 | 0x20 | 0x1, so routeStart is re-read after its own change or
            // either full refresh.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.routeStart
                        viewModelRouteStart = viewModel.getRouteStart();
                    }
                    // Re-registers slot 0 on the current field, or on null when there is no view
                    // model, so onFieldChange hears changes from the observable the view now
                    // shows.
                    updateRegistration(0, viewModelRouteStart);


                    if (viewModelRouteStart != null) {
                        // read ViewModel.routeStart.get()
                        viewModelRouteStartGet = viewModelRouteStart.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.routeEnd
                        viewModelRouteEnd = viewModel.getRouteEnd();
                    }
                    updateRegistration(1, viewModelRouteEnd);


                    if (viewModelRouteEnd != null) {
                        // read ViewModel.routeEnd.get()
                        viewModelRouteEndGet = viewModelRouteEnd.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.routeNumber
                        viewModelRouteNumber = viewModel.getRouteNumber();
                    }
                    updateRegistration(2, viewModelRouteNumber);


                    if (viewModelRouteNumber != null) {
                        // read ViewModel.routeNumber.get()
                        viewModelRouteNumberGet = viewModelRouteNumber.get();
                    }


                    // Formats the route number into the pay_bus2 string resource; this runs even
                    // when the number is null, passing null as the argument.
                    tvRouteNumberAndroidStringPayBus2ViewModelRouteNumber = tvRouteNumber.getResources().getString(R.string.pay_bus2, viewModelRouteNumberGet);
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.payDate
                        viewModelPayDate = viewModel.getPayDate();
                    }
                    updateRegistration(3, viewModelPayDate);


                    if (viewModelPayDate != null) {
                        // read ViewModel.payDate.get()
                        viewModelPayDateGet = viewModelPayDate.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.cost
                        viewModelCost = viewModel.getCost();
                    }
                    updateRegistration(4, viewModelCost);


                    if (viewModelCost != null) {
                        // read ViewModel.cost.get()
                        viewModelCostGet = viewModelCost.get();
                    }


                    // With no view model or cost field, viewModelCostGet stays 0f, so route_data2
                    // is formatted with zero.
                    tvCostValueAndroidStringRouteData2ViewModelCost = tvCostValue.getResources().getString(R.string.route_data2, viewModelCostGet);
            }
        }
        // Views are written only after all reads, each under the same mask as its read section, so
        // a view changes only when its value was recomputed in this pass.
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCostValue, tvCostValueAndroidStringRouteData2ViewModelCost);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, viewModelPayDateGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRouteEnd, viewModelRouteEndGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRouteNumber, tvRouteNumberAndroidStringPayBus2ViewModelRouteNumber);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRouteStart, viewModelRouteStartGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.routeStart
        flag 1 (0x2L): viewModel.routeEnd
        flag 2 (0x4L): viewModel.routeNumber
        flag 3 (0x8L): viewModel.payDate
        flag 4 (0x10L): viewModel.cost
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
