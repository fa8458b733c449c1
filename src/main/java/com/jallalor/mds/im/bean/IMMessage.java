/*
 * Wraps one IM SDK message with the chat list's display state: send status, side, sound flag,
 * local file path or URI, image size, custom type and parsed location. Setting the SDK message
 * copies its sender side, and getItemType turns the side into the adapter's view type.
 */
package com.jallalor.mds.im.bean;

import android.net.Uri;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * method describe：聊天列表的一条消息：IM 消息加上界面状态
 * status: 1 发送中, 2 发送成功, 3 发送失败, 6 视频下载失败, 275 已撤回.
 * itemType: 0 自己发的（右边）, 1 对方发的（左边）.
 */
public class IMMessage implements MultiItemEntity {
    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;
    /**
     * Set by IMMessageUtil.createMessageInfoN for locally revoked messages.
     */
    public static final int MSG_STATUS_REVOKE = 275;

    private V2TIMMessage v2TIMMessage;
    private int status;
    /**
     * Defaults to own until an SDK message or setSelf changes it.
     */
    private boolean self = true;
    private boolean paySound;
    /**
     * Local path of the media to draw: the audio recording, the image, or a video's snapshot.
     */
    private String dataPath;
    /**
     * URI of the local image or the video file.
     */
    private Uri dataUri;
    /**
     * Pixel size of the image or snapshot, 0 when unknown.
     */
    private int imgWidth;
    private int imgHeight;
    private int customType;
    private IMLocationMessage imLocationMessage;

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    /** the message's side follows the IM message once there is one */
    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
        // A null message leaves the side as it was.
        if (v2TIMMessage != null) {
            self = v2TIMMessage.isSelf();
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isPaySound() {
        return paySound;
    }

    public void setPaySound(boolean paySound) {
        this.paySound = paySound;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getCustomType() {
        return customType;
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public IMLocationMessage getImLocationMessage() {
        return imLocationMessage;
    }

    public void setImLocationMessage(IMLocationMessage imLocationMessage) {
        this.imLocationMessage = imLocationMessage;
    }

    @Override
    public int getItemType() {
        // Reads the flag at call time, so changing the side alters the layout on the next bind.
        return self ? 0 : 1;
    }
}
