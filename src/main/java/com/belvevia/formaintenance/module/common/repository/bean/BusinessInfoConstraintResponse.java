/*
 * Response bean for business-info constraints: a DataBean holding three integer flags, with two
 * checks that turn those flags into booleans.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseBidServiceResp;

public class BusinessInfoConstraintResponse extends BaseBidServiceResp {


    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int userIsComplete;
        private int isCoerceComplete;
        private int haveBusiness;

        public int getIsCoerceComplete() {
            return isCoerceComplete;
        }

        public void setIsCoerceComplete(int isCoerceComplete) {
            this.isCoerceComplete = isCoerceComplete;
        }

        public int getUserIsComplete() {
            return userIsComplete;
        }

        public void setUserIsComplete(int userIsComplete) {
            this.userIsComplete = userIsComplete;
        }


        /**
         * True only for the pair userIsComplete 0 and isCoerceComplete 1; for example (0,1) gives
         * true, while (1,1) and (0,0) give false. Any other value of isCoerceComplete, such as 2,
         * also gives false.
         */
        public boolean forceBusiness() {
            return userIsComplete == 0 && isCoerceComplete == 1;
        }


        /**
         * 1、有业务节点
         */
        public int getHaveBusiness() {
            return haveBusiness;
        }

        public void setHaveBusiness(int haveBusiness) {
            this.haveBusiness = haveBusiness;
        }

        public static final int BUSINESS_YES = 1;
        public static final int BUSINESS_NO = 0;


        public static final int FORCE_BUSINESS_YES = 1;
        public static final int FORCE_BUSINESS_NO = 0;


        /**
         * Only the exact value 1 counts, so 0, 2 or -1 all give false.
         */
        public boolean hasBusiness() {
            return haveBusiness == BUSINESS_YES;
        }
    }
}
