/*
 * Schedules the route-loading job to repeat every 15 minutes under one unique name, but only when
 * a lookup of that name finds no instance running or queued. launchDataWorkerIfNeed returns true
 * when it enqueued new work and false when it left existing work alone.
 */
package com.altanix.lotmarshrutki.beacon.worker

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class LotWorkManager {
    companion object {
        private const val UPDATE_ROUTES_TIME_INTERVAL = 15L
        const val WORK_REQUEST_TAG = "update_data_routes"

        fun launchDataWorkerIfNeed(context: Context): Boolean {
            if (!isWorkRunning(WORK_REQUEST_TAG, context)) {
                val workRequest =
                    PeriodicWorkRequest.Builder(
                        LoadRoutesDataWorker::class.java,
                        UPDATE_ROUTES_TIME_INTERVAL,
                        TimeUnit.MINUTES
                    ).build()
                // REPLACE here normally meets only a finished or cancelled earlier run, since a
                // running or enqueued one was ruled out just before.
                WorkManager.getInstance(context)
                    .enqueueUniquePeriodicWork(
                        WORK_REQUEST_TAG,
                        ExistingPeriodicWorkPolicy.REPLACE,
                        workRequest
                    )
                return true
            } else {
                return false
            }
        }

        private fun isWorkRunning(workTag: String, context: Context): Boolean {
            val workInfos = try {
                // get() blocks the calling thread until WorkManager answers. The work is looked
                // up by the unique name it is enqueued under.
                WorkManager.getInstance(context).getWorkInfosForUniqueWork(workTag).get()
            } catch (e: Exception) {
                // Treat a failed lookup as running so no duplicate work is scheduled
                return true
            }

            // Yields true as soon as any entry is RUNNING or ENQUEUED, and an empty list folds to
            // false, so work gets scheduled.
            return workInfos.fold(false) { running, item ->
                running
                        || item.state == WorkInfo.State.RUNNING
                        || item.state == WorkInfo.State.ENQUEUED
            }
        }
    }
}
