package com.belvevia.formaintenance.module.common.repository.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * The shop's maintenance schemes by vehicle (ims.maintain.loadSchemeVehicleList): brands (svs:
 * their series), series (svm: their models) and models, each node with the scheme that covers it.
 */
public class LoadSchemeVehicleListResp extends BaseBidServiceResp {

    private List<BrandScheme> data;

    public List<BrandScheme> getData() {
        return data;
    }

    public void setData(List<BrandScheme> data) {
        this.data = data;
    }

    /**
     * A vehicle node: e its name, vn its vehicle number, sn the scheme number (empty when no scheme
     * covers it), id the scheme-vehicle id, state 1 when the scheme is active.
     */
    public static class SchemeData {
        private String e;
        private String vn;
        private String sn;
        private String id;
        private int state;

        public boolean hasScheme() {
            return !TextUtils.isEmpty(sn);
        }

        public String getE() {
            return e;
        }

        public void setE(String e) {
            this.e = e;
        }

        public String getVn() {
            return vn;
        }

        public void setVn(String vn) {
            this.vn = vn;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    public static class BrandScheme extends SchemeData {
        private List<SeriesScheme> svs;

        public List<SeriesScheme> getSvs() {
            return svs;
        }

        public void setSvs(List<SeriesScheme> svs) {
            this.svs = svs;
        }
    }

    public static class SeriesScheme extends SchemeData {
        private List<ModelsScheme> svm;

        public List<ModelsScheme> getSvm() {
            return svm;
        }

        public void setSvm(List<ModelsScheme> svm) {
            this.svm = svm;
        }
    }

    public static class ModelsScheme extends SchemeData {
    }
}
