/*
 * Pairs a category type code with its item count, as a record with getters and setters only.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

/**
 * The number of items a scheme has in one maintenance category.
 */
public class ItemGengeralSituation {
    private int maintainCategoryType;
    /**
     * itemCount is a String, not a number, so callers parse it before doing arithmetic.
     */
    private String itemCount;

    public int getMaintainCategoryType() {
        return maintainCategoryType;
    }

    public void setMaintainCategoryType(int maintainCategoryType) {
        this.maintainCategoryType = maintainCategoryType;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }
}
