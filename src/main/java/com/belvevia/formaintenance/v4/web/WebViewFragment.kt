/*
 * Shows a web page in a fragment and lets the page trigger native actions. onViewCreated sets the
 * toolbar, registers two JavaScript objects ("AppClient" and "jsCallApp") and adds URL and key
 * listeners. The URL itself loads only after the enter animation ends. The page reaches native
 * code either by calling AppClient methods or through intercepted URLs that contain markers, which
 * start a location lookup, map navigation or a payment app. Location results go back by calling
 * global JavaScript functions on the web view's thread.
 */
package com.belvevia.formaintenance.v4.web

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.MapNumberUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.widget.ShopCompleteDialog
import com.belvevia.formaintenance.v4.order.CommonOrderFragment
import com.belvevia.formaintenance.widget.JbtRefreshWebView
import com.baidusdk.LocationUtils
import com.baidusdk.MapLagLng
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar
import com.orhanobut.logger.Logger
import org.json.JSONObject

open class WebViewFragment : BaseFragmentV4<IPresenter>() {
	/**
	 * Must be set before onEnterAnimationEnd, which loads it; title must likewise be set before
	 * onViewCreated reads it.
	 */
	var url: String = ""
	var title: String = ""

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.v4_fragment_webview, null, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = title
		requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener { pop() }

