/*
 * Models one row of the message list. A row is either a bid, vehicle-condition or reminder
 * channel, described only by its unread count, or a chat backed by a Tencent IM V2TIMConversation.
 * getMessageLast builds the preview text for the row. For chat rows it also resets isSendSuccess
 * from the status of the conversation's last message, so that flag is current only after
 * getMessageLast has run. The other members are plain accessors for the type, the conversation,
 * the unread count, the avatar URL and the display name.
 */
package com.jallalor.mds.im.bean.messagebid;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * method describe：消息列表bean
 */
public class MessageListImBean {
    /**
     * 竞价
     */
    public static final int MESSAGE_TYPE_BID = 1;
    /**
     * 车况
     */
    public static final int MESSAGE_TYPE_CAR = 2;
    /**
     * 提醒
     */
    public static final int MESSAGE_TYPE_REMIND = 3;
    /**
     * Chat rows; this is the only type for which getMessageLast reads v2TIMConversation.
     */
    public static final int MESSAGE_TYPE_IM = 4;

    /**
     * 消息类型，只能取值：
     * BID 为竞价消息
     * CAR 为车况消息
     * REMIND 为提示消息
     * IM 为聊天消息
     */
    private int messageType;

    /**
     * 会话
     */
    private V2TIMConversation v2TIMConversation;

    /**
     * 未读消息数
     */
    private int unReadCount;
    /**
     * 商家头像图片地址
     */
    private String headImage;

    /**
     * 商家名称
     */
    private String userName;
    /**
     * 消息发送中或者失败得时候
     */
    private boolean isSendSuccess = true;

    /**
     * Chooses the preview by messageType. For the three channel types, any nonzero unReadCount
     * (negative included) gives a "new message" line, and zero gives the "no messages yet" line.
     * For chat rows the preview depends on the status and element type of the last message. Any
     * other messageType gives an empty string.
     */
    public String getMessageLast(){
        if (messageType == MESSAGE_TYPE_BID) {
            if(unReadCount != 0){
                return "有新的竞价消息";
            }else {
                return "暂时没有收到任何消息";
            }
        } else if (messageType == MESSAGE_TYPE_CAR) {
            if(unReadCount != 0){
                return "有新的车况消息";
            }else {
                return "暂时没有收到任何消息";
            }
        } else if (messageType == MESSAGE_TYPE_REMIND) {
            if(unReadCount != 0){
                return "有新的提醒消息";
            }else {
                return "暂时没有收到任何消息";
            }

        } else if(messageType==MESSAGE_TYPE_IM){
            // A null conversation leaves isSendSuccess unchanged and falls through to the empty
            // string.
            if(v2TIMConversation != null) {
                V2TIMMessage v2TIMMessage = v2TIMConversation.getLastMessage();
                // Reset before the status is checked, so a row whose earlier message failed shows
                // as sent again once a newer message goes through. Only the SEND_FAIL branch sets
                // it back to false.
                isSendSuccess = true;
                if( v2TIMMessage!= null) {
                    // For a sent message, text shows its body, each known element type shows a
                    // bracketed tag, and any other type shows nothing.
                    if (v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
                        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                            // A text message without a text element gives an empty preview instead
                            // of throwing.
                            if (v2TIMMessage.getTextElem() != null) {
                                return v2TIMMessage.getTextElem().getText();
                            }
                            return "";

                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                            return "[自定义消息]";

                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                            return "[图片]";

                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                            return "[语音]";

                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
                            return "[视频]";
                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
                            return "[文件]";

                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) {
                            return "[地址]";

                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) {
                            return "[表情]";

                        } else {
                            return "";
                        }

                    } else if (v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
                        // A failed message gets the same previews as a sent one; the only
                        // difference is that the row is flagged through isSendSuccess.
                        isSendSuccess = false;
                        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                            //文本
                            if (v2TIMMessage.getTextElem() != null) {
                                return v2TIMMessage.getTextElem().getText();
                            }
                            return "";

                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                        //自定义消息
                            return "[自定义消息]";

                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                        //其他图片
                            return "[图片]";

                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                        //语音
                            return "[语音]";

                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
                        //视频
                            return "[视频]";
                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
                        //文件
                            return "[文件]";

                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) {
                        //地址
                            return "[地址]";

                        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) {
                        //表情
                            return "[表情]";

                        } else {
                            return "";
                        }

                    } else {
                        // Among the remaining statuses, only revoked and deleted produce text. A
                        // message still sending, or in any other status, falls through to the
                        // empty string.
                        if (v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
                        //撤回
                            if(v2TIMConversation!= null && v2TIMConversation.getLastMessage()!= null && v2TIMConversation.getLastMessage().isSelf()){
                                return "您撤回了一条消息";
                            } else {
                                return "对方撤回了一条消息";
                            }

                        } else if (v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED) {
                        //删除
                            if(v2TIMConversation!= null && v2TIMConversation.getLastMessage()!= null && v2TIMConversation.getLastMessage().isSelf()){
                                return "您删除了一条消息";
                            }else{
                                return "对方删除了一条消息";
                            }
                        }
                    }
                }
            }
        }
        // Reached for an unknown messageType, a missing conversation or last message, or a chat
        // status with no matching branch.
        return "";
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }


    public V2TIMConversation getV2TIMConversation() {
        return v2TIMConversation;
    }

    public void setV2TIMConversation(V2TIMConversation v2TIMConversation) {
        this.v2TIMConversation = v2TIMConversation;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSendSuccess() {
        return isSendSuccess;
    }

    /**
     * A value set here is overwritten by the next getMessageLast call on a chat row that has a
     * conversation.
     */
    public void setSendSuccess(boolean sendSuccess) {
        isSendSuccess = sendSuccess;
    }

}
