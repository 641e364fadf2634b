/*
 * Shows a static help layout with an up arrow in the action bar. Tapping the arrow finishes the
 * activity, and every other menu item goes to the default handling. If the theme has no action
 * bar, the title and the arrow are skipped.
 */
package com.altanix.lotmarshrutki.screen.reference

import android.os.Bundle
import android.view.MenuItem
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.base.BaseActivity

/** The help screen: how paying by the bus's beacon works. */
class ReferenceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reference)
        supportActionBar?.apply {
            setTitle(R.string.help)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish(); return true
        }
        return super.onOptionsItemSelected(item)
    }
}
