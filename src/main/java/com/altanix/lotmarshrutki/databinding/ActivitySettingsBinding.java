/*
 * Holds the views of activity_settings, passed in once by the generated subclass through the
 * constructor, and the SettingsVM slot. setViewModel is left to that subclass. getViewModel
 * returns the stored model, or null if none has been set yet.
 */
package com.altanix.lotmarshrutki.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.altanix.lotmarshrutki.viewmodel.SettingsVM;

/**
 * Binding for R.layout.activity_settings: scan delay, scan duration and the scan method.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText etScanDelay;

  @NonNull
  public final EditText etScanDuration;

  @NonNull
  public final RadioGroup rg;

  @NonNull
  public final TextView tvRadioTitle;

  @Bindable
  protected SettingsVM mViewModel;

  protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave, EditText etScanDelay, EditText etScanDuration, RadioGroup rg, TextView tvRadioTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.etScanDelay = etScanDelay;
    this.etScanDuration = etScanDuration;
    this.rg = rg;
    this.tvRadioTitle = tvRadioTitle;
  }

  public abstract void setViewModel(@Nullable SettingsVM viewModel);

  @Nullable
  public SettingsVM getViewModel() {
    return mViewModel;
  }
}
