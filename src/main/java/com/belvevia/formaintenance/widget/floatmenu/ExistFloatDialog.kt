/*
 * Builds the exit float dialog's views and turns every open or close of its side panels into an
 * app-exit event. The left, right and logo views are each inflated fresh. When openParams is
 * present and isHJG is false, the image logo is hidden and the text logo shows launcherUser. The
 * shrink and drag hooks do nothing beyond logging, while resetLogoViewSize restores translation
 * and scale. leftViewOpened, rightViewOpened and leftOrRightViewClosed each post Event.APP_EXIT on
 * the default EventBus inside delay(300).
 */
package com.belvevia.formaintenance.widget.floatmenu

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.launcher.OpenParams
import com.belvevia.formaintenance.module.common.kt.delay
import org.greenrobot.eventbus.EventBus

class ExistFloatDialog(context: Context, private val openParams: OpenParams?) :
    BaseFloatDialog(context) {

    override fun getLeftView(inflater: LayoutInflater, touchListener: View.OnTouchListener): View {
        // The view is inflated with a null parent, so it is returned unattached. A null
        // openParams, or isHJG being true, leaves the layout's own logo as it is.
        val view = inflater.inflate(R.layout.qd_dialog_exist_app, null)
        if (openParams != null) {
            if (!openParams.isHJG) {
                view.findViewById<View>(R.id.ivLogo).visibility = View.GONE
                (view.findViewById<View>(R.id.tvLogo) as TextView).text = openParams.launcherUser
            }
        }
        return view
    }

    override fun getRightView(inflater: LayoutInflater, touchListener: View.OnTouchListener): View {
        val view = inflater.inflate(R.layout.qd_dialog_exist_app_right, null)
        if (openParams != null) {
            if (!openParams.isHJG) {
                view.findViewById<View>(R.id.ivLogo).visibility = View.GONE
                (view.findViewById<View>(R.id.tvLogo) as TextView).text = openParams.launcherUser
            }
        }
        return view
    }

    override fun getLogoView(inflater: LayoutInflater): View {
        // The logo view reuses the left-side layout, so the same isHJG rule decides whether the
        // image or the launcherUser text is shown.
        val view = inflater.inflate(R.layout.qd_dialog_exist_app, null)
        if (openParams != null) {
            if (!openParams.isHJG) {
                view.findViewById<View>(R.id.ivLogo).visibility = View.GONE
                (view.findViewById<View>(R.id.tvLogo) as TextView).text = openParams.launcherUser
            }
        }
        return view
    }

    override fun shrinkRightLogoView(smallView: View) {}
    override fun shrinkLeftLogoView(smallView: View) {}
    /**
     * hintLocation is ignored. The view returns to zero offset and full scale whichever side it
     * sat on.
     */
    override fun resetLogoViewSize(hintLocation: Int, logoView: View) {
        logoView.clearAnimation()
        logoView.translationX = 0f
        logoView.scaleX = 1f
        logoView.scaleY = 1f
    }

    override fun dragLogoViewOffset(logoView: View, isDraging: Boolean, isResetPosition: Boolean, offset: Float) {
        Log.d("FloatDialog", "isDraging:$isDraging,isResetPosition:$isResetPosition,offset:$offset")
    }

    override fun leftViewOpened(leftView: View) {
        // All three open and close hooks post the same event, so finishing any panel action
        // requests app exit once the delay has run.
        delay(300){
            EventBus.getDefault().post(Event.APP_EXIT)
        }
    }

    override fun rightViewOpened(rightView: View) {
        delay(300){
            EventBus.getDefault().post(Event.APP_EXIT)
        }
    }

    override fun leftOrRightViewClosed(smallView: View) {
        delay(300){
            EventBus.getDefault().post(Event.APP_EXIT)
        }
    }

    override fun onDestroyed() {
        // The dialog is only dismissed when isApplicationDialog is set and the context is an
        // Activity; otherwise nothing happens here.
        if (isApplicationDialog && this.context is Activity) {
            dismiss()
        }
    }
}
