/*
 * Single, lazily made helper for ResourceFileEn rows. That entity has no book key columns, so the
 * one-book delete here matches on group_name instead of the five keys.
 */
package com.pelbelor.fep.aphone.db;

import com.pelbelor.fep.aphone.entity.ResourceFileEn;

public class ResourceFileDbHelper extends BaseDbHelper<ResourceFileEn> {
    private static ResourceFileDbHelper instance;

    private ResourceFileDbHelper() {
        super(ResourceFileEn.class);
    }

    public static ResourceFileDbHelper getInstance() {
        if(instance == null)
            instance = new ResourceFileDbHelper();
        return instance;
    }

    /**
     * Removes one book's resources, found by the group name that BookPageLoader gives them.
     */
    @Override
    public void delete(int gradeId, int volume, int bookType, int exerciseType, int businessId) {
        // The name joins the five keys with underscores, e.g. grade 3, volume 1, type 2, exercise
        // type 0 and business 9 give book_3_1_2_0_9; a different format here would miss rows saved
        // under this one.
        delete("group_name=?", "book_" + gradeId + "_" + volume + "_" + bookType + "_" + exerciseType + "_" + businessId);
    }
}
