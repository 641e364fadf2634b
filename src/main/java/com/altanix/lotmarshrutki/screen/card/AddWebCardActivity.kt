package com.altanix.lotmarshrutki.screen.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.databinding.BindingAdapter
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.base.DataBindingBaseActivity
import com.altanix.lotmarshrutki.databinding.ActivityAddWebCardBinding
import com.altanix.lotmarshrutki.utils.EXTRA_IS_CARD_ADDED
import com.altanix.lotmarshrutki.viewmodel.WebAddCardViewModel
import org.jetbrains.anko.alert

class AddWebCardActivity : DataBindingBaseActivity<ActivityAddWebCardBinding>(R.layout.activity_add_web_card) {

    private val viewModel by viewModels<WebAddCardViewModel> { defaultViewModelProviderFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setTitle(R.string.caption_add_payment_card)
        }

        observeCommand(viewModel.commandButtonClick) {
            alert("Button pressed!") { positiveButton(android.R.string.ok) {} }.show()
        }

        observeCommand(viewModel.commandReturnBack) {
            finish()
        }

        // Replaces the cancelled result set at the end of onCreate, so the caller sees RESULT_OK
        // with EXTRA_IS_CARD_ADDED true once success is reported; the screen stays open until the
        // user leaves it.
        observeCommand(viewModel.commandSuccess) {
            setResult(Activity.RESULT_OK, Intent().apply { putExtra(EXTRA_IS_CARD_ADDED, true) })
        }

        // The flag is inverted for the action bar, so true hides the up arrow and false shows it;
        // onBackPressed reads the same value.
        observeCommand(viewModel.commandHideBackArrow) { isHidden ->
            supportActionBar?.setDisplayHomeAsUpEnabled(!isHidden)
        }

        observeCommand(viewModel.errorMsg) { errorMsg ->
            alert(errorMsg, getString(R.string.general_error)) {
                positiveButton(android.R.string.ok) {}
            }.show()
        }

        // Default result for every exit path; only the success command overwrites it.
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handles the up arrow shown by commandHideBackArrow by closing the screen directly.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back is ignored only while the value is true; null or false lets it through.
        if (viewModel.commandHideBackArrow.value != true)
            super.onBackPressed()
    }

    override fun bindViewModel(binding: ActivityAddWebCardBinding) {
        binding.viewModel = viewModel
    }

    companion object {
        @BindingAdapter("loadUrl")
        @JvmStatic
        fun loadUrl(webView: WebView, url: String?) {
            // A null or empty url leaves the WebView on whatever page it already shows.
            url?.let { if (!it.isEmpty()) webView.loadUrl(it) }
        }

        @BindingAdapter("webViewClient")
        @JvmStatic
        fun setWebViewClient(webView: WebView, webViewClient: WebViewClient?) {
            // A null client keeps the WebView's current client instead of clearing it.
            webViewClient?.let { webView.webViewClient = it }
        }

        @BindingAdapter("isJavascriptEnabled")
        @JvmStatic
        fun setJavascriptEnabled(webView: WebView, enabled: Boolean?) {
            // JavaScript stays on unless the binding passes an explicit false, so null and true
            // both enable it.
            webView.settings.javaScriptEnabled = enabled != false
        }
    }
}
