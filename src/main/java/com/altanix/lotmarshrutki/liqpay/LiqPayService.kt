/*
 * Provides one lazily created, shared LiqPayService through getInstance; the private constructor
 * prevents creation elsewhere.
 */
package com.altanix.lotmarshrutki.liqpay

class LiqPayService private constructor(){

    companion object {
        @Volatile
        private var instance: LiqPayService? = null

        fun getInstance(): LiqPayService {
            // @Volatile makes the stored instance visible across threads, and the second null
            // check inside synchronized stops two racing callers from each creating one.
            return instance ?: synchronized(this) {
                instance ?: LiqPayService().also { instance = it }
            }
        }
    }

}
