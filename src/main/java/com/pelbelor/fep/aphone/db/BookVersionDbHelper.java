/*
 * One helper instance, made on the first getInstance, that keeps BookVersionEntity rows with their
 * publish_version column.
 */
package com.pelbelor.fep.aphone.db;

import com.pelbelor.fep.aphone.entity.BookVersionEntity;

public class BookVersionDbHelper extends BaseDbHelper<BookVersionEntity> {
    private static BookVersionDbHelper instance;

    private BookVersionDbHelper() {
        super(BookVersionEntity.class);
    }

    public static BookVersionDbHelper getInstance() {
        if(instance == null)
            instance = new BookVersionDbHelper();
        return instance;
    }
}
