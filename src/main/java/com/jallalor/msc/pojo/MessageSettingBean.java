package com.jallalor.msc.pojo;

/**
 * 消息设置: acceptVoiceMessage "1" turns the voice broadcast of new orders on.
 */
public class MessageSettingBean {
    private String acceptVoiceMessage = "1";

    public String getAcceptVoiceMessage() {
        return acceptVoiceMessage;
    }

    public void setAcceptVoiceMessage(String acceptVoiceMessage) {
        this.acceptVoiceMessage = acceptVoiceMessage;
    }

    public boolean isAcceptVoice() {
        return "1".equals(acceptVoiceMessage);
    }
}
