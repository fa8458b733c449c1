/*
 * A plain holder of three strings with getters and setters, and no checks or defaults.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * 车险报价项: an insurance item, its reference price and the price the shop quotes.
 */
public class QuotedPriceBean {

    private String insuranceItem;
    private String price;
    /**
     * quotePrice stays null until the shop's quote is set, and as a string it must be parsed
     * before it is compared with price.
     */
    private String quotePrice;

    public String getInsuranceItem() {
        return insuranceItem;
    }

    public void setInsuranceItem(String insuranceItem) {
        this.insuranceItem = insuranceItem;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuotePrice() {
        return quotePrice;
    }

    public void setQuotePrice(String quotePrice) {
        this.quotePrice = quotePrice;
    }
}
