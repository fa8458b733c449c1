// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): a one-to-one conversation of the logged-in user.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    private final String userID;
    private final V2TIMMessage lastMessage;
    private final int unreadCount;

    V2TIMConversation(String userID, V2TIMMessage lastMessage, int unreadCount) {
        this.userID = userID;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    public String getConversationID() {
        return "c2c_" + userID;
    }

    public int getType() {
        return V2TIM_C2C;
    }

    public String getUserID() {
        return userID;
    }

    /** the peer's nickname, else its userID */
    public String getShowName() {
        String nick = V2TIMManager.getInstance().profile(userID).getNickName();
        return nick == null || nick.isEmpty() ? userID : nick;
    }

    public String getFaceUrl() {
        return V2TIMManager.getInstance().profile(userID).getFaceUrl();
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
