/*
 * grade_id and volume are the ids that GradeType and VolumeType turn into names.
 */
package com.pelbelor.fep.aphone.entity;

/**
 * The signed-in user.
 */
public class UserEntity {
    public long user_id;
    public int grade_id;
    public int volume;
}
