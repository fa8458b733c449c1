/*
 * Nests the details in three levels: data holds the vehicle list and a list of
 * DetailItemsListBean, and each of these carries its category's totals, inherited from
 * DetailItemsStatisticsBean, plus its own MaintainItemListBean rows. Prices at every level are
 * strings, inside PriceBean or on the row, so any sum or comparison needs parsing first. All
 * classes are plain holders with getters and setters and no checks, so nothing here keeps the
 * totals in step with the rows.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import java.util.List;

/**
 * A scheme's details (ims.maintain.loadSchemeVehicleDetails): the vehicles it applies to and its
 * items grouped by maintenance category, with each group's price totals.
 */
public class LoadSchemeVehicleDetailsResp extends BaseBidServiceResp {

    /**
     * Null until setData is called; getData returns it as is, so callers check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Filled only through its setters, and every field starts null.
     */
    public static class DataBean {
        /**
         * applyVehicleTypes is plural, unlike applyVehicleType in LoadGeneralStituationDataResp,
         * though both hold SchemeVehicleBean lists.
         */
        private List<SchemeVehicleBean> applyVehicleTypes;
        /**
         * Each entry is one category group with its rows; the field is null until set.
         */
        private List<DetailItemsListBean> detailItemsList;

        public List<SchemeVehicleBean> getApplyVehicleTypes() {
            return applyVehicleTypes;
        }

        public void setApplyVehicleTypes(List<SchemeVehicleBean> applyVehicleTypes) {
            this.applyVehicleTypes = applyVehicleTypes;
        }

        public List<DetailItemsListBean> getDetailItemsList() {
            return detailItemsList;
        }

        public void setDetailItemsList(List<DetailItemsListBean> detailItemsList) {
            this.detailItemsList = detailItemsList;
        }

        /**
         * Original and charged price of a material, labour or total sum.
         */
        public static class PriceBean {
            /**
             * Both prices are strings, so comparing originalPrice with price, for example to show
             * a discount, needs parsing first; "10.00" and "10" differ as strings.
             */
            private String originalPrice;
            private String price;

            public String getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(String originalPrice) {
                this.originalPrice = originalPrice;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * The totals of one category (1 first, 2 small, 3 big, 4 custom maintenance).
         */
        public static class DetailItemsStatisticsBean {
            /**
             * An int code; when unset it reads 0, which is none of the category codes 1 to 4.
             */
            private int maintainCategoryType;
            /**
             * The category's MaintainCategoryBean, kept alongside the int type code; it is null
             * when unset.
             */
            private MaintainCategoryBean categoryData;
            /**
             * itemCount is an int here, while ItemGengeralSituation.itemCount is a String.
             */
            private int itemCount;
            /**
             * material, hour and total are separate PriceBean objects; nothing here checks that
             * total equals material plus hour.
             */
            private PriceBean material;
            private PriceBean hour;
            private PriceBean total;

            public int getMaintainCategoryType() {
                return maintainCategoryType;
            }

            public void setMaintainCategoryType(int maintainCategoryType) {
                this.maintainCategoryType = maintainCategoryType;
            }

            public MaintainCategoryBean getCategoryData() {
                return categoryData;
            }

            public void setCategoryData(MaintainCategoryBean categoryData) {
                this.categoryData = categoryData;
            }

            public int getItemCount() {
                return itemCount;
            }

            public void setItemCount(int itemCount) {
                this.itemCount = itemCount;
            }

            public PriceBean getMaterial() {
                return material;
            }

            public void setMaterial(PriceBean material) {
                this.material = material;
            }

            public PriceBean getHour() {
                return hour;
            }

            public void setHour(PriceBean hour) {
                this.hour = hour;
            }

            public PriceBean getTotal() {
                return total;
            }

            public void setTotal(PriceBean total) {
                this.total = total;
            }
        }

        /**
         * One category with its totals and its items.
         */
        public static class DetailItemsListBean extends DetailItemsStatisticsBean {
            /**
             * The rows behind the inherited totals; itemCount is stored on its own and is not
             * derived from this list's size.
             */
            private List<MaintainItemListBean> maintainItemList;

            /**
             * Returns the list itself, not a copy, so changes made by callers show in this bean.
             */
            public List<MaintainItemListBean> getMaintainItemList() {
                return maintainItemList;
            }

            public void setMaintainItemList(List<MaintainItemListBean> maintainItemList) {
                this.maintainItemList = maintainItemList;
            }

            public static class MaintainItemListBean {
                private String name;
                private String materialName;
                private String materialNum;
                private String materialOriginalPrice;
                private String materialPrice;
                private String hourOriginalPrice;
                private String hourPrice;
                /**
                 * The row's totals are stored as sent and are not computed here from the material
                 * and hour prices, so materialPrice 80 and hourPrice 20 need not come with
                 * totalPrice 100.
                 */
                private String totalOriginalPrice;
                private String totalPrice;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getMaterialName() {
                    return materialName;
                }

                public void setMaterialName(String materialName) {
                    this.materialName = materialName;
                }

                public String getMaterialNum() {
                    return materialNum;
                }

                public void setMaterialNum(String materialNum) {
                    this.materialNum = materialNum;
                }

                public String getMaterialOriginalPrice() {
                    return materialOriginalPrice;
                }

                public void setMaterialOriginalPrice(String materialOriginalPrice) {
                    this.materialOriginalPrice = materialOriginalPrice;
                }

                public String getMaterialPrice() {
                    return materialPrice;
                }

                public void setMaterialPrice(String materialPrice) {
                    this.materialPrice = materialPrice;
                }

                public String getHourOriginalPrice() {
                    return hourOriginalPrice;
                }

                public void setHourOriginalPrice(String hourOriginalPrice) {
                    this.hourOriginalPrice = hourOriginalPrice;
                }

                public String getHourPrice() {
                    return hourPrice;
                }

                public void setHourPrice(String hourPrice) {
                    this.hourPrice = hourPrice;
                }

                public String getTotalOriginalPrice() {
                    return totalOriginalPrice;
                }

                public void setTotalOriginalPrice(String totalOriginalPrice) {
                    this.totalOriginalPrice = totalOriginalPrice;
                }

                public String getTotalPrice() {
                    return totalPrice;
                }

                public void setTotalPrice(String totalPrice) {
                    this.totalPrice = totalPrice;
                }
            }
        }
    }
}
