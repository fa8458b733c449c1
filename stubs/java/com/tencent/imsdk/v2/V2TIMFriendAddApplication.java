// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): a request to add a friend.
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    private String userID;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
