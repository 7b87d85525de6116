package com.wg.vaxisVision.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver

/**
 * Base of the screens' view models. Screens without a view model of their own get this one, and
 * BaseActivity adds it as an observer of the screen's lifecycle.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver
