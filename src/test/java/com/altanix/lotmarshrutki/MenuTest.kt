/*
 * Drives MainActivity's options menu under Robolectric and checks what the help, exit and roll-up
 * items do. Each test builds its own activity. The exit and roll-up tests tell whether the scanner
 * was told to stop by looking for a stopService broadcast among those the app has sent.
 */
package com.altanix.lotmarshrutki

import com.altanix.lotmarshrutki.repository.Repository
import com.altanix.lotmarshrutki.screen.main.MainActivity
import com.altanix.lotmarshrutki.screen.reference.ReferenceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuTest : AppTest() {

    /**
     * True if any broadcast sent so far carries the stopService action. The shadow keeps every
     * broadcast the app sent in this test, not only the latest one.
     */
    private fun stopServiceSent() =
        shadowOf(app).broadcastIntents.any { it.action == "com.altanix.lotmarshrutki.stopService" }

    @Test
    fun helpOpensTheHelpScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.help)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ReferenceActivity::class.java.name, intent.component!!.className)
        val help = Robolectric.buildActivity(ReferenceActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.help), help.supportActionBar!!.title)
    }

    @Test
    fun exitWithoutATripStopsTheScannerAndFinishes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.exit)
        assertTrue(stopServiceSent())
        assertTrue(main.isFinishing)
    }

    @Test
    fun exitDuringATripIsDisabledAndKeepsTheScanner() {
        // A stored current connection id marks a trip in progress before the activity is built, so
        // the menu is prepared with exit disabled.
        Repository(app).setCurrentConnectionId(12)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = shadowOf(main).optionsMenu
        main.onPrepareOptionsMenu(menu)
        assertFalse(menu.findItem(R.id.exit).isEnabled)
        // The item is selected directly because a disabled item can't be clicked. The activity
        // still finishes, but no stop broadcast goes out.
        main.onOptionsItemSelected(menu.findItem(R.id.exit))
        assertFalse(stopServiceSent())
        assertTrue(main.isFinishing)
    }

    @Test
    fun rollUpMovesTheTaskBack() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.rollUp)
        assertFalse(stopServiceSent())
        // Roll-up only moves the task back, so the activity keeps running and the scanner is left
        // alone.
        assertTrue(shadowOf(main).isTaskMovedToBack)
        assertFalse(main.isFinishing)
    }
}
