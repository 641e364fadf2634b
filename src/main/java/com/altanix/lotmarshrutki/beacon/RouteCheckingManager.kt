/*
 * Tracks, across repeated calls, whether a beacon was seen recently enough to keep the user on a
 * bus. At each check interval it either asks the server and re-adds the user, or removes them. The
 * singleton's three atomic fields are shared state: setToStartState seeds them on the first call,
 * checkTryingStep advances them, and stopRout clears them so the next call starts over.
 */
package com.altanix.lotmarshrutki.beacon

import android.util.Log
import com.altanix.lotmarshrutki.network.ResultObject
import com.altanix.lotmarshrutki.utils.LogUtil
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

object RouteCheckingManager {

    /**
     * 2.5 * 60 * 1000 gives 150000.0 milliseconds as a Double, used both as the spacing between
     * checks and as the maximum age of the last beacon sighting.
     */
    private const val USER_IN_A_BUS_CHECK_INTERVAL = 2.5 * 60 * 1000

    private const val TRY_COUNT = 1

    private const val TAG = "RouteCheckingManager"

    private val tryCounter = AtomicInteger(-1)

    private val lastCheckingTime = AtomicLong(-1)

    private val beaconFoundTime = AtomicLong(-1)

    private fun stopRout() {
        lastCheckingTime.set(-1)
        tryCounter.set(-1)
    }

    suspend fun checkTryingStep(
        isBeaconExist: Boolean,
        isInBusServerResponse: suspend () -> Boolean,
        returnToBusFun: suspend () -> Unit,
        removeFromBusFun: suspend () -> ResultObject<Unit>
    ) {
        Log.w("MY_LOG", "   checkTryingStep: isBeaconExist: $isBeaconExist")
        // A -1 time means no route is in progress, so this call seeds all state and the first
        // check comes one full interval later.
        if (lastCheckingTime.get() == -1L) setToStartState()

        if (isBeaconExist) beaconFoundTime.set(System.currentTimeMillis())

        if (isTimeToAction()) {
            Log.w("MY_LOG", "   checkTryingStep: isTimeToAction")
            val difCurrentAndBeacon = System.currentTimeMillis() - beaconFoundTime.get()
            // With the beacon last seen at t=0, a check at t=150000 counts as found and one at
            // t=150001 does not.
            val isBeaconWasFound = difCurrentAndBeacon <= USER_IN_A_BUS_CHECK_INTERVAL
            lastCheckingTime.set(System.currentTimeMillis())
            val tryCount = tryCounter.addAndGet(1)
            // setToStartState leaves the counter at 0, so with TRY_COUNT 1 the first due check
            // already reaches this branch.
            if (tryCount >= TRY_COUNT) {
                Log.w( "MY_LOG",  "   checkTryingStep: isBeaconWasFound: $isBeaconWasFound")
                if (!isBeaconWasFound) {
                    // On a ResponseError the state is kept, so the removal is tried again one
                    // interval later.
                    val result = removeFromBusFun()
                    // Reset the route only when the server did not report an error
                    if (result !is ResultObject.ResponseError) {
                        stopRout()
                    }
                } else {
                    val inRaidServerFlag = isInBusServerResponse()
                    returnToBusIfNeeded(inRaidServerFlag, isBeaconWasFound, returnToBusFun)
                }
            } else {
                val inRaidServerFlag = isInBusServerResponse()
                returnToBusIfNeeded(inRaidServerFlag, isBeaconWasFound, returnToBusFun)
            }
        }
    }

    private suspend fun returnToBusIfNeeded(
        inRaidServerFlag: Boolean,
        isBeaconWasFound: Boolean,
        returnToBusFun: suspend () -> Unit
    ) {
        if (isBeaconWasFound) {
            // Seeding again restarts the interval and the counter whenever the beacon was recently
            // seen, whatever the server answered.
            setToStartState()
            if (!inRaidServerFlag) {
                returnToBusFun()
            }
        }
    }

    private fun setToStartState() {
        LogUtil.d(TAG, "set to start state")
        beaconFoundTime.set(System.currentTimeMillis())
        lastCheckingTime.set(System.currentTimeMillis())
        tryCounter.set(0)
    }

    private fun isTimeToAction() =
        System.currentTimeMillis() - lastCheckingTime.get() >= USER_IN_A_BUS_CHECK_INTERVAL
}
