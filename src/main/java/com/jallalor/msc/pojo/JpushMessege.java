package com.jallalor.msc.pojo;

/**
 * 推送消息; Extras is its extra JSON.
 */
public class JpushMessege {

    public static class Extras {
        // "1": the message is to be spoken
        private String audioType;
        // how many times to speak it
        private String playCount;
        private String msgType;
        private JpushOrderMsg orderMsg;

        public String getAudioType() {
            return audioType;
        }

        public String getPlayCount() {
            return playCount;
        }

        public String getMsgType() {
            return msgType;
        }

        public JpushOrderMsg getOrderMsg() {
            return orderMsg;
        }
    }
}
