// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): the session (init, login, logout, profiles) and the in-memory store of the messages it was given; callbacks run on the main looper.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_FILE_NOT_FOUND = 6004;
    static final int ERR_MSG_NOT_FOUND = 6008;
    static final int ERR_NO_PERMISSION = 6223;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Context context;
    private V2TIMSDKListener sdkListener;
    private String loginUser;
    /** messages in the order they were sent */
    final List<V2TIMMessage> messages = new ArrayList<>();
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    final List<V2TIMSimpleMsgListener> simpleMsgListeners = new ArrayList<>();
    private long nextSeq = 1;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * sdkAppID and config are ignored and no connection is made: the connect callbacks are posted
     * at once, where the SDK reports them only after reaching the service.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        this.context = context == null ? null : context.getApplicationContext();
        this.sdkListener = listener;
        if (this.context == null) {
            return false;
        }
        if (listener != null) {
            post(() -> {
                listener.onConnecting();
                listener.onConnectSuccess();
            });
        }
        return true;
    }

    /**
     * userSig is only checked to be non-empty, never verified as the service does, so any userID
     * logs in.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (context == null) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "sdk not init");
        } else if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
        } else {
            loginUser = userID;
            profile(userID);
            if (callback != null) {
                post(callback::onSuccess);
            }
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    /**
     * Never reports V2TIM_STATUS_LOGINING, since login here finishes at once.
     */
    public int getLoginStatus() {
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !simpleMsgListeners.contains(listener)) {
            simpleMsgListeners.add(listener);
        }
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (loginUser == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userIDList == null || userIDList.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String id : userIDList) {
            V2TIMUserFullInfo stored = profile(id);
            V2TIMUserFullInfo copy = new V2TIMUserFullInfo();
            copy.userID = stored.userID;
            copy.nickName = stored.nickName;
            copy.faceUrl = stored.faceUrl;
            result.add(copy);
        }
        post(() -> callback.onSuccess(result));
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            fail(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        V2TIMUserFullInfo self = profile(loginUser);
        if (info.nickName != null) {
            self.nickName = info.nickName;
        }
        if (info.faceUrl != null) {
            self.faceUrl = info.faceUrl;
        }
        post(() -> {
            callback.onSuccess();
            if (sdkListener != null) {
                sdkListener.onSelfInfoUpdated(self);
            }
        });
    }

    V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = profiles.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo();
            info.userID = userID;
            profiles.put(userID, info);
        }
        return info;
    }

    /** stores a sent message: it gets its id, time and place in the conversation */
    void store(V2TIMMessage message) {
        // msgID and seq come from one counter per process and, like the message list, live only in
        // memory, so they restart with the process, unlike the service, which keeps message
        // history.
        message.seq = nextSeq++;
        message.msgID = message.sender + "-" + message.seq;
        message.timestamp = System.currentTimeMillis() / 1000;
        messages.add(message);
    }

    static boolean between(V2TIMMessage m, String a, String b) {
        return (a.equals(m.sender) && b.equals(m.receiver)) || (b.equals(m.sender) && a.equals(m.receiver));
    }

    static <T> void fail(V2TIMValueCallback<T> callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            post(() -> callback.onError(code, desc));
        }
    }

    Set<String> friendsOf(String userID) {
        Set<String> set = friends.get(userID);
        if (set == null) {
            set = new HashSet<>();
            friends.put(userID, set);
        }
        return set;
    }
}
