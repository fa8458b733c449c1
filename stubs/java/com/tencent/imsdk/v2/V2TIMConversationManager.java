// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): the logged-in user's conversations, built from the stored messages.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    private V2TIMConversationListener listener;

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    void notifyChanged(boolean isNew, V2TIMConversation conversation) {
        if (listener == null || conversation == null) {
            return;
        }
        List<V2TIMConversation> list = new ArrayList<>();
        list.add(conversation);
        if (isNew) {
            listener.onNewConversation(list);
        } else {
            listener.onConversationChanged(list);
        }
    }

    /** conversations newest first, {@code count} from position {@code nextSeq} */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (nextSeq < 0 || count <= 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "nextSeq or count is invalid");
            return;
        }
        // The service keeps conversations itself; here they are rebuilt on each call from the
        // stored messages, newest first and each peer once, so nextSeq is an offset into that
        // order.
        Set<String> peers = new LinkedHashSet<>();
        List<V2TIMMessage> all = V2TIMManager.getInstance().messages;
        for (int i = all.size() - 1; i >= 0; i--) {
            V2TIMMessage m = all.get(i);
            if (user.equals(m.sender)) {
                peers.add(m.receiver);
            } else if (user.equals(m.receiver)) {
                peers.add(m.sender);
            }
        }
        List<V2TIMConversation> page = new ArrayList<>();
        int index = 0;
        for (String peer : peers) {
            if (index >= nextSeq && page.size() < count) {
                V2TIMConversation conversation = V2TIMMessageManager.conversationOf(user, peer);
                if (conversation != null) {
                    page.add(conversation);
                }
            }
            index++;
        }
        long next = nextSeq + page.size();
        V2TIMConversationResult result = new V2TIMConversationResult(next, next >= peers.size(), page);
        V2TIMManager.post(() -> callback.onSuccess(result));
    }
}
