/*
 * Holds one page of banner applications as a list of DataBean records, each a plain holder with
 * getters and setters and no checks, so every value reaches callers as it was set.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;

import java.util.List;

/**
 * The shop's banner applications (ims.bid.certified.getAdvertisementCheckList), one page for a
 * state; state 0 under review, 1 approved, 2 rejected, 3 withdrawn.
 */
public class AdvertisementGetCheckListResponse extends BaseV1Resp {

    /**
     * Stays null until setData is called, and getData returns the list itself, not a copy, so
     * callers check for null and share any changes.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One banner: its name, the medium (putMedia) and place it runs in with their layout and ratio,
     * its image and its review state.
     */
    public static class DataBean {
        /**
         * An int, so an unset id reads 0.
         */
        private int id;
        private String title;
        private String describe;
        /**
         * putMedia keeps the medium as an int code, with putMediaDescribe as its paired string;
         * each is set on its own, so nothing keeps them in step.
         */
        private int putMedia;
        private String putMediaDescribe;
        /**
         * place and placeDescribe pair a code with a string in the same way.
         */
        private int place;
        private String placeDescribe;
        private int imageLayout;
        /**
         * ratioWidth and ratioLong are the two parts of the banner's ratio as separate ints, each
         * 0 when unset, so a caller dividing one by the other must allow for that 0.
         */
        private int ratioWidth;
        private int ratioLong;
        private String imageUrl;
        /**
         * An unset state reads 0, the same value as under review, so a missing state cannot be
         * told from a real one.
         */
        private int state;
        /**
         * Kept as the string it was set to, not parsed into a date here.
         */
        private String createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getPutMedia() {
            return putMedia;
        }

        public void setPutMedia(int putMedia) {
            this.putMedia = putMedia;
        }

        public String getPutMediaDescribe() {
            return putMediaDescribe;
        }

        public void setPutMediaDescribe(String putMediaDescribe) {
            this.putMediaDescribe = putMediaDescribe;
        }

        public int getPlace() {
            return place;
        }

        public void setPlace(int place) {
            this.place = place;
        }

        public String getPlaceDescribe() {
            return placeDescribe;
        }

        public void setPlaceDescribe(String placeDescribe) {
            this.placeDescribe = placeDescribe;
        }

        public int getImageLayout() {
            return imageLayout;
        }

        public void setImageLayout(int imageLayout) {
            this.imageLayout = imageLayout;
        }

        public int getRatioWidth() {
            return ratioWidth;
        }

        public void setRatioWidth(int ratioWidth) {
            this.ratioWidth = ratioWidth;
        }

        public int getRatioLong() {
            return ratioLong;
        }

        public void setRatioLong(int ratioLong) {
            this.ratioLong = ratioLong;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
