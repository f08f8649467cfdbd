/*
 * Only the row key and the five book keys are declared; Gson drops any other field the server
 * sends.
 */
package com.pelbelor.fep.aphone.entity;

/**
 * A content row of a book.
 */
public class ContentEntity {
    public int id;
    public int grade_id;
    public int volume;
    public int book_type;
    public int exercise_type;
    public int business_id;
}
