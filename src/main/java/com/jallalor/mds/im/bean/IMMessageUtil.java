/*
 * Turns IM SDK messages into chat list items. The build methods create an outgoing SDK message
 * through V2TIMManager's message manager, mark the item own and sending, and attach the local
 * path, URI and size the list needs to show it straight away. createMessageInfoN instead wraps a
 * received or history message: it takes the SDK status, picks a local file or the download
 * directory for media, and reads the image size from the file header.
 */
package com.jallalor.mds.im.bean;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.io.File;

/**
 * method describe：创建聊天列表的消息：发送前本地生成的消息（状态为发送中），以及收到/历史的 IM 消息
 */
public class IMMessageUtil {

    private static IMMessage build(V2TIMMessage v2TIMMessage) {
        IMMessage message = new IMMessage();
        // setV2TIMMessage copies the SDK message's side, then setSelf forces own. Swapping the two
        // lines would let the SDK value decide instead.
        message.setV2TIMMessage(v2TIMMessage);
        message.setSelf(true);
        // New outgoing items always start in the sending state.
        message.setStatus(IMMessage.MSG_STATUS_SENDING);
        return message;
    }

    public static IMMessage buildTextMessage(String text) {
        return build(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    public static IMMessage buildCustomMessage(String data) {
        return build(V2TIMManager.getMessageManager().createCustomMessage(data.getBytes()));
    }

    /**
     * 语音消息，duration 单位秒
     */
    public static IMMessage buildAudioMessage(String recordPath, int duration) {
        IMMessage message = build(V2TIMManager.getMessageManager().createSoundMessage(recordPath, duration));
        message.setDataPath(recordPath);
        return message;
    }

    /**
     * 图片消息，compressed 表示已是压缩后的图片（直接发送该文件）
     */
    public static IMMessage buildImageMessage(Uri uri, boolean compressed) {
        String path = uri.getPath();
        IMMessage message = build(V2TIMManager.getMessageManager().createImageMessage(path));
        message.setDataUri(uri);
        message.setDataPath(path);
        setSize(message, path);
        return message;
    }

    public static IMMessage buildVideoMessage(String imgPath, String videoPath, int width, int height, long duration) {
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager()
                .createVideoMessage(videoPath, "mp4", (int) (duration / 1000), imgPath);
        IMMessage message = build(v2TIMMessage);
        // The snapshot path is what the list draws, while the video itself goes into the URI.
        message.setDataPath(imgPath);
        // A null video path leaves no URI.
        message.setDataUri(videoPath == null ? null : Uri.fromFile(new File(videoPath)));
        message.setImgWidth(width);
        message.setImgHeight(height);
        return message;
    }

    /**
     * 收到的或历史消息：状态随 IM 消息（撤回为 275），自己发的图片/视频用本地文件显示
     */
    public static IMMessage createMessageInfoN(V2TIMMessage v2TIMMessage) {
        IMMessage message = new IMMessage();
        // A null message gives an item with status 0, own side and no data.
        if (v2TIMMessage == null) {
            return message;
        }
        message.setV2TIMMessage(v2TIMMessage);
        // Locally revoked messages get the list's revoke code (275). Any other SDK status is
        // stored as the SDK value.
        if (v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            message.setStatus(IMMessage.MSG_STATUS_REVOKE);
        } else {
            message.setStatus(v2TIMMessage.getStatus());
        }
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            V2TIMImageElem imageElem = v2TIMMessage.getImageElem();
            // Only own images whose file still exists get a local path and URI; other images get
            // neither here.
            if (v2TIMMessage.isSelf() && imageElem.getPath() != null && new File(imageElem.getPath()).isFile()) {
                message.setDataPath(imageElem.getPath());
                message.setDataUri(Uri.fromFile(new File(imageElem.getPath())));
            }
            // The size is read from the element's path even when no file is there. setSize then
            // leaves 0 for a file it cannot decode.
            setSize(message, imageElem.getPath());
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
            V2TIMVideoElem videoElem = v2TIMMessage.getVideoElem();
            String videoPath = videoElem.getVideoPath();
            // An own video still on disk is played from that file and its snapshot drawn.
            // Otherwise the URI names the video's UUID inside the download directory, whether or
            // not that file exists yet.
            if (v2TIMMessage.isSelf() && videoPath != null && new File(videoPath).isFile()) {
                message.setDataPath(videoElem.getSnapshotPath());
            } else {
                videoPath = TUIKitConstants.VIDEO_DOWNLOAD_DIR + videoElem.getVideoUUID();
            }
            message.setDataUri(Uri.fromFile(new File(videoPath)));
            setSize(message, videoElem.getSnapshotPath());
        }
        return message;
    }

    private static void setSize(IMMessage message, String imagePath) {
        if (imagePath == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, with no pixels loaded, so even large images are cheap to
        // measure.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // A failed decode leaves -1 in the outputs, and max clamps it to 0.
        message.setImgWidth(Math.max(options.outWidth, 0));
        message.setImgHeight(Math.max(options.outHeight, 0));
    }
}
