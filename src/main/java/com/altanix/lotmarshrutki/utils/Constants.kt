/*
 * Shared keys and values: notification channel ids, intent actions and extras, broadcast actions,
 * payment status strings and timing values in milliseconds.
 */
package com.altanix.lotmarshrutki.utils

const val BEACON_SCAN_SERVICE_NOTIFICATION_CHANNEL_ID = "Beacon Scanner"
const val GENERAL_NOTIFICATION_CHANNEL_ID = "GENERAL_NOTIFICATION_CHANNEL_ID"

/**
 * One minute in milliseconds (60 × 1000).
 */
const val ONE_MINUTE = 60_000L
/**
 * Default timestamp in the same yyyy-MM-dd HH:mm:ss layout that nowToDateString produces.
 */
const val DEFAULT_UPDATE_DATE = "2000-01-01 01:00:00"

const val ACTION_SHOW_ROUTES_NOTIFICATIONS = "ACTION_SHOW_ROUTES_NOTIFICATIONS"
const val ACTION_SHOW_ERROR_MESSAGE = "ACTION_SHOW_ERROR_MESSAGE"
const val ACTION_PAYMENT_RESULT = "ACTION_PAYMENT_RESULT"
const val ACTION_PAY = "ACTION_PAY"
const val EXTRA_ERROR_MESSAGE_BODY = "EXTRA_ERROR_MESSAGE_BODY"
const val EXTRA_IS_PAYMENT_SUCCESSFUL = "EXTRA_IS_PAYMENT_SUCCESSFUL"
const val EXTRA_IS_CARD_ADDED = "isCardAdded"

/**
 * Sent by the stop button of the foreground service notification, so a receiver must listen for
 * this exact string.
 */
const val BROADCAST_STOP_SERVICE_ACTION = "com.altanix.lotmarshrutki.stopService"
const val BROADCAST_CONNECT_DEVICE = "com.altanix.lotmarshrutki.connectDevice"
const val BROADCAST_DISCONNECT_DEVICE = "com.altanix.lotmarshrutki.disconnectDevice"

const val BROADCAST_PAYMENT_STATUS_CHANGED_ACTION = "com.altanix.lotmarshrutki.broadcast"
const val BROADCAST_ADD_PAYMENT_CARD_ACTION = "com.altanix.lotmarshrutki.addPaymentCard"

const val EXTRA_BEACON_ID = "EXTRA_BEACON_ID"
const val EXTRA_BEACON_IDS = "EXTRA_BEACON_IDS"

const val PAYMENT_STATUS_SUCCESS = "success"
const val PAYMENT_STATUS_IN_PROGRESS = "in_progress"
const val PAYMENT_STATUS_ERROR = "error"
const val PAYMENT_STATUS_WAIT_ACCEPT = "wait_accept"
const val PAYMENT_STATUS_FAILURE = "failure"

/**
 * 45 s and 7 s, expressed in milliseconds.
 */
const val NOTIFICATION_DEALY_45 = 45000L
const val NOTIFICATION_DELAY_7 = 7000L

const val NOTIFICATION_ID = 1955
