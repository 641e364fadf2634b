package com.altanix.lotmarshrutki;

/**
 * Ids of the bindable variables, as the data binding compiler numbers them and the *BindingImpl
 * classes use them.
 */
public class BR {
  public static final int _all = 0;

  public static final int actionListener = 1;

  public static final int viewModel = 2;
}
