/*
 * Opens the bidding record screen at a page passed in the intent. On creation it pushes a
 * BiddingParentRecordFragment that has been given that page.
 */
package com.belvevia.formaintenance.module.bidding.record

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.belvevia.formaintenance.module.common.base.AppBaseActivity
import com.jallalor.framework.mvp.INavigation

/**
 * 竞价记录Activity
 */
class BiddingRecordActivity : AppBaseActivity() {

    companion object {
        /**
         * 动保内
         */
        val POS_REPAIR = 0

        /**
         *动保外
         */
        val POS_INSURANCE = 1

        private const val POSITION = "position"

        fun launch(activity: Activity?, pos: Int) {
            val intent = Intent(activity, BiddingRecordActivity::class.java).apply {
                putExtra(POSITION, pos)
            }
            activity?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to POS_REPAIR (0), which the fragment treats as "no switch".
        val position = intent.getIntExtra(POSITION, POS_REPAIR)

        BiddingParentRecordFragment().apply {
            // The position must be set before the push so that the fragment's onViewCreated can
            // apply it.
            setCurrentPosition(position)
            this@BiddingRecordActivity.navigation?.pushFragment(this)
        }
    }
}
