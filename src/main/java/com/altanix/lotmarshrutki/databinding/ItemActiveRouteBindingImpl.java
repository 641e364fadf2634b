/*
 * Keeps a route row's five text views in step with a RouteVM view model: start, end, pay date,
 * route number and cost. Each source of change sets one bit in mDirtyFlags. The five observable
 * fields of the view model do so through onFieldChange, a new view model through setViewModel, and
 * a full refresh through invalidateAll. requestRebind later leads to executeBindings, which takes
 * and clears the bits. It re-reads only the values whose masks match, re-registers listeners on
 * the observables it read, and writes the matching text views. Every read and write of mDirtyFlags
 * happens inside a block synchronized on the instance.
 */
package com.altanix.lotmarshrutki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.BR;
import com.altanix.lotmarshrutki.R;

public class ItemActiveRouteBindingImpl extends ItemActiveRouteBinding   {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the ids of views that have no bound expression to slots 6 to 14 of the bindings
        // array. Slots 0 to 5 hold the root and the five bound text views.
        sViewsWithIds = new SparseIntArray();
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
    /**
     * Root FrameLayout from slot 0, kept so its tag can be cleared after mapping.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ItemActiveRouteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the view tree once into a 15-slot array, indexes 0 to 14, which the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemActiveRouteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable listener slots, ids 0 to 4, matching the cases in
        // onFieldChange and the updateRegistration calls in executeBindings. Each array index must
        // follow the parent constructor's parameter order; a swapped index hands the wrong view to
        // a field or throws ClassCastException.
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
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags mapBindings used to find the root and bound views, before setRootTag
        // links the root view to this binding.
        this.mboundView0.setTag(null);
        this.tvCostValue.setTag(null);
        this.tvDate.setTag(null);
        this.tvRouteEnd.setTag(null);
        this.tvRouteNumber.setTag(null);
        this.tvRouteStart.setTag(null);
        setRootTag(root);
        // Schedules the first bind; invalidateAll replaces the all-ones starting value of
        // mDirtyFlags with 0x40 alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 is part of every mask tested in executeBindings,
                // so this one bit makes every value re-read and every text view rewritten.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable belongs to this layout; any other id returns false and
        // stores nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.altanix.lotmarshrutki.viewmodel.RouteVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.altanix.lotmarshrutki.viewmodel.RouteVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every block mask, so a new view model, or null, makes all five values
            // re-read and all listeners re-pointed at the new model's fields.
            mDirtyFlags |= 0x20L;
        }
        // Tells property listeners of this binding that its bindable viewModel changed, before the
        // rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 routeStart, 1 routeEnd, 2
        // routeNumber, 3 payDate, 4 cost. An unknown slot returns false, meaning nothing was
        // marked dirty.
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
    private boolean onChangeViewModelRouteStart(androidx.databinding.ObservableField<java.lang.String> ViewModelRouteStart, int fieldId) {
        // Field id 0 is the whole-value change an ObservableField reports when its value is set;
        // any other id leaves the flags untouched.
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
        // ObservableFloat also reports a new value with field id 0; only bit 0x10 is set, so only
        // the cost text is rebuilt.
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
        // Copying and zeroing the flags in one locked step means a change arriving during this
        // pass sets a fresh bit for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRouteStartGet = null;
        java.lang.String viewModelPayDateGet = null;
        java.lang.String tvCostValueAndroidStringRouteData2ViewModelCost = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRouteStart = null;
        java.lang.String viewModelRouteNumberGet = null;
        com.altanix.lotmarshrutki.viewmodel.RouteVM viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelRouteEnd = null;
        java.lang.String tvRouteNumberAndroidStringPayBus2ViewModelRouteNumber = null;
        java.lang.String viewModelRouteEndGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRouteNumber = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPayDate = null;
        float viewModelCostGet = 0.0f;
        androidx.databinding.ObservableFloat viewModelCost = null;

        // 0x7f covers all seven bits, so the reads are skipped only when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Mask 0x61 is routeStart 0x1, viewModel 0x20 and full refresh 0x40. For example, a
            // routeEnd change sets 0x2; 0x2 & 0x61 is 0, so this block is skipped, while
            // setViewModel's 0x20 makes it run.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.routeStart
                        viewModelRouteStart = viewModel.getRouteStart();
                    }
                    // Re-points listener slot 0 at the current routeStart field. With no view
                    // model the observable is null, so the slot has nothing to listen to.
                    updateRegistration(0, viewModelRouteStart);

                // Without a view model or field the value stays null, and the text view is later
                // given null.
                if (viewModelRouteStart != null) {
                    // read viewModel.routeStart.get()
                    viewModelRouteStartGet = viewModelRouteStart.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.routeEnd
                        viewModelRouteEnd = viewModel.getRouteEnd();
                    }
                    updateRegistration(1, viewModelRouteEnd);

                if (viewModelRouteEnd != null) {
                    // read viewModel.routeEnd.get()
                    viewModelRouteEndGet = viewModelRouteEnd.get();
                }
            }
            // The route number is not shown as is. It becomes the only format argument of the
            // pay_bus2 string resource, read through the text view's Resources, and a missing
            // number is passed in as null.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.routeNumber
                        viewModelRouteNumber = viewModel.getRouteNumber();
                    }
                    updateRegistration(2, viewModelRouteNumber);

                if (viewModelRouteNumber != null) {
                    // read viewModel.routeNumber.get()
                    viewModelRouteNumberGet = viewModelRouteNumber.get();
                }


                // read @string/pay_bus2
                tvRouteNumberAndroidStringPayBus2ViewModelRouteNumber = tvRouteNumber.getResources().getString(R.string.pay_bus2, viewModelRouteNumberGet);
            }
            if ((dirtyFlags & 0x68L) != 0) {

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
            // Cost is a primitive float, so without a view model or cost field it stays 0.0f. It
            // is still formatted through route_data2, so the view shows that format filled with
            // 0.0 rather than empty text.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cost
                        viewModelCost = viewModel.getCost();
                    }
                    updateRegistration(4, viewModelCost);

                if (viewModelCost != null) {
                    // read viewModel.cost.get()
                    viewModelCostGet = viewModelCost.get();
                }


                // read @string/route_data2
                tvCostValueAndroidStringRouteData2ViewModelCost = tvCostValue.getResources().getString(R.string.route_data2, viewModelCostGet);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x70L) != 0) {

            // The writes use the same masks as the reads, so a view is touched only when its value
            // was recomputed in this pass; TextViewBindingAdapter.setText also skips text that is
            // unchanged.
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
