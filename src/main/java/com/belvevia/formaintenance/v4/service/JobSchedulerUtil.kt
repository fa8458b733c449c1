/*
 * Keeps one lazily created instance that schedules and cancels a single job, always under JOB_ID,
 * that runs KeepAliveJobService. startJobScheduler first cancels the earlier job once that service
 * has reported a start, then builds a new one. KeepAliveJobService calls it again on N and above
 * to chain the next run.
 */
package com.belvevia.formaintenance.v4.service

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Build

class JobSchedulerUtil private constructor(ctxt: Context) {
    companion object {
        private lateinit var mContext: Context
        private var mJobUtil: JobSchedulerUtil? = null
        private var JOB_ID = 1

        /**
         * Not synchronized. The first caller's context is the one kept, and later context
         * arguments are ignored.
         */
        public fun getJobSchedulerInstance(ctxt: Context): JobSchedulerUtil {
            if (mJobUtil == null) {
                mJobUtil = JobSchedulerUtil(ctxt)
            }
            return mJobUtil!!
        }
    }

    private val mJobScheduler: JobScheduler

    init {
        mContext = ctxt
        this.mJobScheduler = mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
    }

    fun startJobScheduler() {
        if (KeepAliveJobService.isJobServiceAlive()) {
            stopJobScheduler()
        }
        val builder = JobInfo.Builder(JOB_ID, ComponentName(mContext, KeepAliveJobService::class.java))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above the job runs once after at least 3000 ms and does not repeat by
            // itself. On older versions it repeats every 5000 ms.
            builder.setMinimumLatency(3000L) //延时执行时间
        } else {
            builder.setPeriodic(5000L)//间隔，每固定时间就调用任务
        }
        //设置是否充电条件
        builder.setRequiresCharging(true)
        val ji = builder.build()
        // Both branches also require the device to be charging before the job can run.
        mJobScheduler.schedule(ji)
    }

    fun stopJobScheduler() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mJobScheduler.cancel(JOB_ID)
        }
    }
}
