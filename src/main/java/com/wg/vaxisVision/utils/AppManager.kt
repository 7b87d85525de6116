package com.wg.vaxisVision.utils

import android.app.Activity
import com.wg.vaxisVision.ui.activity.VideoActivity
import java.util.Stack

/**
 * The stack of open activities: BaseActivity adds each one on create and removes it on destroy.
 */
object AppManager {
    private val activityStack = Stack<Activity>()

    @JvmStatic
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    @JvmStatic
    fun remove(activity: Activity) {
        activityStack.remove(activity)
    }

    /** The activity added last. */
    @JvmStatic
    fun currentActivity(): Activity = activityStack.lastElement()

    /** Whether a video screen is open. */
    @JvmStatic
    fun isHasVideo(): Boolean = activityStack.any { it is VideoActivity }
}
