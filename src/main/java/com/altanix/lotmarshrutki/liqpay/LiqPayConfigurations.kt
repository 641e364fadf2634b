/*
 * Holds the LiqPay public key, private key and retry interval as private companion fields,
 * readable only through the getters below, so callers cannot reassign them.
 */
package com.altanix.lotmarshrutki.liqpay

class LiqPayConfigurations {
    companion object{
        private var LiqPayPrivateKey = "LIQPAY_PRIVATE_KEY_PLACEHOLDER"
        private var LiqPayPublicKey = "LIQPAY_PUBLIC_KEY_PLACEHOLDER"
        /**
         * 10*1000 evaluates to 10000, which getRetryInterval returns as an Int.
         */
        private var RetryInterval = 10*1000

        fun getLiqPayPublicKey(): String {
            return LiqPayPublicKey
        }

        fun getLiqPayPrivateKey(): String {
            return LiqPayPrivateKey
        }

        fun getRetryInterval(): Int {
            return RetryInterval
        }

    }

}
