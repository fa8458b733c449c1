/*
 * Plain bean mirrored column for column by DatabaseHelper's table; it holds no logic.
 */
package com.jallalor.msc.pojo;

/**
 * 订单语音播报记录: the text to speak (alert), how often it is to be played (playTimes) and was
 * played (playedTimes), when its last play stopped, and playEnd 1 once it is done.
 */
public class JpushOrderMsg {
    /**
     * Row id, set by DatabaseHelper.insertJpushMessage and used to match updates.
     */
    private long id;
    /**
     * Updates by bidding number mark all matching records finished.
     */
    private String biddingNumber;
    private String alert;
    private int playTimes;
    /**
     * Stored as given; nothing in the bean compares it with playTimes.
     */
    private int playedTimes;
    private long stopTime;
    /**
     * Sort key for playing order, oldest first; rows with equal values go by id.
     */
    private long createTime;
    /**
     * Only rows with 0 are returned by queryJpushMessageRecord; 1 is set by the bidding-number
     * update.
     */
    private int playEnd;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBiddingNumber() {
        return biddingNumber;
    }

    public void setBiddingNumber(String biddingNumber) {
        this.biddingNumber = biddingNumber;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public int getPlayedTimes() {
        return playedTimes;
    }

    public void setPlayedTimes(int playedTimes) {
        this.playedTimes = playedTimes;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPlayEnd() {
        return playEnd;
    }

    public void setPlayEnd(int playEnd) {
        this.playEnd = playEnd;
    }
}