		requireView().findViewById<View>(R.id.viewToolbarDivider)?.visibility = View.GONE
		requireView().findViewById<JbtRefreshWebView>(R.id.refreshWebView)
			.webView.addJavascriptInterface(AppClientImp(), "AppClient")
		initJSBridge()
		setListener()
	}

	override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
		super.onEnterAnimationEnd(savedInstanceState)

		Logger.d("WebViewFragment loadUrl:${url}")
		// Loading waits for the enter animation, so page work does not compete with the
		// transition.
		requireView().findViewById<JbtRefreshWebView>(R.id.refreshWebView).loadUrl(url)
	}

	override fun onBackPressedSupport(): Boolean {
		// The web view handles back first, for example by going back in history; only if it
		// declines does the fragment's default back handling run.
		return if (requireView().findViewById<JbtRefreshWebView>(R.id.refreshWebView).onBackPressed()) {
			true
		} else {
			super.onBackPressedSupport()
		}
	}

	override fun createPresenter(): IPresenter? {
		return null
	}

	private fun initJSBridge() {
		val bridge = JSBridge()
		bridge.proxyFragment = this
		bridge.proxyWebView = requireView().findViewById<JbtRefreshWebView>(R.id.refreshWebView)
		requireView().findViewById<JbtRefreshWebView>(R.id.refreshWebView)
			.webView.addJavascriptInterface(bridge, "jsCallApp")
	}

	inner class AppClientImp {

		@JavascriptInterface
		fun getActionBarColor(colorInt: String?) {
			// JavaScript interface methods run off the main thread, so UI changes are posted to
			// it.
			runOnMainThread {
				activity?.let {
					if (colorInt == "1") {
						fragmentStyle?.statusBarColor =
							ContextCompat.getColor(it, R.color.companyOrange)
						changeStatusColor()
					} else {
						fragmentStyle?.statusBarColor =
							ContextCompat.getColor(it, R.color.qd_white)
						changeStatusColor()
					}
				}

			}
		}

		@JavascriptInterface
		fun login() {
			runOnMainThread {
				ShopCompleteDialog.tipCompleteInfo()
			}
		}

		@JavascriptInterface
		fun cashOutOrderInfo(orderNumber: String?, serviceModuleCode: String?) {
			// A null order number does nothing; a null module code is passed as an empty string.
			orderNumber?.let {
				val fragment = CommonOrderFragment.create(
					serviceModuleCode ?: "",
					null,
					null,
					it,
					CommonOrderFragment.FROM_WHERE_QD
				)
				startWithRoot(fragment)
			}
		}

		@JavascriptInterface
		fun backToGrabPersonal() {
			if (activity != null) {
				activity?.runOnUiThread { pop() }
			}

		}


		@JavascriptInterface
		fun widgetScrollChnage(flag: String) {
			runOnMainThread {
				if (activity != null) {
					requireView().findViewById<JbtRefreshWebView>(R.id.refreshWebView).refreshLayout.setEnableRefresh(
						flag == "1")
				}
			}
		}
	}


	fun setListener() {

		requireView().findViewById<JbtRefreshWebView>(R.id.refreshWebView)
			.onUrlLoading = {
				if (it.contains("getCurrentPosition")) {
					getCurrentPosition()
				} else if (it.contains("testPileInfo")) {
					testPileInfo(it)
				} else if (it.startsWith("weixin://wap/pay?")) {
					val intent = Intent()
					intent.action = Intent.ACTION_VIEW
					intent.data = Uri.parse(it)
					startActivity(intent)
				} else if (it.startsWith("alipays:") || it.startsWith("alipay")) {
					val intent = Intent()
					intent.action = Intent.ACTION_VIEW
					intent.data = Uri.parse(it)
					intent.addCategory(Intent.CATEGORY_BROWSABLE)
					intent.component = null
					startActivity(intent)
				}
			}
		requireView().findViewById<JbtRefreshWebView>(R.id.refreshWebView)
			.setOnKeyListener { _, keyCode, event ->

				if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					pop()
				}
				false
			}
	}

	fun getCurrentPosition() {
		LocationUtils.builder()
			.latLng(object : LocationUtils.GetLatLngResult {
				override fun latLng(lng: MapLagLng) {
					// A fix at latitude 31.2 and longitude 121.5 gives "31.2,121.5", passed as a
					// quoted string argument.
					val s = "${lng.lat},${lng.lng}"
					view?.findViewById<JbtRefreshWebView>(R.id.refreshWebView)
						?.webView?.post {
							view?.findViewById<JbtRefreshWebView>(R.id.refreshWebView)
								?.webView?.loadUrl("javascript:getPositionSuccessful('$s')")
						}
				}
			})
			.error(object : LocationUtils.LocationError {
				override fun onError() {
					view?.findViewById<JbtRefreshWebView>(R.id.refreshWebView)
						?.webView?.post {
							view?.findViewById<JbtRefreshWebView>(R.id.refreshWebView)
								?.webView?.loadUrl("javascript:getPositionFail()")
						}
				}
			})
			.build(activity).startLocation()
	}

	fun testPileInfo(url: String) {
		try {
			// The text after the marker must be JSON with "gps", "title" and "content" strings,
			// and gps needs at least two comma-separated parts. A missing marker, field or part
			// throws, and the catch below only prints it.
			var arg = url.split("function=testPileInfo&value=")[1]
			val gps = JSONObject(arg).getString("gps")
			var list = gps.split(",")
			val title = JSONObject(arg).getString("title")
			val content = JSONObject(arg).getString("content")
			// Baidu Maps is preferred and gets the coordinates unchanged; if neither map app is
			// present, nothing opens.
			if (CommonUtils.isBaiduMapAPKAvalible(activity)) {
				val mUri = Uri.parse(
					"baidumap://map/direction?destination=latlng:"
							+ list[0] + "," + list[1]
							+ "?|name:=" + content
							+ "{" + title + "}"
				)
				startActivity(Intent(Intent.ACTION_VIEW, mUri))
			} else if (CommonUtils.isAMapAPKAvalible(activity)) {
				// For the AMap branch, the two values pass through MapNumberUtils.bd_decrypt, and
				// the first two results form the geo URI.
				val dlat = MapNumberUtils.bd_decrypt(list[0].toDouble(), list[1].toDouble())
				val mUri = Uri.parse(
					"geo:"
							+ dlat[0] + ","
							+ dlat[1] + "?q="
							+ content + "{" + title + "}"
				)
				val mIntent = Intent(Intent.ACTION_VIEW, mUri)
				startActivity(mIntent)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
}
