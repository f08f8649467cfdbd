/*
 * image holds a ResourceFileEn id; the loader tests show the page's width and height copied from
 * that resource (11 gives 640 by 480).
 */
package com.pelbelor.fep.aphone.entity;

import java.util.List;

/**
 * One page of a book. Its click areas, click_data, are stored in their own table, not as a column.
 */
public class BookPageEntity {
    public int id;
    public int grade_id;
    public int volume;
    public int book_type;
    public int exercise_type;
    public int business_id;
    public int image;
    public int width;
    public int height;
    public List<BookPageDataEntity> click_data;
}
