/*
 * Checks how NetworkDataSource turns an error response into the message of a ResponseError, by
 * answering one removePaymentCard call from a CannedServer with a chosen status and body.
 */
package com.altanix.lotmarshrutki

import com.altanix.lotmarshrutki.network.NetworkDataSource
import com.altanix.lotmarshrutki.network.ResultObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkErrorTest {

    /**
     * Every request gets the same status and body. The cast fails the test if the call ends in
     * anything but a ResponseError.
     */
    private fun errorText(status: Int, body: String): String? = CannedServer { status to body }.use {
        (runBlocking { NetworkDataSource.removePaymentCard(1) } as ResultObject.ResponseError).error.message
    }

    @Test
    fun errorTextIsTheMessageElseTheTitleElseTheCode() {
        assertEquals("No card 1", errorText(404, """{"message":"No card 1","title":"Not Found"}"""))
        assertEquals("Not Found", errorText(404, """{"title":"Not Found"}"""))
        assertEquals("400", errorText(400, """{"detail":"bad"}"""))
    }

    @Test
    fun bodyThatIsNoJsonObjectFollowsTheCode() {
        assertEquals("502: <html>Bad gateway</html>", errorText(502, "<html>Bad gateway</html>"))
    }
}
