/*
 * Drives hold-to-talk recording from touches on the record button, keeping the gesture state
 * (start y, cancel and complete flags) in ChatsActivity fields. Down starts AudioPlayer recording
 * and move decides cancel by upward travel. Up then cancels, discards a recording under one
 * second, or builds a sound message and sends it through ChatsPresenter.
 */
package com.jallalor.mds.im.activity.chats

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.jallalor.mds.im.bean.IMMessageUtil
import com.jallalor.mds.im.utils.AudioPlayer
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

/**
 * 按住说话：按下开始录音，上滑超过 100px 松开取消，松开发送（不足 1 秒不发送）
 */
internal class SoundTouchListener(private val activity: ChatsActivity) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val button = v as TextView
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                activity.mStartRecordY = event.y
                activity.mAudioCancel = false
                activity.mAudioCom = false
                // If recording cannot start, the flags are already reset and the button keeps its
                // label. A later up still runs its usual checks.
                if (!AudioPlayer.getInstance().startRecord()) {
                    ToastUtil.toastShortMessage("录音失败")
                    return true
                }
                button.text = "松开 结束"
            }
            MotionEvent.ACTION_MOVE -> {
                // Screen y grows downward, so start minus current is the upward travel. Start 900
                // and now 780 gives 120, which is past 100, so a release cancels; sliding back
                // under 100 clears the flag.
                activity.mAudioCancel = activity.mStartRecordY - event.y > 100
                button.text = if (activity.mAudioCancel) "松开手指，取消发送" else "松开 结束"
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                button.text = "按住 说话"
                // A system cancel discards the recording just as an upward slide does.
                if (activity.mAudioCancel || event.action == MotionEvent.ACTION_CANCEL) {
                    AudioPlayer.getInstance().cancelRecord()
                    return true
                }
                val path = AudioPlayer.getInstance().stopRecord() ?: return true
                val duration = AudioPlayer.getInstance().duration
                // duration is in seconds, the unit buildAudioMessage takes, so anything under 1 is
                // dropped.
                if (duration < 1) {
                    AudioPlayer.getInstance().cancelRecord()
                    ToastUtil.toastShortMessage("说话时间太短")
                    return true
                }
                activity.mAudioCom = true
                val message = IMMessageUtil.buildAudioMessage(path, duration)
                activity.chatsPresenter!!.createSoundMessage(activity.userId!!, path, duration, message)
            }
        }
        // Every event is consumed, so the button keeps receiving the rest of the gesture after
        // down.
        return true
    }
}
