/*
 * Holds the views of activity_main and the view-model slot that the generated subclass fills in.
 * The subclass passes each view to the constructor and implements setViewModel. The fields are
 * final, so each one points to the same view for the whole life of the binding. getViewModel
 * returns whatever was last stored in mViewModel, or null before any model has been set.
 */
package com.altanix.lotmarshrutki.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.viewmodel.RoutsListVM;

/**
 * Binding for R.layout.activity_main: the trip list, its empty state and the panel of found routes.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ConstraintLayout clNotifications;

  @NonNull
  public final TextView emptyRoutesState;

  @NonNull
  public final FrameLayout flHeader;

  @NonNull
  public final View greenLine;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final RecyclerView rvRoutes;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvHeader;

  @Bindable
  protected RoutsListVM mViewModel;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, ConstraintLayout clNotifications, TextView emptyRoutesState, FrameLayout flHeader, View greenLine, RecyclerView rvNotifications, RecyclerView rvRoutes, SwipeRefreshLayout swipeRefresh, TextView tvHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.clNotifications = clNotifications;
    this.emptyRoutesState = emptyRoutesState;
    this.flHeader = flHeader;
    this.greenLine = greenLine;
    this.rvNotifications = rvNotifications;
    this.rvRoutes = rvRoutes;
    this.swipeRefresh = swipeRefresh;
    this.tvHeader = tvHeader;
  }

  public abstract void setViewModel(@Nullable RoutsListVM viewModel);

  /**
   * Null until setViewModel has stored a model.
   */
  @Nullable
  public RoutsListVM getViewModel() {
    return mViewModel;
  }
}
