/*
 * Holds the views of one item_notification row, handed in once by the generated subclass, and the
 * NotificationVM slot. A row adapter sets the model for each found route, and getViewModel returns
 * the model last stored, or null before that. Because the fields are final, a row keeps its views
 * however often its model changes.
 */
package com.altanix.lotmarshrutki.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.viewmodel.NotificationVM;

/**
 * Binding for R.layout.item_notification: one found route with its Pay button.
 */
public abstract class ItemNotificationBinding extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final TextView tvBusLabel;

  @NonNull
  public final TextView tvBusNumber;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceLabel;

  @NonNull
  public final TextView tvRouteLabel;

  @NonNull
  public final TextView tvRouteNumber;

  @Bindable
  protected NotificationVM mViewModel;

  protected ItemNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, Button btnPositive, TextView tvBusLabel, TextView tvBusNumber, TextView tvPrice, TextView tvPriceLabel, TextView tvRouteLabel, TextView tvRouteNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.btnPositive = btnPositive;
    this.tvBusLabel = tvBusLabel;
    this.tvBusNumber = tvBusNumber;
    this.tvPrice = tvPrice;
    this.tvPriceLabel = tvPriceLabel;
    this.tvRouteLabel = tvRouteLabel;
    this.tvRouteNumber = tvRouteNumber;
  }

  public abstract void setViewModel(@Nullable NotificationVM viewModel);

  @Nullable
  public NotificationVM getViewModel() {
    return mViewModel;
  }
}
