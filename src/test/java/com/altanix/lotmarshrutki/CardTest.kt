/*
 * Robolectric tests of the payment-card flows, run against the stub passenger server that AppTest
 * sets up. They cover adding a card through the provider page, the error dialog when the server is
 * down, removal after confirmation, a removal the server rejects, and showing the card number.
 * Cards are created by calling the server directly, after which the test waits until the app's
 * view model or repository shows the change. Dialogs are checked through ShadowAlertDialog's
 * latest dialog, so each check reads the one shown most recently.
 */
package com.altanix.lotmarshrutki

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.webkit.WebView
import com.altanix.lotmarshrutki.repository.Repository
import com.altanix.lotmarshrutki.screen.card.AddWebCardActivity
import com.altanix.lotmarshrutki.screen.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class CardTest : AppTest() {

    private fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    private fun mainWithCard(): MainActivity {
        addCardOnProviderPage()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The card already exists on the server before the activity starts; paymentCard becomes
        // non-null only after the app has loaded it.
        waitUntil("the card to be saved") { main.viewModel.paymentCard.value != null }
        return main
    }

    private fun MainActivity.menuEnabled(): Map<Int, Boolean> {
        val menu = shadowOf(this).optionsMenu
        // Called by hand so the enabled states match the current card, not the card at the time
        // the menu was first built.
        onPrepareOptionsMenu(menu)
        return listOf(R.id.addCard, R.id.removeCard, R.id.watchCard).associateWith { menu.findItem(it).isEnabled }
    }

    @Test
    fun providerPageAddsTheCardAndTheScreenReturnsIt() {
        val activity = Robolectric.buildActivity(AddWebCardActivity::class.java).setup().get()
        val web = activity.findViewById<WebView>(R.id.browser)
        waitUntil("the provider's page") { shadowOf(web).lastLoadedUrl == serverUrl + "provider/cards/new" }

        addCardOnProviderPage()
        // Simulates the web page reaching its success address; the test then expects the screen to
        // finish with RESULT_OK and isCardAdded set.
        shadowOf(web).webViewClient.doUpdateVisitedHistory(web, "https://tokly.ipay.ua/a1b2/success", false)
        waitUntil("the screen to close") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("isCardAdded", false))
        // The preview keeps the first and last four digits of the default number and masks the
        // rest: 4149499912345678 becomes 4149 **** **** 5678.
        assertEquals("4149 **** **** 5678", Repository(app).getCardPreview()?.cardNumber)
    }

    @Test
    fun serverErrorShowsTheErrorDialog() {
        // With the server stopped, the screen's first request fails, which leads to the general
        // error dialog.
        stopServer()
        Robolectric.buildActivity(AddWebCardActivity::class.java).setup()
        waitUntil("the error dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.general_error), shadowOf(latestDialog()).title)
    }

    @Test
    fun removeCardAfterConfirmation() {
        val main = mainWithCard()
        // With a card, only Remove and Watch are enabled; after removal the three states swap.
        assertEquals(mapOf(R.id.addCard to false, R.id.removeCard to true, R.id.watchCard to true), main.menuEnabled())
        shadowOf(main).clickMenuItem(R.id.removeCard)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the card to be removed") { main.viewModel.paymentCard.value == null }
        assertEquals("[]", call("GET", "cards"))
        assertNull(Repository(app).getCardPreview())
        assertEquals(mapOf(R.id.addCard to true, R.id.removeCard to false, R.id.watchCard to false), main.menuEnabled())
    }

    @Test
    fun removeCardErrorShowsTheServersMessage() {
        val main = mainWithCard()
        // Deletes card 1 on the server first, so the app's own removal fails with the message "No
        // card 1" and the app keeps its card.
        call("DELETE", "cards/1")
        shadowOf(main).clickMenuItem(R.id.removeCard)
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the error dialog") { shadowOf(latestDialog()).message == "No card 1" }
        assertFalse(main.viewModel.paymentCard.value == null)
    }

    @Test
    fun showCardGivesItsNumberOrNoCardInfo() {
        val main = mainWithCard()
        shadowOf(main).clickMenuItem(R.id.watchCard)
        assertEquals("4149 **** **** 5678", shadowOf(latestDialog()).message)

        // Clearing the LiveData directly tests the no-card branch without another round trip to
        // the server.
        main.viewModel.paymentCard.value = null
        shadowOf(main).clickMenuItem(R.id.watchCard)
        assertEquals(app.getString(R.string.no_card_info), shadowOf(latestDialog()).message)
    }
}
