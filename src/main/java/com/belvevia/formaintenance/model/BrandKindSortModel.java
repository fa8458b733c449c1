/*
 * List entry for the brand picker. It holds the brand name and the letter it is grouped and sorted
 * under.
 */
package com.belvevia.formaintenance.model;

/**
 * 品牌列表的一项: 品牌名与其拼音首字母 (A-Z, 其他为 #)
 */
public class BrandKindSortModel {

    private String name;

    /**
     * One letter from A to Z, or "#" for any other starting character.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
