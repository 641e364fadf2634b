package com.altanix.lotmarshrutki.base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Runs the action for each value the command delivers while this activity is active.
     */
    fun <T> observeCommand(command: LiveData<T>, action: (T) -> Unit) {
        command.observe(this) { action(it) }
    }
}
