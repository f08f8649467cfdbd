/*
 * publish_version is the number that a later load compares with the server's answer to decide
 * whether an update is due.
 */
package com.pelbelor.fep.aphone.entity;

/**
 * The published version of a book.
 */
public class BookVersionEntity {
    public int id;
    public int grade_id;
    public int volume;
    public int book_type;
    public int exercise_type;
    public int business_id;
    public int publish_version;
}
