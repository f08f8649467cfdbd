/*
 * Its public int fields become the columns of table BookDownloadInfoEntity; an id of 0 means the
 * row is not stored yet.
 */
package com.pelbelor.fep.aphone.entity;

/**
 * What the device has downloaded of a book; if_update 0 marks it current.
 */
public class BookDownloadInfoEntity {
    public int id;
    public int grade_id;
    public int volume;
    public int book_type;
    public int exercise_type;
    public int business_id;
    public int if_update;
}
