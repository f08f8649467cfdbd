/*
 * Lazily made single helper that stores BookPageDataEntity, a page's click areas, in a table that
 * BaseDbHelper builds by reflection.
 */
package com.pelbelor.fep.aphone.db;

import com.pelbelor.fep.aphone.entity.BookPageDataEntity;

public class BookPageDataDbHelper extends BaseDbHelper<BookPageDataEntity> {
    private static BookPageDataDbHelper instance;

    private BookPageDataDbHelper() {
        super(BookPageDataEntity.class);
    }

    public static BookPageDataDbHelper getInstance() {
        if(instance == null)
            instance = new BookPageDataDbHelper();
        return instance;
    }
}
