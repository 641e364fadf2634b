/*
 * Turns a layout id and its inflated root view into the concrete binding for that layout. There
 * are seven known layouts, and each one constructs its *BindingImpl with the given component and
 * view. Any other id yields null.
 */
package com.altanix.lotmarshrutki;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.databinding.ActivityAddWebCardBindingImpl;
import com.altanix.lotmarshrutki.databinding.ActivityMainBindingImpl;
import com.altanix.lotmarshrutki.databinding.ActivitySettingsBindingImpl;
import com.altanix.lotmarshrutki.databinding.FragmentPaymentDetailsBindingImpl;
import com.altanix.lotmarshrutki.databinding.ItemActiveRouteBindingImpl;
import com.altanix.lotmarshrutki.databinding.ItemNotificationBindingImpl;
import com.altanix.lotmarshrutki.databinding.ItemRouteBindingImpl;

/**
 * Maps each data-bound layout to its binding class, as the data binding compiler generates it;
 * DataBindingUtil finds it in the app's package.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Layout ids are distinct resource ints, so the order of these checks does not change the
    // result.
    if (layoutId == R.layout.activity_add_web_card) return new ActivityAddWebCardBindingImpl(component, view);
    if (layoutId == R.layout.activity_main) return new ActivityMainBindingImpl(component, view);
    if (layoutId == R.layout.activity_settings) return new ActivitySettingsBindingImpl(component, view);
    if (layoutId == R.layout.fragment_payment_details) return new FragmentPaymentDetailsBindingImpl(component, view);
    if (layoutId == R.layout.item_active_route) return new ItemActiveRouteBindingImpl(component, view);
    if (layoutId == R.layout.item_notification) return new ItemNotificationBindingImpl(component, view);
    if (layoutId == R.layout.item_route) return new ItemRouteBindingImpl(component, view);
    // Null here only means this mapper has no binding for the layout; nothing is thrown.
    return null;
  }
}
