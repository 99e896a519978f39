package com.melverio.android.rourou.db.bean;

/**
 * One row of the area table: a province (pcode 0) or a city (pcode is its province's code).
 */
public class Area {

    private int code;

    private int pcode;

    private String name;

    public Area(int code, int pcode, String name) {
        this.code = code;
        this.pcode = pcode;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public int getPcode() {
        return pcode;
    }

    public String getName() {
        return name;
    }
}
