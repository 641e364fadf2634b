package com.altanix.lotmarshrutki.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Sets the layout as the content through data binding, with this activity as the binding's
 * lifecycle owner, and lets the subclass bind its view model.
 */
abstract class DataBindingBaseActivity<B : ViewDataBinding>(@LayoutRes private val layoutId: Int) : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<B>(this, layoutId)
        binding.setLifecycleOwner(this)
        bindViewModel(binding)
    }

    abstract fun bindViewModel(binding: B)
}
