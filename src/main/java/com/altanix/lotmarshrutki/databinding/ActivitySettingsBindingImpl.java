/*
 * Connects the settings screen's views to a SettingsVM in both directions. Four LiveData values of
 * the view model (saving flag, scan duration, scan delay, BLE method flag) are observed through
 * local field slots 0 to 3. Each change sets a bit in mDirtyFlags and requests a rebind, and
 * executeBindings then re-reads only the groups whose bits are set and pushes them into the views.
 * Edits in the two text fields and the two radio buttons flow back through inverse listeners into
 * the same LiveData, and a click on btnSave calls saveSettings. Every read and write of
 * mDirtyFlags happens under the object lock.
 */
package com.altanix.lotmarshrutki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altanix.lotmarshrutki.BR;
import com.altanix.lotmarshrutki.R;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding implements com.altanix.lotmarshrutki.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings has no include slots to fill.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives the two views that have ids but no binding expressions the fixed slots 7 and 8 of the
     * bindings array; slots 0 to 6 hold the views that are bound.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The radio title goes to slot 7, which the parent constructor receives as its TextView.
        sViewsWithIds.put(R.id.tv_radio_title, 7);
        // The radio group goes to slot 8; the group itself has no expressions, only its two
        // buttons in slots 3 and 4 are bound.
        sViewsWithIds.put(R.id.rg, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView3 is checked when the BLE method flag is false and mboundView4 when it is true,
     * because executeBindings gives them opposite values from that one flag.
     */
    @NonNull
    private final android.widget.RadioButton mboundView3;
    @NonNull
    private final android.widget.RadioButton mboundView4;
    /**
     * Shown only while the saving flag is true, and hidden with GONE otherwise.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * Builds a nine-slot array (indices 0 to 8) of views under root and passes it to the private
     * constructor.
     */
    public ActivitySettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivitySettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count, one slot for each LiveData handled in onFieldChange (0
        // to 3); each cast must match the view type in its slot, or a ClassCastException is
        // thrown.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.RadioGroup) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // Clears each bound view's tag now that its slot has been filled.
        this.btnSave.setTag(null);
        this.etScanDelay.setTag(null);
        this.etScanDuration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.RadioButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.RadioButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback1 = new com.altanix.lotmarshrutki.generated.callback.OnClickListener(this, 1);
        // Runs last, after every view and listener is assigned, so the first pass sees them all;
        // it replaces the all-ones start value of mDirtyFlags with 0x20.
        invalidateAll();
    }

    /**
     * Bit 0x20 means a full rebind. Every mask that executeBindings tests (0x31, 0x32, 0x34, 0x38
     * and 0x20 itself) includes it, so the next pass re-reads all values and also attaches the
     * click and change listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit records a change that executeBindings has not yet applied.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the view-model id is accepted. Any other id returns false and changes nothing, and a
     * value that is not a SettingsVM fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.altanix.lotmarshrutki.viewmodel.SettingsVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 is in every value group's mask, so the next pass re-reads all four LiveData from
     * the new view model and moves the observers onto them. With null, both texts become null, the
     * button is enabled, the progress bar is hidden and mboundView3 is checked.
     */
    @Override
    public void setViewModel(@Nullable com.altanix.lotmarshrutki.viewmodel.SettingsVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0 is the
     * saving flag, 1 scan duration, 2 scan delay and 3 the BLE flag. Any other slot returns false
     * and marks nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSettingsAreSaving((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelScanDuration((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelScanDelay((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelIsBleScanMethod((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the slot; returning true tells the caller that a rebind is needed. Bit
     * 0x1 triggers only the 0x31 group, the button and the progress bar.
     */
    private boolean onChangeViewModelSettingsAreSaving(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSettingsAreSaving, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 1; bit 0x2 refreshes only etScanDuration.
     */
    private boolean onChangeViewModelScanDuration(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelScanDuration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 2; bit 0x4 refreshes only etScanDelay.
     */
    private boolean onChangeViewModelScanDelay(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelScanDelay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 3; bit 0x8 refreshes only the two radio buttons.
     */
    private boolean onChangeViewModelIsBleScanMethod(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsBleScanMethod, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the bits and clears them under the lock. A change reported while this pass runs
        // then sets fresh bits and is applied by a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSettingsAreSaving = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelScanDuration = null;
        java.lang.String viewModelScanDurationGetValue = null;
        boolean viewModelIsBleScanMethodInverse = false;
        java.lang.Boolean viewModelIsBleScanMethodGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelScanDelay = null;
        com.altanix.lotmarshrutki.viewmodel.SettingsVM viewModel = mViewModel;
        java.lang.String viewModelScanDelayGetValue = null;
        boolean viewModelIsBleScanMethodGetValueJavaLangObjectNull = false;
        boolean viewModelSettingsAreSavingValueOf1 = false;
        boolean viewModelSettingsAreSavingValueOf1JavaLangObjectNull = false;
        boolean viewModelSettingsAreSavingValueOf1Inverse = false;
        boolean viewModelSettingsAreSavingValueOf = false;
        int viewModelSettingsAreSavingValueOf2 = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsBleScanMethod = null;
        java.lang.Boolean viewModelSettingsAreSavingGetValue = null;


        // 0x3f covers bits 0x1 to 0x20; if none of them is set, no LiveData is read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is the saving bit 0x1 plus the view-model bit 0x10 plus the full bit 0x20.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.settingsAreSaving
                        viewModelSettingsAreSaving = viewModel.getSettingsAreSaving();
                    }
                    // Re-registers slot 0 against whatever LiveData the current view model
                    // returns, so onFieldChange follows the right object after a view-model swap.
                    updateLiveDataRegistration(0, viewModelSettingsAreSaving);


                    // If the LiveData or its value is null, safeUnbox turns the missing value into
                    // false.
                    if (viewModelSettingsAreSaving != null) {
                        // read viewModel.settingsAreSaving.getValue()
                        viewModelSettingsAreSavingGetValue = viewModelSettingsAreSaving.getValue();
                    }
                    // read (viewModel.settingsAreSaving.getValue()).booleanValue()
                    viewModelSettingsAreSavingValueOf = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSettingsAreSavingGetValue);
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelSettingsAreSavingValueOf) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read (viewModel.settingsAreSaving.getValue()).booleanValue() ? View.VISIBLE : View.GONE
                    viewModelSettingsAreSavingValueOf2 = ((viewModelSettingsAreSavingValueOf) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                    // read !(viewModel.settingsAreSaving.getValue()).booleanValue()
                    viewModelSettingsAreSavingValueOf1 = !viewModelSettingsAreSavingValueOf;
                    // read !(viewModel.settingsAreSaving.getValue()).booleanValue() ? true : false
                    viewModelSettingsAreSavingValueOf1JavaLangObjectNull = ((viewModelSettingsAreSavingValueOf1) ? (true) : false);

                    // the button is enabled while the settings are not being saved
                    viewModelSettingsAreSavingValueOf1Inverse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSettingsAreSavingValueOf1JavaLangObjectNull);
            }
            // 0x32 is the duration bit 0x2 plus 0x10 and 0x20; the string stays null when there is
            // no view model or LiveData.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scanDuration
                        viewModelScanDuration = viewModel.getScanDuration();
                    }
                    updateLiveDataRegistration(1, viewModelScanDuration);


                    if (viewModelScanDuration != null) {
                        // read viewModel.scanDuration.getValue()
                        viewModelScanDurationGetValue = viewModelScanDuration.getValue();
                    }
            }
            // 0x34 is the same for scan delay, with bit 0x4 and slot 2.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scanDelay
                        viewModelScanDelay = viewModel.getScanDelay();
                    }
                    updateLiveDataRegistration(2, viewModelScanDelay);


                    if (viewModelScanDelay != null) {
                        // read viewModel.scanDelay.getValue()
                        viewModelScanDelayGetValue = viewModelScanDelay.getValue();
                    }
            }
            // 0x38 is the BLE bit 0x8 plus 0x10 and 0x20. The unboxed flag (null becomes false)
            // drives mboundView4, and its negation drives mboundView3.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isBleScanMethod
                        viewModelIsBleScanMethod = viewModel.isBleScanMethod();
                    }
                    updateLiveDataRegistration(3, viewModelIsBleScanMethod);


                    if (viewModelIsBleScanMethod != null) {
                        // read viewModel.isBleScanMethod.getValue()
                        viewModelIsBleScanMethodGetValue = viewModelIsBleScanMethod.getValue();
                    }
                    // read (viewModel.isBleScanMethod.getValue()).booleanValue()
                    viewModelIsBleScanMethodGetValueJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsBleScanMethodGetValue);

                    // read !(viewModel.isBleScanMethod.getValue()).booleanValue()
                    viewModelIsBleScanMethodInverse = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!viewModelIsBleScanMethodGetValueJavaLangObjectNull));
            }
        }

        // Listeners are attached only on a full rebind, not on every value change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.btnSave.setOnClickListener(mCallback1);
            // Edits flow back through etScanDelayTextWatcher into scanDelay; the other three text
            // callbacks are passed as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etScanDelay, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etScanDelayTextWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etScanDuration, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etScanDurationTextWatcher);
            // No extra checked-change listener is attached; the inverse listener writes the
            // button's state back into the BLE flag.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView3, (android.widget.CompoundButton.OnCheckedChangeListener)null, rbMethodFirstCheckedListener);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView4, (android.widget.CompoundButton.OnCheckedChangeListener)null, rbMethodSecondCheckedListener);
        }
        // For example, saving true disables the button and makes the progress bar VISIBLE; false
        // or null enables the button and sets the bar to GONE.
        if ((dirtyFlags & 0x31L) != 0) {

            this.btnSave.setEnabled(viewModelSettingsAreSavingValueOf1Inverse);
            this.mboundView6.setVisibility(viewModelSettingsAreSavingValueOf2);
        }
        // Runs only when bit 0x4, 0x10 or 0x20 was set, so a change to scan duration alone does
        // not rewrite etScanDelay.
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etScanDelay, viewModelScanDelayGetValue);
        }
        // Runs only when bit 0x2, 0x10 or 0x20 was set, so a change to scan delay alone leaves
        // etScanDuration as it is.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etScanDuration, viewModelScanDurationGetValue);
        }
        // One flag drives both buttons in opposite ways: true checks mboundView4 and unchecks
        // mboundView3, and false or null does the reverse.
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, viewModelIsBleScanMethodInverse);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView4, viewModelIsBleScanMethodGetValueJavaLangObjectNull);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etScanDelayTextWatcher = new androidx.databinding.InverseBindingListener() {
        // Called when etScanDelay's text changes; it copies the text into scanDelay. If the view
        // model or its LiveData is null, the edit stays only in the view.
        @Override
        public void onChange() {
            // Inverse of viewModel.scanDelay.getValue()
            //         is viewModel.getScanDelay().setValue(callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etScanDelay);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.scanDelay != null
            boolean viewModelScanDelayJavaLangObjectNull = false;
            // viewModel.scanDelay
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelScanDelay = null;
            // viewModel
            com.altanix.lotmarshrutki.viewmodel.SettingsVM viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelScanDelay = viewModel.getScanDelay();

                viewModelScanDelayJavaLangObjectNull = (viewModelScanDelay) != (null);
                if (viewModelScanDelayJavaLangObjectNull) {




                    // The write is reported through onFieldChange slot 2, which sets bit 0x4 and
                    // schedules a rebind of etScanDelay.
                    viewModelScanDelay.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same as the scan delay listener, but it copies etScanDuration's text into scanDuration,
     * which is observed in slot 1.
     */
    private androidx.databinding.InverseBindingListener etScanDurationTextWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.scanDuration.getValue()
            //         is viewModel.getScanDuration().setValue(callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etScanDuration);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.scanDuration != null
            boolean viewModelScanDurationJavaLangObjectNull = false;
            // viewModel.scanDuration
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelScanDuration = null;
            // viewModel
            com.altanix.lotmarshrutki.viewmodel.SettingsVM viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelScanDuration = viewModel.getScanDuration();

                viewModelScanDurationJavaLangObjectNull = (viewModelScanDuration) != (null);
                if (viewModelScanDurationJavaLangObjectNull) {




                    viewModelScanDuration.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Stores the negation of mboundView3's state, mirroring the forward mapping: checking
     * mboundView3 sets the BLE flag to false.
     */
    private androidx.databinding.InverseBindingListener rbMethodFirstCheckedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of !viewModel.isBleScanMethod.getValue()
            //         is viewModel.isBleScanMethod().setValue(!callbackArg_0)
            boolean callbackArg_0 = mboundView3.isChecked();
            // localize variables for thread safety
            // viewModel
            com.altanix.lotmarshrutki.viewmodel.SettingsVM viewModel = mViewModel;
            // viewModel.isBleScanMethod != null
            boolean viewModelIsBleScanMethodJavaLangObjectNull = false;
            // viewModel.isBleScanMethod
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsBleScanMethod = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIsBleScanMethod = viewModel.isBleScanMethod();

                viewModelIsBleScanMethodJavaLangObjectNull = (viewModelIsBleScanMethod) != (null);
                if (viewModelIsBleScanMethodJavaLangObjectNull) {




                    // For example, isChecked true gives setValue(false), which then keeps
                    // mboundView4 unchecked on the next pass.
                    viewModelIsBleScanMethod.setValue(!callbackArg_0);
                }
            }
        }
    };
    /**
     * Stores mboundView4's state as it is: checked gives true and unchecked gives false.
     */
    private androidx.databinding.InverseBindingListener rbMethodSecondCheckedListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isBleScanMethod.getValue()
            //         is viewModel.isBleScanMethod().setValue(callbackArg_0)
            boolean callbackArg_0 = mboundView4.isChecked();
            // localize variables for thread safety
            // viewModel
            com.altanix.lotmarshrutki.viewmodel.SettingsVM viewModel = mViewModel;
            // viewModel.isBleScanMethod != null
            boolean viewModelIsBleScanMethodJavaLangObjectNull = false;
            // viewModel.isBleScanMethod
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsBleScanMethod = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIsBleScanMethod = viewModel.isBleScanMethod();

                viewModelIsBleScanMethodJavaLangObjectNull = (viewModelIsBleScanMethod) != (null);
                if (viewModelIsBleScanMethodJavaLangObjectNull) {




                    viewModelIsBleScanMethod.setValue((callbackArg_0));
                }
            }
        }
    };
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.altanix.lotmarshrutki.viewmodel.SettingsVM viewModel = mViewModel;



        // Reached through mCallback1 (source id 1) when btnSave is clicked; sourceId is not
        // checked because mCallback1 is the only callback created. With no view model the click
        // does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.saveSettings();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
