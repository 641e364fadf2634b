/*
 * Shows the settings screen. The layout is bound to a SettingsVM through bindViewModel, and the
 * action bar gets a title and an up arrow that closes the activity. Changes to scan delay are
 * logged, and each settingsAreSavedCommand the view model issues shows a long toast.
 */
package com.altanix.lotmarshrutki.screen.settings

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.base.DataBindingBaseActivity
import com.altanix.lotmarshrutki.databinding.ActivitySettingsBinding
import com.altanix.lotmarshrutki.viewmodel.SettingsVM

class SettingsActivity : DataBindingBaseActivity<ActivitySettingsBinding>(R.layout.activity_settings) {

    private val viewModel: SettingsVM by viewModels()

    override fun bindViewModel(binding: ActivitySettingsBinding) {
        binding.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.apply {
            title = getString(R.string.settings)
            setDisplayHomeAsUpEnabled(true)
        }
        viewModel.scanDelay.observe(this) {
            Log.w("MY_LOG", "Scan delay value: $it")
        }
        observeCommand(viewModel.settingsAreSavedCommand) {
            Toast.makeText(this@SettingsActivity, R.string.settings_are_saved, Toast.LENGTH_LONG).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow enabled in onCreate. Finishing leaves the screen, and
        // returning true marks the item as handled.
        if (item.itemId == android.R.id.home) {
            finish(); return true
        }
        return super.onOptionsItemSelected(item)
    }
}
