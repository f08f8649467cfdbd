/*
 * Only the row key and the five book keys are declared, so nothing else of a click area is stored.
 */
package com.pelbelor.fep.aphone.entity;

/**
 * A click area of a page.
 */
public class BookPageDataEntity {
    public int id;
    public int grade_id;
    public int volume;
    public int book_type;
    public int exercise_type;
    public int business_id;
}
