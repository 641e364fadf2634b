/*
 * Runs the app's main screen: it lists the user's paid routes, starts payments for beacon routes
 * and prepares the device for background beacon scanning. Route and card data come from
 * RoutsListVM as LiveData and commands. Broadcasts from other components are turned into
 * view-model updates or passed through checkIntentActions, the same path the launch intent takes.
 * Payments from payCommand or ACTION_PAY go through checkForLastPayTimeAndPay to PayRouteActivity,
 * and all paths share the view model's isPaymentProcessStarted flag. Receivers are paired with the
 * lifecycle: those registered in onCreate are removed in onDestroy, and those registered in
 * onStart are removed in onStop.
 */
package com.altanix.lotmarshrutki.screen.main

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.inuker.bluetooth.library.BluetoothClient
import com.altanix.lotmarshrutki.R
import com.altanix.lotmarshrutki.base.BaseActivity
import com.altanix.lotmarshrutki.beacon.BluetoothScannerService
import com.altanix.lotmarshrutki.beacon.ClientManager
import com.altanix.lotmarshrutki.beacon.PayRouteService
import com.altanix.lotmarshrutki.beacon.worker.LotWorkManager
import com.altanix.lotmarshrutki.databinding.ActivityMainBinding
import com.altanix.lotmarshrutki.model.BeaconRoute
import com.altanix.lotmarshrutki.model.PayedRoute
import com.altanix.lotmarshrutki.screen.card.AddWebCardActivity
import com.altanix.lotmarshrutki.screen.card.PayRouteActivity
import com.altanix.lotmarshrutki.screen.reference.ReferenceActivity
import com.altanix.lotmarshrutki.screen.ticketdetails.PaymentDetailsActivity
import com.altanix.lotmarshrutki.utils.ACTION_PAY
import com.altanix.lotmarshrutki.utils.ACTION_PAYMENT_RESULT
import com.altanix.lotmarshrutki.utils.ACTION_SHOW_ERROR_MESSAGE
import com.altanix.lotmarshrutki.utils.ACTION_SHOW_ROUTES_NOTIFICATIONS
import com.altanix.lotmarshrutki.utils.BROADCAST_ADD_PAYMENT_CARD_ACTION
import com.altanix.lotmarshrutki.utils.BROADCAST_PAYMENT_STATUS_CHANGED_ACTION
import com.altanix.lotmarshrutki.utils.BROADCAST_STOP_SERVICE_ACTION
import com.altanix.lotmarshrutki.utils.EXTRA_BEACON_ID
import com.altanix.lotmarshrutki.utils.EXTRA_BEACON_IDS
import com.altanix.lotmarshrutki.utils.EXTRA_ERROR_MESSAGE_BODY
import com.altanix.lotmarshrutki.utils.EXTRA_IS_PAYMENT_SUCCESSFUL
import com.altanix.lotmarshrutki.utils.adaptFontSize
import com.altanix.lotmarshrutki.utils.checkProtectedAppsSettings
import com.altanix.lotmarshrutki.utils.isLocationPermissionGranted
import com.altanix.lotmarshrutki.viewmodel.RoutsListVM
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.okButton
import org.jetbrains.anko.yesButton

class MainActivity : BaseActivity(), RouteListAdapter.RouteListItemListener {

    private lateinit var binding: ActivityMainBinding
    var isLocationAlertShown = false

    /**
     * A new instance is created in every onStart and unregistered in onStop, so onStop always
     * finds it initialised.
     */
    private lateinit var updatePaymentBR : UpdatePaymentBroadcastReceiver

    /**
     * States of the in-app update prompt. This class only moves NONE to PENDING, so one activity
     * instance offers the flexible update at most once.
     */
    enum class UpdatingAskingStates{
        NONE, PENDING, DECLINED, APPROVED
    }

    var askingForUpdatesStatus = UpdatingAskingStates.NONE

    /**
     * Scoped to this activity, so the same view model survives configuration changes.
     */
    val viewModel: RoutsListVM by viewModels()

    /**
     * Built on first use in onCreate, after the activity is attached, so application is available.
     */
    private val routeListAdapter: RouteListAdapter by lazy {
        RouteListAdapter(this, application)
    }

    /**
     * Lives from onCreate to onDestroy, so it opens the card screen even while the activity is
     * stopped.
     */
    private val addPaymentCardCommandReceiver = object : BroadcastReceiver(){
        override fun onReceive(p0: Context?, p1: Intent?) {
            startActivity(Intent(this@MainActivity, AddWebCardActivity::class.java))
        }
    }

