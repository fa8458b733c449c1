// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): a user's profile, as read and written.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo extends V2TIMUserInfo {

    /** the same name as getNickName, read where callers write `nickname` */
    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
