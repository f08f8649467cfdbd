/*
 * Single shared helper for BookPageEntity rows; click_data is a List, so BaseDbHelper skips it and
 * it is not kept in this table.
 */
package com.pelbelor.fep.aphone.db;

import com.pelbelor.fep.aphone.entity.BookPageEntity;

public class BookPageDbHelper extends BaseDbHelper<BookPageEntity> {
    private static BookPageDbHelper instance;

    private BookPageDbHelper() {
        super(BookPageEntity.class);
    }

    public static BookPageDbHelper getInstance() {
        if(instance == null)
            instance = new BookPageDbHelper();
        return instance;
    }
}
