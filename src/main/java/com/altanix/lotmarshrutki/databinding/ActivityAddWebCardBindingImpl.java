/*
 * Pushes WebAddCardViewModel state into the add-web-card views. Setting the model, or a change in
 * one of its observed fields, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings
 * then takes and clears those bits under the lock and updates only the views whose bits are set.
 * Bit 0x1 is the loading ObservableBoolean (slot 0), 0x2 the url LiveData (slot 1), 0x4 the model
 * itself and 0x8 the full refresh. Clicks on the done button reach the current model through one
 * reused OnClickListenerImpl.
 */
package com.altanix.lotmarshrutki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.BR;

public class ActivityAddWebCardBindingImpl extends ActivityAddWebCardBinding {

    /**
     * Both tables are null, so there are no included layouts and no views found by id: all four
     * bound views are located by their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    // variables
    @Nullable
    private OnClickListenerImpl mViewModelOnButtonClickAndroidViewViewOnClickListener;

    public ActivityAddWebCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills four slots: 0 is the root ConstraintLayout, 1 the WebView, 2 the done
        // button and 3 the loading FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityAddWebCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots, one for the loading flag and one for the url
        // LiveData.
        super(bindingComponent, root, 2
            , (android.webkit.WebView) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            );
        // The binding tags were needed only while mapBindings located these views, so they are
        // reset to null here.
        this.browser.setTag(null);
        this.btnDone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which fills every view from whatever model is present at that
        // point (possibly none).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 belongs to every mask tested in executeBindings
                // (0xc, 0xd, 0xe and 0x8), so the next pass recomputes every view anyway.
                mDirtyFlags = 0x8L;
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
        // Only the viewModel variable is known; any other id returns false and leaves the binding
        // unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((com.altanix.lotmarshrutki.viewmodel.WebAddCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.altanix.lotmarshrutki.viewmodel.WebAddCardViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 falls under masks 0xc, 0xd and 0xe, so a new model refreshes the click listener,
            // WebViewClient, loading overlay and URL, but does not enable JavaScript again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot number that executeBindings passed to updateRegistration
        // or updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoadingInProgress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelUrl((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoadingInProgress(androidx.databinding.ObservableBoolean ViewModelIsLoadingInProgress, int fieldId) {
        // Only fieldId 0, which signals that the whole value changed, marks the binding dirty; any
        // other property id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUrl(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step, so a change that arrives during
            // this pass sets fresh bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsLoadingInProgressGet = false;
        java.lang.String viewModelUrlGetValue = null;
        androidx.databinding.ObservableBoolean viewModelIsLoadingInProgress = null;
        android.view.View.OnClickListener viewModelOnButtonClickAndroidViewViewOnClickListener = null;
        com.altanix.lotmarshrutki.viewmodel.WebAddCardViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUrl = null;
        android.webkit.WebViewClient viewModelWebViewClient = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xc means the model was replaced or a full refresh is running; the listener and
                // WebViewClient depend only on the model object, not on any observed field.
                if ((dirtyFlags & 0xcL) != 0) {
                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {




                        // One listener instance is created lazily and then re-pointed at each new
                        // model instead of being reallocated.
                        if (mViewModelOnButtonClickAndroidViewViewOnClickListener == null) {
                            mViewModelOnButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        viewModelOnButtonClickAndroidViewViewOnClickListener = mViewModelOnButtonClickAndroidViewViewOnClickListener.setValue(viewModel);
                        // read viewModel.getWebViewClient()
                        viewModelWebViewClient = viewModel.getWebViewClient();
                    }
                }
                if ((dirtyFlags & 0xdL) != 0) {


                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        // read viewModel.isLoadingInProgress()
                        viewModelIsLoadingInProgress = viewModel.isLoadingInProgress();
                    }

                    // Moves slot 0 to the current model's flag, or clears it when there is none,
                    // so changes on a previous model's flag stop marking this binding dirty.
                    updateRegistration(0, viewModelIsLoadingInProgress);


                    // With no model or no flag the value stays false.
                    if (viewModelIsLoadingInProgress != null) {
                        // read viewModel.isLoadingInProgress().get()
                        viewModelIsLoadingInProgressGet = viewModelIsLoadingInProgress.get();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {


                    // read viewModel != null
                    boolean viewModelJavaLangObjectNull = false;



                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {


                        // read viewModel.getUrl()
                        viewModelUrl = viewModel.getUrl();
                    }

                    // Same re-pointing as slot 0, done for the url LiveData in slot 1.
                    updateLiveDataRegistration(1, viewModelUrl);


                    if (viewModelUrl != null) {
                        // read viewModel.getUrl().getValue()
                        viewModelUrlGetValue = viewModelUrl.getValue();
                    }
                }
        }
        // Runs when the url (0x2), the model or a full refresh is flagged; loadUrl receives null
        // when there is no model or the LiveData holds no value.
        if ((dirtyFlags & 0xeL) != 0) {
            com.altanix.lotmarshrutki.screen.card.AddWebCardActivity.loadUrl(this.browser, viewModelUrlGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            com.altanix.lotmarshrutki.screen.card.AddWebCardActivity.setWebViewClient(this.browser, viewModelWebViewClient);
            this.btnDone.setOnClickListener(viewModelOnButtonClickAndroidViewViewOnClickListener);
        }
        // Only the full-refresh bit gets here because the value is the constant true, so a model
        // change does not set it again.
        if ((dirtyFlags & 0x8L) != 0) {
            com.altanix.lotmarshrutki.screen.card.AddWebCardActivity.setJavascriptEnabled(this.browser, true);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The FrameLayout in slot 3 follows the loading flag; for example, with no model its
            // value is false.
            com.altanix.lotmarshrutki.utils.BindingAdaptersKt.setVisibilityBool(this.mboundView3, viewModelIsLoadingInProgressGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Model that clicks are forwarded to; set through setValue before each bind.
         */
        private com.altanix.lotmarshrutki.viewmodel.WebAddCardViewModel value;
        public OnClickListenerImpl setValue(com.altanix.lotmarshrutki.viewmodel.WebAddCardViewModel value) {
            this.value = value;
            // Returning null when the model is null makes the button get a null listener, so
            // onClick never runs with a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, since this instance is installed only after setValue
            // returned it.
            this.value.onButtonClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
