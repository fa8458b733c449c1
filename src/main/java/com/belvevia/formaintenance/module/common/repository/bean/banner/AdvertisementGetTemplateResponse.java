/*
 * Carries the banner-template reply as Gson reads it: the JSON "data" array becomes a list of
 * media, and each medium holds its own list of places. Nothing here is computed; callers walk the
 * list from medium to place and take each place's layout and ratio from the inner bean.
 */
package com.belvevia.formaintenance.module.common.repository.bean.banner;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The banner templates (ims.bid.certified.getAdvertisementTemplate): each medium a banner can run
 * in, with the places it offers.
 */
public class AdvertisementGetTemplateResponse extends BaseV1Resp {

    /**
     * Gson fills this from the JSON key "data", not from the field's own name; a reply without
     * that key leaves the list null, and an empty array gives an empty list.
     */
    @SerializedName("data")
    private List<DataBean> dataX;

    public List<DataBean> getDataX() {
        return dataX;
    }

    public void setDataX(List<DataBean> dataX) {
        this.dataX = dataX;
    }

    /**
     * One medium a banner can run in, with the title and description shown for it and the places
     * it offers; a number missing from the JSON leaves its int at 0, and a missing text or list
     * stays null.
     */
    public static class DataBean {
        private int putMedia;
        private String putMediaDescribe;
        private String title;
        private List<AdvertisementPlaceDtoListBean> advertisementPlaceDtoList;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<AdvertisementPlaceDtoListBean> getAdvertisementPlaceDtoList() {
            return advertisementPlaceDtoList;
        }

        public void setAdvertisementPlaceDtoList(List<AdvertisementPlaceDtoListBean> advertisementPlaceDtoList) {
            this.advertisementPlaceDtoList = advertisementPlaceDtoList;
        }

        /**
         * A place for the banner: its image layout (0 wide, 1 tall) and width-to-length ratio.
         */
        public static class AdvertisementPlaceDtoListBean {
            private int place;
            private String placeDescribe;
            private int imageLayout;
            /**
             * ratioWidth and ratioLong only mean something as a pair, such as 16 and 9; neither is
             * checked here, so either one may arrive as 0 when the reply leaves it out.
             */
            private int ratioWidth;
            private int ratioLong;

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
        }
    }
}
