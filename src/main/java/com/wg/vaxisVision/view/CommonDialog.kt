/*
 * Wraps an Android Dialog around a layout that is inflated once, at construction, so callers can
 * find child views, show the dialog and dismiss it through one object. The init block runs
 * initDialog. It builds the Dialog, inflates the layout against the window's decor view, forwards
 * dismissal to the optional listener and styles the window by gravity. Only BOTTOM and CENTER set
 * a content view, so with any other gravity no content is attached.
 */
package com.wg.vaxisVision.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.wg.vaxisVision.R

class CommonDialog(
    private var mDialogLayout: Int,
    private var mContext: Context,
    gravity: Int,
    dialogListener: CommonDialogListener?
) {

    private var mDialog: Dialog? = null
    private var mView: View? = null

    init {
        initDialog(mContext, mDialogLayout, gravity, dialogListener)
    }

    private fun initDialog(
        context: Context,
        dialogLayout: Int,
        gravity: Int,
        dialogListener: CommonDialogListener?
    ) {
        mDialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false, so the view is not added to the decor view but still gets layout
        // params from it, which the CENTER branch passes on.
        mView = inflater.inflate(dialogLayout, mDialog?.window?.decorView as ViewGroup, false)
        // Also runs when the dialog is cancelled, because Dialog dismisses itself on cancel.
        mDialog?.setOnDismissListener {
            dialogListener?.onDismiss()
        }
        mDialog?.window?.setGravity(gravity)
        mDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        when (gravity) {
            Gravity.BOTTOM -> {
                // The attributes are read, edited and written back so the window spans the full
                // width and takes its height from the content.
                val lp: WindowManager.LayoutParams? = mDialog?.window?.attributes
                lp?.width = WindowManager.LayoutParams.MATCH_PARENT
                lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
                mDialog?.window?.attributes = lp
                mDialog?.window?.decorView?.setPadding(0, 0, 0, 0)
                mDialog?.window?.decorView?.setLeft(0)
                mDialog?.window?.decorView?.setRight(0)
                mDialog?.window?.decorView?.setBottom(0)
                mView?.setLeft(0)
                mView?.setRight(0)
                mView?.setBottom(0)
                mDialog?.setContentView(mView!!)
                mDialog?.window?.setWindowAnimations(R.style.popupAnimation)
            }
            Gravity.CENTER -> {
                mDialog?.setContentView(mView!!, mView!!.layoutParams)
                mDialog?.setCanceledOnTouchOutside(false)
            }
        }
    }

    fun setOutSideNoCancel() {
        mDialog?.setCanceledOnTouchOutside(true)
        mDialog?.setCancelable(false)
    }

    fun isShowIng(): Boolean? {
        return mDialog?.isShowing
    }

    /**
     * Returns the same value as isShowIng.
     */
    fun getDialogStatus(): Boolean? {
        return mDialog?.isShowing
    }

    /**
     * T is not checked against the real view type, and the result is null when the id is absent.
     */
    fun<T : View?> getChildView(viewId: Int): T? {
        return mView?.findViewById<T>(viewId)
    }


    fun show() {
        // Clears the decor background before showing, so only the layout's own background is
        // visible.
        val v: View? = mDialog?.window?.decorView
        v?.background = null
        mDialog?.show()
    }

    fun getDialogWindow(): Window? {
        return mDialog?.window
    }

    fun dismiss() {
        mDialog?.dismiss()
    }

    interface CommonDialogListener {
        fun onDismiss()
    }
}
