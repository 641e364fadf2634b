/*
 * Runs as a background job that fetches route data through Repository and stores it, then reports
 * success or failure to WorkManager.
 */
package com.altanix.lotmarshrutki.beacon.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.altanix.lotmarshrutki.network.ResultObject
import com.altanix.lotmarshrutki.repository.Repository
import kotlinx.coroutines.coroutineScope

class LoadRoutesDataWorker(
    context: Context,
    workerParameters: WorkerParameters
) :
    CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result = coroutineScope {
        Log.w("MY_LOG", "LoadRoutesDataWorker doWork()")
        val repository = Repository(applicationContext)
        val dataResult = repository.loadRoutesData()
        // A success with a null result still returns success with nothing stored, while any other
        // result fails the run and WorkManager does not retry it.
        if (dataResult is ResultObject.SuccessResult) {
            dataResult.result?.let { data ->
                repository.storeBeaconRoutes(data)
            }
            Result.success()
        } else {
            Result.failure()
        }
    }
}
