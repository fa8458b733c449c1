/*
 * Checks how WXEntryActivity handles a WeChat auth response passed in its launch intent. answer
 * builds that intent with the SDK's error-code and auth-code extras and creates the activity,
 * which handles the response during creation. A Codes subscriber on the default EventBus collects
 * every WxAuthLoginCode posted. A success must post its code once and finish the activity; a user
 * cancel must post nothing, show 操作已取消 and finish too.
 */
package com.belvevia.formaintenance.wxapi

import android.content.Intent
import com.jallalor.utils.toast.ToastUtils
import com.tencent.mm.sdk.modelbase.BaseResp
import com.tencent.mm.sdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    /**
     * Collects the code of every login event. A list, rather than a flag, also shows how many
     * events were posted.
     */
    class Codes {
        val received = ArrayList<String?>()
        @Subscribe
        fun on(event: WxAuthLoginCode) {
            received.add(event.code)
        }
    }

    private fun answer(errCode: Int, code: String?): WXEntryActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java)
            .putExtra(WXAPIFactory.EXTRA_RESP_ERR_CODE, errCode)
            .putExtra(WXAPIFactory.EXTRA_RESP_AUTH_CODE, code)
        // Only create is run, and the assertions follow straight after, so the response must be
        // handled during creation.
        return Robolectric.buildActivity(WXEntryActivity::class.java, intent).create().get()
    }

    @Test
    fun anAuthorizedLoginPostsItsCodeAndACancelOnlyToasts() {
        ToastUtils.init(RuntimeEnvironment.getApplication()) // as the SDK start after consent does
        val codes = Codes()
        EventBus.getDefault().register(codes)
        try {
            val ok = answer(BaseResp.ErrCode.ERR_OK, "wx-code-1")
            assertEquals(listOf<String?>("wx-code-1"), codes.received)
            assertTrue(ok.isFinishing)

            val cancelled = answer(BaseResp.ErrCode.ERR_USER_CANCEL, null)
            // The size is still one, so the cancel posted no code.
            assertEquals(1, codes.received.size)
            assertEquals("操作已取消", ShadowToast.getTextOfLatestToast())
            assertTrue(cancelled.isFinishing)
        } finally {
            // The subscriber is removed in finally, so a failed assertion leaves no subscriber on
            // the shared bus for later tests.
            EventBus.getDefault().unregister(codes)
        }
    }
}
