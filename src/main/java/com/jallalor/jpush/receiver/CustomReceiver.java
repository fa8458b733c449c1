/*
 * Receives push broadcasts, logs every extra, and then acts by action. For custom messages and
 * received notifications it parses the JSON extra, and when the extra asks for audio and the user
 * allows voice messages, it speaks the alert and stores the order message. Received and opened
 * notifications are also posted as sticky EventBus events. Every other action is only logged.
 */
package com.jallalor.jpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jallalor.jpush.event.JPushNotificationEvent;
import com.jallalor.jpush.event.JPushNotificationOpenEvent;
import com.jallalor.jpush.util.Logger;
import com.jallalor.msc.MscManager;
import com.jallalor.msc.database.DatabaseHelper;
import com.jallalor.msc.pojo.JpushMessege;
import com.jallalor.msc.pojo.JpushOrderMsg;
import com.jallalor.msc.pojo.MessageSettingBean;
import com.jallalor.msc.util.JPSharedFileUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomReceiver extends BroadcastReceiver {
	
	private static String TAG = "CustomReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception from logging, parsing or storing in any branch is printed here, and the
		// broadcast ends without rethrowing.
		try {
			Bundle bundle = intent.getExtras();
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
			
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
						
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);
				parseJpushMessage(bundle);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			JPushNotificationEvent jPushNotificationEvent=new JPushNotificationEvent();
			jPushNotificationEvent.bundleToEvent(bundle);
			// A sticky post keeps the latest event of this type in EventBus, so a subscriber that
			// registers later still receives it.
			EventBus.getDefault().postSticky(jPushNotificationEvent);
				parseJpushMessage(bundle);
				
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
			JPushNotificationOpenEvent jPushNotificationOpenEvent=new JPushNotificationOpenEvent();
			jPushNotificationOpenEvent.bundleToEvent(bundle);
			EventBus.getDefault().postSticky(jPushNotificationOpenEvent);
		
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// False when the extra is absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}
	
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// These two keys hold an int and a boolean, so they are read with the typed getters;
			// every other key goes through the generic get.
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// A missing or empty extra adds no lines and is only logged.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					String jsonExtra=bundle.getString("cn.jpush.android.EXTRA");
					sb.append("\njson:" +jsonExtra );
					JSONObject json = new JSONObject(jsonExtra);
					Iterator<String> it = json.keys();
				
					while (it.hasNext()) {
						String myKey = it.next();
						// Each JSON member becomes one line under the outer key; e.g. extra
						// {"a":"1"} gives key:cn.jpush.android.EXTRA, value: [a - 1].
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// A malformed extra keeps the json: line already appended and skips its
					// members; the loop goes on with the remaining keys.
					Logger.e(TAG, "Get message extra JSON error!");
				}
			
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}
	
	private void processCustomMessage(Context context, Bundle bundle) {
		
	}


	// 解析消息
	private void parseJpushMessage(Bundle bundle) {
		String alert = bundle.getString("cn.jpush.android.ALERT");
		String extra=bundle.getString("cn.jpush.android.EXTRA");
		// Without an extra, nothing is spoken or stored.
		if(!TextUtils.isEmpty(extra)) {
			JpushMessege.Extras extrasBean=new Gson().fromJson(extra,JpushMessege.Extras.class);
			MessageSettingBean messageSettingBean = JPSharedFileUtils.getMessageInfo();
			if(extrasBean!=null)
			{
				// The audio type and the voice setting are compared as strings against "1", so a
				// null value simply fails the test.
				if("1".equals(extrasBean.getAudioType()))
				{
					if("1".equals(messageSettingBean.getAcceptVoiceMessage())) {
						JpushOrderMsg jpushOrderMsg = extrasBean.getOrderMsg();
						if (jpushOrderMsg != null) {
							jpushOrderMsg.setAlert(alert);
							// The play count arrives as a string; a non-numeric value throws
							// NumberFormatException, which onReceive catches, so the message is
							// neither spoken nor stored.
							jpushOrderMsg.setPlayTimes(Integer.parseInt(extrasBean.getPlayCount()));
							insertMessageRecord(jpushOrderMsg);
						}
					}
				}
			}
		}

	}

	// 播报消息并存入数据库
	private void insertMessageRecord(final JpushOrderMsg jpushOrderMsg) {
		// The alert is spoken at once, and the row is then stored with createTime and stopTime
		// both set to now, and playedTimes and playEnd set to 0. MscService.playContent replays a
		// record only 180000 ms after its stopTime, so this row cannot be spoken again sooner.
		MscManager.Builder.INSTANCE.speak(jpushOrderMsg.getAlert());
			//进入数据库
		   jpushOrderMsg.setCreateTime(System.currentTimeMillis());
		   jpushOrderMsg.setStopTime(System.currentTimeMillis());
		   jpushOrderMsg.setPlayedTimes(0);
		   jpushOrderMsg.setPlayEnd(0);
		   DatabaseHelper.insertJpushMessage(jpushOrderMsg);

	}


}
