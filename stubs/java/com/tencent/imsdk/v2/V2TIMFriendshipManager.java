// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): the logged-in user's friends.
package com.tencent.imsdk.v2;

public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    static final int RESULT_OK = 0;
    static final int RESULT_ALREADY_FRIENDS = 30515;

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String id = application.getUserID();
        if (id == null || id.isEmpty() || id.equals(user)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid userID");
            return;
        }
        // The id joins only the caller's own set, at once and with no approval step, which the
        // service can require.
        boolean added = V2TIMManager.getInstance().friendsOf(user).add(id);
        V2TIMFriendOperationResult result = added
                ? new V2TIMFriendOperationResult(id, RESULT_OK, "")
                : new V2TIMFriendOperationResult(id, RESULT_ALREADY_FRIENDS, "already friends");
        V2TIMManager.post(() -> callback.onSuccess(result));
    }

    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (info == null || !V2TIMManager.getInstance().friendsOf(user).contains(info.getUserID())) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "not a friend");
            return;
        }
        // The remark is not stored, unlike the service.
        V2TIMManager.post(callback::onSuccess);
    }
}
