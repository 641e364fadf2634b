/*
 * Pushes RoutsListVM state into the main screen: the swipe-refresh spinner, the empty-routes view,
 * the notifications panel and list, and a loading overlay. It also wires the cancel button and the
 * pull-to-refresh gesture. Five observable fields sit in slots 0 to 4 with dirty bits 0x1 to 0x10.
 * Bit 0x20 marks a new model and 0x40 a full refresh, and executeBindings reads only what the set
 * bits require. The two user actions reach the model through callback objects made once in the
 * constructor; each reads mViewModel at call time and does nothing when it is null.
 */
package com.altanix.lotmarshrutki.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.BR;
import com.altanix.lotmarshrutki.R;

/**
 * Implementing both Listener interfaces lets the refresh and click wrappers built in the
 * constructor call back into the _internalCallback methods below.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements com.altanix.lotmarshrutki.generated.callback.OnRefreshListener.Listener, com.altanix.lotmarshrutki.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These four views are found by id, not by tag, into slots 7 to 10. They carry no
        // bindings, so they get no setTag(null) below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.green_line, 7);
        sViewsWithIds.put(R.id.rvRoutes, 8);
        sViewsWithIds.put(R.id.fl_header, 9);
        sViewsWithIds.put(R.id.tv_header, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView6;
    @NonNull
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback2;
    @NonNull
    private final android.view.View.OnClickListener mCallback3;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: 0 to 6 are tagged views and 7 to 10 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observable slots: progress, isRoutesEmpty, notificationsCount, isLoadingInProgress and
        // isPaymentProcessStarted.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[9]
            , (android.view.View) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[10]
            );
        this.btnCancel.setTag(null);
        this.clNotifications.setTag(null);
        this.emptyRoutesState.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.rvNotifications.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.altanix.lotmarshrutki.generated.callback.OnRefreshListener(this, 1);
        mCallback3 = new com.altanix.lotmarshrutki.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings (0x61, 0x62, 0x60, 0x64, 0x78 and 0x40) contains
                // 0x40, so this pass recomputes every view and also wires the listeners.
                mDirtyFlags = 0x40L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.altanix.lotmarshrutki.viewmodel.RoutsListVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.altanix.lotmarshrutki.viewmodel.RoutsListVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in every mask except the listener wiring, so a new model re-reads all five
            // fields and the adapter; the listeners need no rewiring because they resolve the
            // model per call.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers are the slot numbers given to updateRegistration in executeBindings,
        // each mapped to its own dirty bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelProgress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsRoutesEmpty((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelNotificationsCount((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelIsLoadingInProgress((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelIsPaymentProcessStarted((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.databinding.ObservableBoolean ViewModelProgress, int fieldId) {
        // Only fieldId 0, a whole-value change, sets the bit; other ids return false. The four
        // handlers below follow the same rule with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsRoutesEmpty(androidx.databinding.ObservableBoolean ViewModelIsRoutesEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNotificationsCount(androidx.databinding.ObservableInt ViewModelNotificationsCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoadingInProgress(androidx.databinding.ObservableBoolean ViewModelIsLoadingInProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPaymentProcessStarted(androidx.databinding.ObservableBoolean ViewModelIsPaymentProcessStarted, int fieldId) {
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
        synchronized(this) {
            // The bits are copied and cleared under the lock, so changes during this pass set new
            // bits instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelProgressGet = false;
        com.altanix.lotmarshrutki.screen.main.NotificationsListAdapter viewModelNotificationsListAdapter = null;
        boolean viewModelIsRoutesEmptyGet = false;
        boolean viewModelNotificationsCountInt0 = false;
        androidx.databinding.ObservableBoolean viewModelProgress = null;
        androidx.databinding.ObservableBoolean viewModelIsRoutesEmpty = null;
        androidx.databinding.ObservableBoolean viewModelIsPaymentProcessStarted = null;
        com.altanix.lotmarshrutki.viewmodel.RoutsListVM viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelNotificationsCount = null;
        int viewModelNotificationsCountGet = 0;
        androidx.databinding.ObservableBoolean viewModelIsLoadingInProgress = null;
        boolean viewModelIsLoadingInProgressGet = false;
        boolean viewModelIsPaymentProcessStartedGet = false;
        boolean viewModelIsLoadingInProgressBooleanTrueViewModelIsPaymentProcessStarted = false;

        // 0x7f covers every bit that mDirtyFlags can hold; 0x80 and 0x100 exist only in the local
        // copy and are set further down.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.getProgress();
                }

                updateRegistration(0, viewModelProgress);

                if (viewModelProgress != null) {
                    // read viewModel.progress.get()
                    viewModelProgressGet = viewModelProgress.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isRoutesEmpty
                    viewModelIsRoutesEmpty = viewModel.isRoutesEmpty();
                }

                updateRegistration(1, viewModelIsRoutesEmpty);

                if (viewModelIsRoutesEmpty != null) {
                    // read viewModel.isRoutesEmpty.get()
                    viewModelIsRoutesEmptyGet = viewModelIsRoutesEmpty.get();
                }
            }
            // The adapter is a plain getter with no observable slot, so it is re-read only for a
            // new model or a full refresh.
            if ((dirtyFlags & 0x60L) != 0) {
                if (viewModel != null) {
                    // read viewModel.notificationsListAdapter
                    viewModelNotificationsListAdapter = viewModel.getNotificationsListAdapter();
                }
            }
            // Example: a count of 3 gives true; a count of 0, a missing count object or a missing
            // model gives false.
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    // read viewModel.notificationsCount
                    viewModelNotificationsCount = viewModel.getNotificationsCount();
                }

                updateRegistration(2, viewModelNotificationsCount);

                if (viewModelNotificationsCount != null) {
                    // read viewModel.notificationsCount.get()
                    viewModelNotificationsCountGet = viewModelNotificationsCount.get();
                }

                // read viewModel.notificationsCount.get() > 0
                viewModelNotificationsCountInt0 = (viewModelNotificationsCountGet) > (0);
            }
            // 0x78 includes the payment flag's 0x10 as well as 0x8, because the overlay depends on
            // both flags.
            if ((dirtyFlags & 0x78L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isLoadingInProgress
                    viewModelIsLoadingInProgress = viewModel.isLoadingInProgress();
                }

                updateRegistration(3, viewModelIsLoadingInProgress);

                if (viewModelIsLoadingInProgress != null) {
                    // read viewModel.isLoadingInProgress.get()
                    viewModelIsLoadingInProgressGet = viewModelIsLoadingInProgress.get();
                }
                // Chooses a local-only bit: 0x100 when loading is true, so the payment flag is not
                // needed; 0x80 when it is false, so the next block reads and registers it.
                if((dirtyFlags & 0x78L) != 0) {
                    if(viewModelIsLoadingInProgressGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }
        }
        // Entered only after loading was seen as false. While loading is true, this block is
        // skipped and viewModelIsPaymentProcessStartedGet stays false, which the OR below can
        // ignore.
        if ((dirtyFlags & 0x80L) != 0) {
            if (viewModel != null) {
                // read viewModel.isPaymentProcessStarted
                viewModelIsPaymentProcessStarted = viewModel.isPaymentProcessStarted();
            }

            updateRegistration(4, viewModelIsPaymentProcessStarted);

            if (viewModelIsPaymentProcessStarted != null) {
                // read viewModel.isPaymentProcessStarted.get()
                viewModelIsPaymentProcessStartedGet = viewModelIsPaymentProcessStarted.get();
            }
        }
        // Example: loading false and payment true gives true; loading true gives true without
        // reading payment; with no model both are false, so the overlay value is false.
        if ((dirtyFlags & 0x78L) != 0) {

                // read viewModel.isLoadingInProgress.get() || viewModel.isPaymentProcessStarted.get()
                viewModelIsLoadingInProgressBooleanTrueViewModelIsPaymentProcessStarted = viewModelIsLoadingInProgressGet || viewModelIsPaymentProcessStartedGet;
        }
        // Only the full-refresh bit wires the listeners; it is set by invalidateAll, which the
        // constructor calls.
        if ((dirtyFlags & 0x40L) != 0) {
            this.btnCancel.setOnClickListener(mCallback3);
            this.swipeRefresh.setOnRefreshListener(mCallback2);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // Shows the notifications panel based on whether the count is above zero.
            com.altanix.lotmarshrutki.utils.BindingAdaptersKt.setVisibilityBool(this.clNotifications, viewModelNotificationsCountInt0);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            com.altanix.lotmarshrutki.utils.BindingAdaptersKt.setVisibilityBool(this.emptyRoutesState, viewModelIsRoutesEmptyGet);
        }
        if ((dirtyFlags & 0x78L) != 0) {
            // mboundView6 is the overlay FrameLayout in slot 6; it follows the combined
            // loading-or-payment value.
            com.altanix.lotmarshrutki.utils.BindingAdaptersKt.setVisibilityBool(this.mboundView6, viewModelIsLoadingInProgressBooleanTrueViewModelIsPaymentProcessStarted);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            com.altanix.lotmarshrutki.utils.BindingAdaptersKt.setAdapter(this.rvNotifications, viewModelNotificationsListAdapter);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // The spinner follows the progress flag, and it is set to false when no model is
            // bound.
            this.swipeRefresh.setRefreshing(viewModelProgressGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnRefresh(int sourceId ) {
        // localize variables for thread safety
        // viewModel
        com.altanix.lotmarshrutki.viewmodel.RoutsListVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // A pull-to-refresh triggers loadUserPayments; the spinner's state comes afterwards
            // from the progress flag bound above.
            viewModel.loadUserPayments();
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.altanix.lotmarshrutki.viewmodel.RoutsListVM viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // A cancel button click clears the notifications through the model currently bound.
            viewModel.clearNotifications();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
