/*
 * Declares the binding for the add-web-card layout: it holds that layout's WebView and done button
 * along with the bound WebAddCardViewModel, and offers static ways to inflate the layout or attach
 * to a view that already exists. The inflate and bind overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated overloads. Those overloads resolve
 * R.layout.activity_add_web_card through the base class. Subclasses supply setViewModel, and
 * getViewModel returns whatever that setter stored in mViewModel.
 */
package com.altanix.lotmarshrutki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.R;
import com.altanix.lotmarshrutki.viewmodel.WebAddCardViewModel;

public abstract class ActivityAddWebCardBinding extends ViewDataBinding {
  @NonNull
  public final WebView browser;

  @NonNull
  public final AppCompatButton btnDone;

  @Bindable
  protected WebAddCardViewModel mViewModel;

  /**
   * _localFieldCount sets how many observable slots the base class tracks for change
   * notifications; the concrete subclass passes 2.
   */
  protected ActivityAddWebCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView browser, AppCompatButton btnDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.browser = browser;
    this.btnDone = btnDone;
  }

  /**
   * Implementations store the model in mViewModel and schedule a rebind, so getViewModel sees the
   * new value right away even before the views update.
   */
  public abstract void setViewModel(@Nullable WebAddCardViewModel viewModel);

  @Nullable
  public WebAddCardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityAddWebCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot true, the inflated views are added to root; otherwise
    // root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddWebCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddWebCardBinding>inflateInternal(inflater, R.layout.activity_add_web_card, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddWebCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null root and no attaching, so the caller must add getRoot() to a parent or
    // set it as content.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddWebCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAddWebCardBinding>inflateInternal(inflater, R.layout.activity_add_web_card, null, false, component);
  }

  public static ActivityAddWebCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddWebCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of activity_add_web_card, because the layout id
    // passed here selects which binding class is built.
    return (ActivityAddWebCardBinding)bind(component, view, R.layout.activity_add_web_card);
  }
}
