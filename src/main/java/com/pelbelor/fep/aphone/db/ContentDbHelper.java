/*
 * Single, lazily made helper for ContentEntity rows, which are found and deleted by BaseDbHelper's
 * five book keys.
 */
package com.pelbelor.fep.aphone.db;

import com.pelbelor.fep.aphone.entity.ContentEntity;

public class ContentDbHelper extends BaseDbHelper<ContentEntity> {
    private static ContentDbHelper instance;

    private ContentDbHelper() {
        super(ContentEntity.class);
    }

    public static ContentDbHelper getInstance() {
        if(instance == null)
            instance = new ContentDbHelper();
        return instance;
    }
}