    /**
     * Sends route-notification broadcasts through the same checks as a launch or new intent.
     */
    private val notificationsReceiver = object : BroadcastReceiver(){
        override fun onReceive(p0: Context?, intent: Intent?) {
            checkIntentActions(intent)
        }
    }
    /**
     * The errorEvent observer in onCreate shows the alert and skips null messages, so a missing
     * extra shows nothing there.
     */
    private val errorMessagesReceiver = object : BroadcastReceiver(){
        override fun onReceive(p0: Context?, intent: Intent?) {
            intent?.let {
                viewModel.emitErrorMessage(it.getStringExtra(EXTRA_ERROR_MESSAGE_BODY))
            }

        }
    }

    /**
     * Clears the payment-in-progress flag whatever the outcome, which lets route notifications
     * show again in checkIntentActions.
     */
    private val paymentResultsReceiver = object : BroadcastReceiver(){
        override fun onReceive(p0: Context?, intent: Intent?) {
            intent?.let {
                it.getBooleanExtra(EXTRA_IS_PAYMENT_SUCCESSFUL, false)
            }
            viewModel.isPaymentProcessStarted.set(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate. When it reports that the worker was not launched now, the
        // routes database is updated directly instead.
        val taskLaunchedNow = LotWorkManager.launchDataWorkerIfNeed(this)
        super.onCreate(savedInstanceState)
        if (!taskLaunchedNow) {
            viewModel.updateRoutesBadatabase()
        }
        supportActionBar?.elevation = 0f
        binding = DataBindingUtil.setContentView<ActivityMainBinding>(this, R.layout.activity_main)

        // Not exported, so only broadcasts sent from this app reach these receivers.
        ContextCompat.registerReceiver(this, addPaymentCardCommandReceiver,
                IntentFilter(BROADCAST_ADD_PAYMENT_CARD_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, notificationsReceiver,
                IntentFilter(ACTION_SHOW_ROUTES_NOTIFICATIONS), ContextCompat.RECEIVER_NOT_EXPORTED)

        binding.setViewModel(this@MainActivity.viewModel)
        binding.rvRoutes.layoutManager = LinearLayoutManager(this@MainActivity, RecyclerView.VERTICAL, false)
        binding.rvRoutes.adapter = routeListAdapter

        // isNeedShowActiveRoute removes the extra when it reads it, so the active route's details
        // open once per request. If no route is active, the request is still consumed.
        viewModel.routes.observe(this, {
            routeListAdapter.updateRoutes(it)
            if (intent.isNeedShowActiveRoute()){
                val activeRoute = it.find { it.isActiveRoute }
                activeRoute?.let {
                    onItemClick(it)
                }
            }
        })
        observeCommand(viewModel.noInternetConnectionEvent, {
            Toast.makeText(this@MainActivity, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        })
        observeCommand(viewModel.errorEvent, {
            it?.let {
                alert(it, getString(R.string.general_error), ErrorMessageAlert).show()
            }
        })
        observeCommand(viewModel.payCommand, {
            // Only routes with a beacon id go on to payment; for them the flag is set before any
            // dialog. It is cleared by declining the repeat warning or by an ACTION_PAYMENT_RESULT
            // broadcast.
            val id = it.id
            it.idBeacon?.let {
                viewModel.isPaymentProcessStarted.set(true)
                checkForLastPayTimeAndPay(id, it)
            }
        })
        adaptViews()
        // The launch intent is handled like a broadcast, so an ACTION_PAY start intent can begin a
        // payment straight away.
        checkIntentActions(intent)
    }

    private fun adaptViews(){
        adaptFontSize(binding.tvHeader)
    }

    /**
     * getIntent() keeps returning the original launch intent. The new intent's request is copied
     * onto it for the routes observer. A new intent without the extra writes false and cancels a
     * pending request.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getIntent().putExtra(EXTRA_SHOW_ACTIVE_ROUTE, intent?.isNeedShowActiveRoute() ?: false)
        checkIntentActions(intent)
    }

    /**
     * While a route is active, both actions are ignored. For ACTION_PAY, a beacon MAC that matches
     * no route does nothing. A notification list is shown only when no payment is in progress.
     */
    private fun checkIntentActions(intent : Intent?){
        if (intent == null) return
        if (intent.action == ACTION_PAY){
            if (!viewModel.hasActiveRoute()) {
                intent.getStringExtra(EXTRA_BEACON_ID)?.let { idBeacon ->
                    lifecycleScope.launch {
                        // Suspends inside lifecycleScope, so the lookup is cancelled if the
                        // activity is destroyed first.
                        viewModel.repository.findRouteByMac(idBeacon)?.let { route ->
                            viewModel.isPaymentProcessStarted.set(true)
                            checkForLastPayTimeAndPay(route.id, idBeacon)
                        }
                    }
                }
            }
        }
        if (intent.action == ACTION_SHOW_ROUTES_NOTIFICATIONS){
            if (!viewModel.hasActiveRoute()){
                intent.getParcelableArrayListExtra<BeaconRoute>(EXTRA_BEACON_IDS)?.let {
                    if (!viewModel.isPaymentProcessStarted.get()){
                        viewModel.notifications.value = it
                    }
                }
            }
        }
    }

    /**
     * The limit is 1000*60*15 = 900000 ms, which is 15 minutes. If the last payment was 10 minutes
     * ago, the difference is 600000, so the confirm dialog appears. Yes proceeds, and No clears
     * the in-progress flag. After 20 minutes (1200000) payment starts directly.
     */
    fun checkForLastPayTimeAndPay(connectionId : Int, idBeacon : String){
        val timeDifference = System.currentTimeMillis() - viewModel.repository.getLastPayTime()
        if (timeDifference < 1000 * 60 * 15){
            alert(R.string.payment_warning_2) {
                yesButton { startPaymentProcess(connectionId, idBeacon) }
                noButton { viewModel.isPaymentProcessStarted.set(false) }
            }.show()
        } else {
            startPaymentProcess(connectionId, idBeacon)
        }
    }

    fun startPaymentProcess(connectionId : Int, idBeacon : String){
        // Cancels the payment error notification before the payment screen opens.
        NotificationManagerCompat.from(this).cancel(-PayRouteService.NOTIFICATION_ID)
        // isPaymentProcessStarted stays set after this; only a payment-result broadcast or a new
        // decline clears it.
        startActivity(PayRouteActivity.buildIntent(this, connectionId, idBeacon))
    }

    override fun onStart(){
        super.onStart()
        // A process-wide flag that is true between onStart and onStop, readable through the
        // companion.
        isActivityRunning = true
        // The receiver holds the activity only weakly, so a late broadcast cannot keep it alive.
        updatePaymentBR = UpdatePaymentBroadcastReceiver(WeakReference(this))
        ContextCompat.registerReceiver(this, updatePaymentBR,
                IntentFilter(BROADCAST_PAYMENT_STATUS_CHANGED_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, errorMessagesReceiver,
                IntentFilter(ACTION_SHOW_ERROR_MESSAGE), ContextCompat.RECEIVER_NOT_EXPORTED)
        ContextCompat.registerReceiver(this, paymentResultsReceiver,
                IntentFilter(ACTION_PAYMENT_RESULT), ContextCompat.RECEIVER_NOT_EXPORTED)
        // Runs on every start, so returning from a settings screen repeats the checks.
        checkPermissions()
    }

    override fun onResume() {
        super.onResume()
        checkForUpdates()
        // Refreshed on every resume, for example after PayRouteActivity or AddWebCardActivity
        // returns.
        viewModel.loadUserPayments()
        viewModel.renewActivePaymentCard()
    }

    /**
     * Runs on each resume, but the prompt starts only from NONE. If launching the flow throws, the
     * state stays PENDING and it is not offered again.
     */
    private fun checkForUpdates(){
        var appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && askingForUpdatesStatus == UpdatingAskingStates.NONE) {
                askingForUpdatesStatus = UpdatingAskingStates.PENDING
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE,
                            this, REQUEST_CODE_APP_UPDATE)
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        supportActionBar?.apply {
            title = ""
            setDisplayHomeAsUpEnabled(true)
            // The title is cleared and the logo takes the place of the up arrow.
            setHomeAsUpIndicator(R.drawable.logo)
        }
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Add is enabled only when there is no card, and remove and view only when there is one. Exit
     * is disabled while a payment result is pending or a route is active.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.addCard)?.apply {
            isEnabled = (viewModel.paymentCard.value == null)
        }
        menu?.findItem(R.id.removeCard)?.apply {
            isEnabled = (viewModel.paymentCard.value != null)
        }
        menu?.findItem(R.id.watchCard)?.apply {
            isEnabled = (viewModel.paymentCard.value != null)
        }
        menu?.findItem(R.id.exit)?.apply {
            isEnabled = !(viewModel.repository.getPendingForPaymentResult() || viewModel.hasActiveRoute())
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.addCard -> {
                startActivity(Intent(this, AddWebCardActivity::class.java))
                true
            }
            R.id.removeCard -> {
                alert(R.string.are_you_sure, init = RemoveCardAlert(this)).show()
                true
            }
            R.id.watchCard -> {
                // A card with no number shows the no-card-info text in the card alert. No card at
                // all uses NoCardInfoAlert.
                viewModel.paymentCard.value?.let {
                    var cardNumber = it.cardNumber
                    if (cardNumber == null) cardNumber = getString(R.string.no_card_info)
                    alert(cardNumber, init = CardNumberAlert).show()
                } ?: alert(R.string.no_card_info, init = NoCardInfoAlert).show()
                true
            }
            R.id.help -> {
                startActivity(Intent(this, ReferenceActivity::class.java))
                true
            }
            R.id.exit -> {
                // The scanning service is told to stop only when no route is active. The activity
                // finishes in either case.
                if (!viewModel.hasActiveRoute()) sendBroadcast(Intent(BROADCAST_STOP_SERVICE_ACTION))
                finish()
                true
            }
            R.id.rollUp -> {
                // If the task cannot be moved to the back, the activity finishes instead.
                if (!moveTaskToBack(true)) {
                    finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        private const val REQUEST_CODE_PERMISSION_LOCATION = 8560
        private const val REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATIONS = 1001
        private const val EXTRA_SHOW_ACTIVE_ROUTE = "extra_show_active_route"
        private const val REQUEST_CODE_APP_UPDATE = 13

        var isActivityRunning = false

        /**
         * With showActiveRoute true, the first routes emission after start opens the active
         * route's details.
         */
        fun newInstance(ctx : Context, showActiveRoute : Boolean = false): Intent {
            return Intent(ctx, MainActivity::class.java).apply {
                putExtra(EXTRA_SHOW_ACTIVE_ROUTE, showActiveRoute)
            }
        }

        /**
         * By default reading also removes the extra. For an intent carrying true, the first call
         * returns true and a second call returns false.
         */
        private fun Intent.isNeedShowActiveRoute(clear : Boolean = true) : Boolean{
            return getBooleanExtra(EXTRA_SHOW_ACTIVE_ROUTE, false).also {
                if (clear) {
                    removeExtra(EXTRA_SHOW_ACTIVE_ROUTE)
                }
            }
        }
    }

    /**
     * When both are granted, it goes straight to the environment checks. Otherwise one dialog
     * button requests every missing item. When both are missing, the location request and the
     * battery settings screen are started together.
     */
    private fun checkPermissions() {
        val locationPermissionEnabled = isLocationPermissionGranted()
        val bateryPermissionGranted = isSaveBatteryEnable()
        if (locationPermissionEnabled && bateryPermissionGranted) {
            checkForValidEnvironmentToStartScanBeacon()
        } else {
            AlertDialog.Builder(this)
                    .setView(R.layout.dialog_permissions)
                    .setPositiveButton(getString(R.string.allow)) { dialog, _ ->
                        if (!locationPermissionEnabled) {
                            requestLocationPermission()
                        }
                        if (!bateryPermissionGranted) {
                            createBatteryDialog()
                        }
                        dialog.dismiss()
                    }
                    .create()
                    .show()
        }
    }

    /**
     * Each call launches a new polling loop, and onStart and onActivityResult can both call it.
     * Every loop ends when its conditions are met or when lifecycleScope is cancelled on destroy.
     */
    private fun checkForValidEnvironmentToStartScanBeacon(){
        isLocationAlertShown = false
        val notificationManager = NotificationManagerCompat.from(this)

        // Nested helpers capture notificationManager and the activity, and the polling loop below
        // calls them again.
        fun checkNotificationsSettings(): Boolean {
            return notificationManager.areNotificationsEnabled()
        }

        fun checkLocationEnabled(): Boolean {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return LocationManagerCompat.isLocationEnabled(locationManager)
        }

        fun checkForNotificationEnabled() {
            if (!checkNotificationsSettings()) {
                try {
                    startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
        }

        val client: BluetoothClient? = ClientManager.client
        // A missing Bluetooth client counts as Bluetooth being available, both here and in the
        // loop.
        if (client != null) {
            if (!client.isBluetoothOpened) {
                val openResult = client.openBluetooth()
                // If Bluetooth cannot be switched on, the alert explains this, and its OK button
                // moves on to the notification check.
                if (!openResult) {
                    alert(R.string.bluetooth_is_disabled) {
                        okButton { checkForNotificationEnabled() }
                    }.show()
                } else {
                    checkForNotificationEnabled()
                }
            } else {
                checkForNotificationEnabled()
            }
        } else {
            checkForNotificationEnabled()
        }
        // Poll every second until bluetooth, notifications and location are all available
        lifecycleScope.launch {
            while (true){
                if ((client == null || client.isBluetoothOpened)
                        && checkNotificationsSettings()
                        && checkLocationEnabled()) break
                delay(1000)
            }
            // Reached by every loop that finishes. startBeaconScanning checks first, so a running
            // service is not started again.
            startBeaconScanning()
        }
    }

    private fun startBeaconScanning(){
        // The service is started only when this static reference returns null from get().
        if (BluetoothScannerService.bluetoothScannerService.get() == null) {
            ContextCompat.startForegroundService(this, BluetoothScannerService.buildIntent(this))
        }
    }

    private fun requestLocationPermission() {
        // Before Android 11 background location is requested in the same request as coarse and
        // fine location. From Android 11 such a request is ignored: background location is asked
        // for on its own, once coarse location is granted.
        val permissions = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSION_LOCATION)
    }

    /**
     * Returns true when the app is exempt from battery optimisations.
     */
    private fun isSaveBatteryEnable(): Boolean {
        val pm : PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(packageName)
    }

    /**
     * The result arrives in onActivityResult. If no activity handles the intent, nothing follows
     * until the next onStart.
     */
    private fun createBatteryDialog() {
        try {
            val intent = Intent().apply {
                action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                data = Uri.parse("package:" + packageName)
            }
            startActivityForResult(intent, REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATIONS)

        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * The result code is not checked, so allowing and refusing both lead to the same steps. The
     * protected-apps screen opens only while the view model reports it unchecked, and after that
     * the scanning checks run.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATIONS -> {
                if (!viewModel.isProtectedAppsSettingsChecked()) {
                    checkProtectedAppsSettings(this)
                    viewModel.setProtectedAppsSettingsChecked(true)
                }
                checkForValidEnvironmentToStartScanBeacon()
            }
        }
    }

    override fun onStop() {
        // These unregistrations pair with the registrations in onStart, and onDestroy pairs with
        // onCreate.
        isActivityRunning = false
        unregisterReceiver(updatePaymentBR)
        unregisterReceiver(errorMessagesReceiver)
        unregisterReceiver(paymentResultsReceiver)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(addPaymentCardCommandReceiver)
        unregisterReceiver(notificationsReceiver)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION_LOCATION -> {
                // For the background-only request, the array has no fine location, so the index is
                // -1 and nothing follows here.
                val positionLocation = permissions.indexOf(Manifest.permission.ACCESS_FINE_LOCATION)
                // A cancelled request gives empty arrays.
                if (positionLocation >= 0 && positionLocation < grantResults.size) {
                    // The battery optimization prompt follows only when fine location is granted,
                    // and from Android 11 the background location request comes first.
                    if (grantResults[positionLocation] == PackageManager.PERMISSION_GRANTED) {
                        // From Android 11, fine location alone can leave
                        // isLocationPermissionGranted false, which leads to the separate
                        // background request.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !isLocationPermissionGranted()) {
                            requestLocationPermission()
                        } else {
                            createBatteryDialog()
                        }
                    }
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Also called by the routes observer to open the active route.
     */
    override fun onItemClick(payedRoute: PayedRoute) {
        startActivity(PaymentDetailsActivity.newLaunchIntent(this, payedRoute))
    }

    /**
     * Registered between onStart and onStop. If the activity has been collected, the broadcast is
     * ignored. A successful payment clears the beacon notifications, and every broadcast reloads
     * the user's payments.
     */
    class UpdatePaymentBroadcastReceiver(private val mainActivity: WeakReference<MainActivity>) : BroadcastReceiver(){
        override fun onReceive(p0: Context?, intent: Intent?) {
            val ma = mainActivity.get()
            if (ma == null) return
            intent?.let {
                if (intent.getBooleanExtra(EXTRA_IS_PAYMENT_SUCCESSFUL, false)) {
                    ma.viewModel.clearNotifications()
                }
            }
            ma.viewModel.loadUserPayments()
            // Setting the flag makes the next routes emission open the active route.
            ma.intent.putExtra(EXTRA_SHOW_ACTIVE_ROUTE, true)
        }
    }
}
