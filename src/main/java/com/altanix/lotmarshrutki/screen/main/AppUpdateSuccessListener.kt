/*
 * Handles the result of a Play Core update-info query by prompting for an immediate update or
 * resuming one already running. The prompt appears only while the activity's asking status is NONE
 * and only if the view model says no one was asked today. The dialog moves the status from PENDING
 * to APPROVED or DECLINED, and either answer records today in the view model.
 */
package com.altanix.lotmarshrutki.screen.main

import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.gms.tasks.OnSuccessListener
import com.altanix.lotmarshrutki.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert

class AppUpdateSuccessListener(
    private val activity : MainActivity,
    private val appUpdateManager : AppUpdateManager
) : OnSuccessListener<AppUpdateInfo>{
    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        // All four conditions must hold; the status check stops a repeated success callback from
        // queuing a second dialog.
        if (activity.askingForUpdatesStatus == MainActivity.UpdatingAskingStates.NONE
            && !activity.viewModel.isTodayAskedForUpdates()
            && appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            && appUpdateInfo.isUpdateTypeAllowed(
                AppUpdateType.IMMEDIATE
            )
        ) {
            // Set before the delay so the guard above already rejects callbacks that arrive during
            // the four-second wait.
            activity.askingForUpdatesStatus = MainActivity.UpdatingAskingStates.PENDING
            activity.lifecycleScope.launch {
                // The coroutine runs in the activity's lifecycle scope, so the pending dialog is
                // cancelled if that scope ends first.
                delay(4000)
                activity.alert(R.string.update_ask) {
                    isCancelable = false
                    positiveButton(R.string.positive_button) {
                        activity.askingForUpdatesStatus = MainActivity.UpdatingAskingStates.APPROVED
                        activity.viewModel.setTodayAskedForUpdates()
                        // 13 is the request code passed to the update flow.
                        appUpdateManager.startUpdateFlowForResult(
                            appUpdateInfo, AppUpdateType.IMMEDIATE,
                            activity, 13
                        )
                    }
                    negativeButton(R.string.negative_button) {
                        activity.askingForUpdatesStatus = MainActivity.UpdatingAskingStates.DECLINED
                        activity.viewModel.setTodayAskedForUpdates()
                    }

                }.show()
            }
        } else if (appUpdateInfo.updateAvailability()
            ==
            UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
        ) {
            // If an in-app update is already running, resume the update.
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                activity,
                13
            )
        }
    }
}
