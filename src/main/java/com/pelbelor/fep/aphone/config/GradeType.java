/*
 * Maps grade numbers 1 to 9 to their Chinese display names; fromId scans values() in order and
 * returns null for any number outside that range, such as 0 or 10, so a caller must check before
 * calling getName.
 */
package com.pelbelor.fep.aphone.config;

public enum GradeType {
    GRADE_1(1, "一年级"),
    GRADE_2(2, "二年级"),
    GRADE_3(3, "三年级"),
    GRADE_4(4, "四年级"),
    GRADE_5(5, "五年级"),
    GRADE_6(6, "六年级"),
    GRADE_7(7, "七年级"),
    GRADE_8(8, "八年级"),
    GRADE_9(9, "九年级");

    private final int id;
    private final String name;

    GradeType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static GradeType fromId(int id) {
        for(GradeType type : values()) {
            if(type.id == id)
                return type;
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
