/*
 * Gives one shared helper for BookDownloadInfoEntity rows, made on the first getInstance; the
 * private constructor means no other instance is made.
 */
package com.pelbelor.fep.aphone.db;

import com.pelbelor.fep.aphone.entity.BookDownloadInfoEntity;

public class BookDownloadInfoDbHelper extends BaseDbHelper<BookDownloadInfoEntity> {
    private static BookDownloadInfoDbHelper instance;

    private BookDownloadInfoDbHelper() {
        super(BookDownloadInfoEntity.class);
    }

    public static BookDownloadInfoDbHelper getInstance() {
        if(instance == null)
            instance = new BookDownloadInfoDbHelper();
        return instance;
    }
}
