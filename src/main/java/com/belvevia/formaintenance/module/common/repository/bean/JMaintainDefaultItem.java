/*
 * Plain bean for a default maintenance item: an id, a name and five further Integer fields, each
 * read and written through its own getter and setter.
 */
package com.belvevia.formaintenance.module.common.repository.bean;

public class JMaintainDefaultItem {
    /**
     * Integer fields start at 0, so getters return 0 rather than null until a setter stores null
     * explicitly; a caller unboxing one after such a set gets a NullPointerException.
     */
    private Integer id = 0;

    private String name;

    private Integer userDefinedCategory = 0;

    private Integer maintainFirst = 0;

    private Integer maintainSmall = 0;

    private Integer maintainBig = 0;

    private Integer userDefinedItem=0;

    public Integer getUserDefinedItem() {
        return userDefinedItem;
    }

    public void setUserDefinedItem(Integer userDefinedItem) {
        this.userDefinedItem = userDefinedItem;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Trims surrounding whitespace, so "  oil " is stored as "oil"; null stays null instead of
        // throwing.
        this.name = name == null ? null : name.trim();
    }

    public Integer getMaintainFirst() {
        return maintainFirst;
    }

    public void setMaintainFirst(Integer maintainFirst) {
        this.maintainFirst = maintainFirst;
    }

    public Integer getMaintainSmall() {
        return maintainSmall;
    }

    public void setMaintainSmall(Integer maintainSmall) {
        this.maintainSmall = maintainSmall;
    }

    public Integer getMaintainBig() {
        return maintainBig;
    }

    public void setMaintainBig(Integer maintainBig) {
        this.maintainBig = maintainBig;
    }

    public Integer getUserDefinedCategory() {
        return userDefinedCategory;
    }

    public void setUserDefinedCategory(Integer userDefinedCategory) {
        this.userDefinedCategory = userDefinedCategory;
    }
}
