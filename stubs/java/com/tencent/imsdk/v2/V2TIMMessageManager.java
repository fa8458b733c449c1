// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): creating, sending, paging, reading and revoking one-to-one messages in the store.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds text, custom, image, sound, video, location and face messages. For the logged-in user, it
 * sends, pages, marks read, revokes and looks up messages in the store kept by V2TIMManager, and
 * answers each callback later through V2TIMManager.post. After each change it rebuilds the
 * conversation from the stored messages with conversationOf and hands it to
 * V2TIMConversationManager.
 */
public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    private static V2TIMManager im() {
        return V2TIMManager.getInstance();
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(imagePath));
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, new V2TIMSoundElem(soundPath, duration));
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO,
                new V2TIMVideoElem(videoFilePath, type, duration, snapshotPath));
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION, new V2TIMLocationElem(desc, longitude, latitude));
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FACE, new V2TIMFaceElem(index, data));
    }

    /** the local file a message carries, which must exist to be sent */
    private static String fileOf(V2TIMMessage message) {
        switch (message.elemType) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return message.getImageElem().getPath();
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                return message.getSoundElem().getPath();
            case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO:
                return message.getVideoElem().getVideoPath();
            default:
                return null;
        }
    }

    /**
     * Stores the message from the logged-in user to {@code receiver}, reports progress and success, then
     * tells the conversation listener; a receiver that is logged in gets it through the message listeners.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        String user = im().getLoginUser();
        String file = fileOf(message);
        if (user == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        // The SDK sends to the group named by groupID when the receiver is empty, but this stub
        // fails instead. It also ignores groupID, priority, onlineUserOnly and offlinePushInfo.
        if (receiver == null || receiver.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "receiver is empty");
            return null;
        }
        message.sender = user;
        message.receiver = receiver;
        if (file != null && !new java.io.File(file).isFile()) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            V2TIMManager.fail(callback, V2TIMManager.ERR_FILE_NOT_FOUND, "file not found: " + file);
            return null;
        }
        boolean isNew = conversationOf(user, receiver) == null;
        if (!im().messages.contains(message)) {
            im().store(message);
        }
        V2TIMManager.post(() -> {
            callback.onProgress(100);
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
            callback.onSuccess(message);
            V2TIMConversationManager.INSTANCE.notifyChanged(isNew, conversationOf(user, receiver));
            // In this stub only a message a user sends to themselves reaches the message
            // listeners. The real service delivers to the receiver's own logged-in devices.
            if (receiver.equals(im().getLoginUser())) {
                deliver(message);
            }
        });
        return message.msgID;
    }

    private void deliver(V2TIMMessage message) {
        for (V2TIMAdvancedMsgListener l : new ArrayList<>(listeners)) {
            l.onRecvNewMessage(message);
        }
        V2TIMUserInfo sender = im().profile(message.sender);
        for (V2TIMSimpleMsgListener l : new ArrayList<>(im().simpleMsgListeners)) {
            if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                l.onRecvC2CTextMessage(message.msgID, sender, message.getTextElem().getText());
            } else if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                l.onRecvC2CCustomMessage(message.msgID, sender, message.getCustomElem().getData());
            }
        }
    }

    /** the conversation of {@code user} with {@code peer}, or null when they exchanged nothing */
    static V2TIMConversation conversationOf(String user, String peer) {
        V2TIMMessage last = null;
        int unread = 0;
        for (V2TIMMessage m : im().messages) {
            if (V2TIMManager.between(m, user, peer) && m.status != V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED) {
                last = m;
                if (peer.equals(m.sender) && user.equals(m.receiver) && !m.read
                        && m.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
                    unread++;
                }
            }
        }
        return last == null ? null : new V2TIMConversation(peer, last, unread);
    }

    /** up to {@code count} messages with {@code userID} older than {@code lastMsg}, newest first */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = im().getLoginUser();
        if (user == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userID == null || userID.isEmpty() || count <= 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "userID or count is invalid");
            return;
        }
        List<V2TIMMessage> page = new ArrayList<>();
        List<V2TIMMessage> all = new ArrayList<>(im().messages);
        Collections.reverse(all);
        for (V2TIMMessage m : all) {
            if (page.size() == count) {
                break;
            }
            if (V2TIMManager.between(m, user, userID) && (lastMsg == null || m.seq < lastMsg.seq)
                    && m.status != V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED) {
                page.add(m);
            }
        }
        V2TIMManager.post(() -> callback.onSuccess(page));
    }

    /** marks what {@code userID} sent to the logged-in user as read */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String user = im().getLoginUser();
        if (user == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (userID == null || userID.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        boolean changed = false;
        for (V2TIMMessage m : im().messages) {
            if (userID.equals(m.sender) && user.equals(m.receiver) && !m.read) {
                m.read = true;
                changed = true;
            }
        }
        boolean notify = changed;
        V2TIMManager.post(() -> {
            callback.onSuccess();
            if (notify) {
                V2TIMConversationManager.INSTANCE.notifyChanged(false, conversationOf(user, userID));
                // The stub raises a read receipt only when a user reads messages they sent to
                // themselves. The real SDK sends the receipt to the peer who wrote the messages.
                if (userID.equals(im().getLoginUser())) {
                    List<V2TIMMessageReceipt> receipts = new ArrayList<>();
                    receipts.add(new V2TIMMessageReceipt(user, System.currentTimeMillis() / 1000));
                    for (V2TIMAdvancedMsgListener l : new ArrayList<>(listeners)) {
                        l.onRecvC2CReadReceipt(receipts);
                    }
                }
            }
        });
    }

    /** the sender revokes a sent message; it stays in the store as revoked */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        String user = im().getLoginUser();
        if (user == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg == null || !im().messages.contains(msg)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_MSG_NOT_FOUND, "message not found");
            return;
        }
        if (!user.equals(msg.sender) || msg.status != V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NO_PERMISSION, "only a sent message of yours can be revoked");
            return;
        }
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        V2TIMManager.post(() -> {
            callback.onSuccess();
            V2TIMConversationManager.INSTANCE.notifyChanged(false, conversationOf(user, msg.receiver));
            if (msg.receiver.equals(im().getLoginUser())) {
                for (V2TIMAdvancedMsgListener l : new ArrayList<>(listeners)) {
                    l.onRecvMessageRevoked(msg.msgID);
                }
            }
        });
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (messageIDList == null || messageIDList.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "messageIDList is empty");
            return;
        }
        List<V2TIMMessage> found = new ArrayList<>();
        for (V2TIMMessage m : im().messages) {
            if (messageIDList.contains(m.msgID)) {
                found.add(m);
            }
        }
        V2TIMManager.post(() -> callback.onSuccess(found));
    }
}
