/*
 * Runs as the job scheduled by JobSchedulerUtil. onStartJob records that a job has started and
 * passes the job parameters to a handler. The handler starts the service through MscServiceManager
 * and then finishes the job. Returning true keeps the job open until that jobFinished call.
 */
package com.belvevia.formaintenance.v4.service

import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log

class KeepAliveJobService : JobService() {

    override fun onStartJob(jobParameters: JobParameters): Boolean {
        jobServiceHave = true
        val msg = Message()
        msg.obj = jobParameters
        msg.what = JOB_TASK
        mHandler.sendMessage(msg)
        return true
    }

    override fun onStopJob(jobParameters: JobParameters): Boolean {
        mHandler.removeMessages(JOB_TASK)
        // Returning false tells the scheduler not to retry a job stopped early. Removing the
        // pending message keeps the handler from starting the service or calling jobFinished for
        // that stopped job.
        return false
    }

    /**
     * 收到任务消息后启动服务并结束作业；Android N 及以上会重新调度该任务。
     */
    private val mHandler = Handler(Handler.Callback { msg ->
        Log.d("KeepAliveJobService", "KeepAliveJobService----->>>>")
        MscServiceManager.startService(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            JobSchedulerUtil.getJobSchedulerInstance(this).startJobScheduler()
            // Passing true also asks the scheduler to reschedule this finished job.
            jobFinished(msg.obj as JobParameters, true)
        } else {
            jobFinished(msg.obj as JobParameters, false)
        }
        true
    })

    companion object {
        private const val JOB_TASK = 10001
        // Set to true by onStartJob and never set back to false in this class, so after the first
        // job in this process isJobServiceAlive stays true.
        private var jobServiceHave: Boolean? = false

        fun isJobServiceAlive(): Boolean {
            return jobServiceHave!!
        }
    }

}
