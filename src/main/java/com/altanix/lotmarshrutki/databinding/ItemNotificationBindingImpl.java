/*
 * Keeps a notification row's route number, bus number and price text views in step with a
 * NotificationVM view model. The three observable fields each set one bit in mDirtyFlags through
 * onFieldChange, setViewModel sets 0x8 and invalidateAll sets 0x10. executeBindings swaps the bits
 * out under the instance lock. It then re-reads and re-registers only the observables whose masks
 * match, formats the route number and price through string resources, and writes the three text
 * views under the same masks.
 */
package com.altanix.lotmarshrutki.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.BR;
import com.altanix.lotmarshrutki.R;

public class ItemNotificationBindingImpl extends ItemNotificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views reached by id fill slots 4 to 8 of the 9-slot bindings array; slot 0 is the root
        // LinearLayout and slots 1 to 3 are the three bound text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_route_label, 4);
        sViewsWithIds.put(R.id.tv_bus_label, 5);
        sViewsWithIds.put(R.id.tv_price_label, 6);
        sViewsWithIds.put(R.id.btn_positive, 7);
        sViewsWithIds.put(R.id.bottom_line, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemNotificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three listener slots, ids 0 to 2, one per observable field; the array indexes must
        // follow the parent constructor's parameter order.
        super(bindingComponent, root, 3
            , (android.view.View) bindings[8]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags mapBindings used to locate the root and bound views, before setRootTag
        // links the root to this binding.
        this.mboundView0.setTag(null);
        this.tvBusNumber.setTag(null);
        this.tvPrice.setTag(null);
        this.tvRouteNumber.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 appears in every mask in executeBindings, so setting it alone forces a full
                // re-read and rewrite.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable id other than viewModel returns false with nothing stored.
        if (BR.viewModel == variableId) {
            setViewModel((com.altanix.lotmarshrutki.viewmodel.NotificationVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.altanix.lotmarshrutki.viewmodel.NotificationVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in all three block masks, so swapping or clearing the view model refreshes
            // every text view and re-points every listener at the new model's fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateRegistration calls: 0 routeNumber, 1 busNumber, 2 price; an
        // unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRouteNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelBusNumber((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPrice((androidx.databinding.ObservableFloat) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRouteNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelRouteNumber, int fieldId) {
        // Field id 0 is the whole-value change an observable reports when set; any other id sets
        // no bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBusNumber(androidx.databinding.ObservableField<java.lang.String> ViewModelBusNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPrice(androidx.databinding.ObservableFloat ViewModelPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step keeps changes made during the pass for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tvPriceAndroidStringRouteData2ViewModelPrice = null;
        java.lang.String tvRouteNumberAndroidStringPayBus2ViewModelRouteNumber = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRouteNumber = null;
        java.lang.String viewModelRouteNumberGet = null;
        java.lang.String viewModelBusNumberGet = null;
        com.altanix.lotmarshrutki.viewmodel.NotificationVM viewModel = mViewModel;
        java.lang.String stringValueOfViewModelBusNumber = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelBusNumber = null;
        androidx.databinding.ObservableFloat viewModelPrice = null;
        float viewModelPriceGet = 0.0f;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 is routeNumber 0x1, viewModel 0x8 and full refresh 0x10. For example, a
            // price change sets 0x4; 0x4 & 0x19 is 0, so the route number is neither re-read nor
            // rewritten.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.routeNumber
                        viewModelRouteNumber = viewModel.getRouteNumber();
                    }
                    // Re-points listener slot 0 at this view model's routeNumber field; a null
                    // observable leaves the slot with nothing to listen to.
                    updateRegistration(0, viewModelRouteNumber);

                if (viewModelRouteNumber != null) {
                    // read viewModel.routeNumber.get()
                    viewModelRouteNumberGet = viewModelRouteNumber.get();
                }


                // read @string/pay_bus2
                tvRouteNumberAndroidStringPayBus2ViewModelRouteNumber = tvRouteNumber.getResources().getString(R.string.pay_bus2, viewModelRouteNumberGet);
            }
            // The bus number passes through String.valueOf. When the view model or its field is
            // null, the view shows the four letters null rather than empty text.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.busNumber
                        viewModelBusNumber = viewModel.getBusNumber();
                    }
                    updateRegistration(1, viewModelBusNumber);

                if (viewModelBusNumber != null) {
                    // read viewModel.busNumber.get()
                    viewModelBusNumberGet = viewModelBusNumber.get();
                }


                // read String.valueOf(viewModel.busNumber.get())
                stringValueOfViewModelBusNumber = java.lang.String.valueOf(viewModelBusNumberGet);
            }
            // Price is a float that stays 0.0f without a view model or field, and it is always
            // passed to the route_data2 format, so the view then shows that format filled with
            // 0.0.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.price
                        viewModelPrice = viewModel.getPrice();
                    }
                    updateRegistration(2, viewModelPrice);

                if (viewModelPrice != null) {
                    // read viewModel.price.get()
                    viewModelPriceGet = viewModelPrice.get();
                }


                // read @string/route_data2
                tvPriceAndroidStringRouteData2ViewModelPrice = tvPrice.getResources().getString(R.string.route_data2, viewModelPriceGet);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            // Each write uses its block's mask, so only views whose text was recomputed in this
            // pass are touched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBusNumber, stringValueOfViewModelBusNumber);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrice, tvPriceAndroidStringRouteData2ViewModelPrice);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRouteNumber, tvRouteNumberAndroidStringPayBus2ViewModelRouteNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.routeNumber
        flag 1 (0x2L): viewModel.busNumber
        flag 2 (0x4L): viewModel.price
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
