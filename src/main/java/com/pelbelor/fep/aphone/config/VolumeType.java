/*
 * Maps volume number 1 or 2 to its Chinese display name; fromId returns null for any other number,
 * so getName on its result needs a null check.
 */
package com.pelbelor.fep.aphone.config;

public enum VolumeType {
    VOLUME_1(1, "上册"),
    VOLUME_2(2, "下册");

    private final int id;
    private final String name;

    VolumeType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static VolumeType fromId(int id) {
        for(VolumeType type : values()) {
            if(type.id == id)
                return type;
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
