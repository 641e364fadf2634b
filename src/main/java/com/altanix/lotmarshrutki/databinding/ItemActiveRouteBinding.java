/*
 * Declares the views of the item_active_route layout and its RouteVM variable, and provides the
 * inflate and bind factories that create a binding for that layout. The constructor sets each view
 * field once. setViewModel is left to a subclass, while getViewModel returns mViewModel, which is
 * null until it is set.
 */
package com.altanix.lotmarshrutki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.R;
import com.altanix.lotmarshrutki.viewmodel.RouteVM;

public abstract class ItemActiveRouteBinding extends ViewDataBinding {
  @NonNull
  public final View horizontalLine;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivPaid;

  @NonNull
  public final ImageView ivWallet;

  @NonNull
  public final ImageView startFinishImage;

  @NonNull
  public final TextView tvCostLabel;

  @NonNull
  public final TextView tvCostValue;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateLabel;

  @NonNull
  public final TextView tvRouteEnd;

  @NonNull
  public final TextView tvRouteLabel;

  @NonNull
  public final TextView tvRouteNumber;

  @NonNull
  public final TextView tvRouteStart;

  @NonNull
  public final View verticalSeparator;

  @Bindable
  protected RouteVM mViewModel;

  /**
   * _localFieldCount is the number of observable slots that the subclass tracks, and it is passed
   * to ViewDataBinding unchanged.
   */
  protected ItemActiveRouteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View horizontalLine, ImageView ivCalendar, ImageView ivPaid, ImageView ivWallet,
      ImageView startFinishImage, TextView tvCostLabel, TextView tvCostValue, TextView tvDate,
      TextView tvDateLabel, TextView tvRouteEnd, TextView tvRouteLabel, TextView tvRouteNumber,
      TextView tvRouteStart, View verticalSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontalLine = horizontalLine;
    this.ivCalendar = ivCalendar;
    this.ivPaid = ivPaid;
    this.ivWallet = ivWallet;
    this.startFinishImage = startFinishImage;
    this.tvCostLabel = tvCostLabel;
    this.tvCostValue = tvCostValue;
    this.tvDate = tvDate;
    this.tvDateLabel = tvDateLabel;
    this.tvRouteEnd = tvRouteEnd;
    this.tvRouteLabel = tvRouteLabel;
    this.tvRouteNumber = tvRouteNumber;
    this.tvRouteStart = tvRouteStart;
    this.verticalSeparator = verticalSeparator;
  }

  public abstract void setViewModel(@Nullable RouteVM viewModel);

  @Nullable
  public RouteVM getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent, which may be null if none has been set.
   */
  @NonNull
  public static ItemActiveRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemActiveRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root still supplies layout parameters when attachToRoot is false; adding the view to root is
    // then left to the caller.
    return ViewDataBinding.<ItemActiveRouteBinding>inflateInternal(inflater, R.layout.item_active_route, root, attachToRoot, component);
  }

  @NonNull
  public static ItemActiveRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemActiveRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the view gets no layout parameters from a parent.
    return ViewDataBinding.<ItemActiveRouteBinding>inflateInternal(inflater, R.layout.item_active_route, null, false, component);
  }

  @NonNull
  public static ItemActiveRouteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemActiveRouteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_active_route, which is the layout
    // id passed to bind.
    return (ItemActiveRouteBinding)bind(component, view, R.layout.item_active_route);
  }
}
