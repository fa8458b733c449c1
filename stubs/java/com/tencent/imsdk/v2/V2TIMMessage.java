// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): a one-to-one message as the service keeps it; isSelf, userID and the read flags are seen from the logged-in user.
package com.tencent.imsdk.v2;

/**
 * Holds one message's element and type, its sender, receiver, status and read flag. Each typed
 * element getter returns the element only when the message's type matches, and null otherwise.
 */
public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_VIDEO = 5;
    public static final int V2TIM_ELEM_TYPE_FILE = 6;
    public static final int V2TIM_ELEM_TYPE_LOCATION = 7;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;

    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_MSG_STATUS_HAS_DELETED = 4;
    public static final int V2TIM_MSG_STATUS_LOCAL_REVOKED = 6;

    final int elemType;
    final V2TIMElem elem;
    String msgID;
    String sender;
    String receiver;
    long timestamp = System.currentTimeMillis() / 1000;
    long seq;
    int status = V2TIM_MSG_STATUS_SENDING;
    /** the receiver has read it */
    boolean read;
    private String cloudCustomData;
    private int localCustomInt;

    V2TIMMessage(int elemType, V2TIMElem elem) {
        this.elemType = elemType;
        this.elem = elem;
    }

    public String getMsgID() {
        return msgID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        return elemType;
    }

    public int getStatus() {
        return status;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return sender == null || sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    /** the other side of the conversation */
    public String getUserID() {
        return isSelf() ? receiver : sender;
    }

    public String getNickName() {
        return V2TIMManager.getInstance().profile(sender).getNickName();
    }

    public String getFaceUrl() {
        return V2TIMManager.getInstance().profile(sender).getFaceUrl();
    }

    public boolean isRead() {
        return isSelf() || read;
    }

    public boolean isPeerRead() {
        return read;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String cloudCustomData) {
        this.cloudCustomData = cloudCustomData;
    }

    public int getLocalCustomInt() {
        return localCustomInt;
    }

    public void setLocalCustomInt(int localCustomInt) {
        this.localCustomInt = localCustomInt;
    }

    private <T extends V2TIMElem> T elem(int type, Class<T> cls) {
        return elemType == type ? cls.cast(elem) : null;
    }

    public V2TIMTextElem getTextElem() {
        return elem(V2TIM_ELEM_TYPE_TEXT, V2TIMTextElem.class);
    }

    public V2TIMCustomElem getCustomElem() {
        return elem(V2TIM_ELEM_TYPE_CUSTOM, V2TIMCustomElem.class);
    }

    public V2TIMImageElem getImageElem() {
        return elem(V2TIM_ELEM_TYPE_IMAGE, V2TIMImageElem.class);
    }

    public V2TIMSoundElem getSoundElem() {
        return elem(V2TIM_ELEM_TYPE_SOUND, V2TIMSoundElem.class);
    }

    public V2TIMVideoElem getVideoElem() {
        return elem(V2TIM_ELEM_TYPE_VIDEO, V2TIMVideoElem.class);
    }

    public V2TIMLocationElem getLocationElem() {
        return elem(V2TIM_ELEM_TYPE_LOCATION, V2TIMLocationElem.class);
    }

    public V2TIMFaceElem getFaceElem() {
        return elem(V2TIM_ELEM_TYPE_FACE, V2TIMFaceElem.class);
    }
}
