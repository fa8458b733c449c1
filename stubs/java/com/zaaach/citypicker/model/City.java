// Stand-in for CityPicker 1.x (com.zaaach.citypicker): a city by code and name, with its pinyin for sorting and the letter bar.
package com.zaaach.citypicker.model;

import java.io.Serializable;

public class City implements Serializable {
    private int id;
    private String cityCode;
    private String cityName;
    private String pinyin;
    private String firstLetter;

    public City() {
    }

    public City(int id, String cityCode, String cityName, String pinyin, String firstLetter) {
        this.id = id;
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.pinyin = pinyin;
        this.firstLetter = firstLetter;
    }

    public int getId() {
        return id;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPinyin() {
        return pinyin;
    }

    /** The section letter: the given first letter, else the pinyin's, else "#". */
    public String getFirstLetter() {
        String letter = firstLetter != null && !firstLetter.isEmpty() ? firstLetter
                : pinyin != null && !pinyin.isEmpty() ? pinyin.substring(0, 1) : "#";
        letter = letter.toUpperCase();
        return letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#";
    }
}
