/*
 * Wraps an activity as a function that returns its view model store each time it is called.
 */
package com.altanix.lotmarshrutki.screen.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity : ComponentActivity
) : () -> ViewModelStore{
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
