// Stand-in for CityPicker 1.x (com.zaaach.citypicker): the states of the located-city header.
package com.zaaach.citypicker.model;

public class LocateState {
    public static final int LOCATING = 111;
    public static final int FAILED = 666;
    public static final int SUCCESS = 888;
}
