/*
 * Downloads one textbook's data for a grade, volume, book type, exercise type and variant, stores
 * it in the local database, and reports progress as BookLoadEvent posts on the event bus. A static
 * map keeps one loader per key. Each loader drives a chain of asynchronous requests in which each
 * onResponse case stores its data in a field and sends the next request. The book version request
 * (104) both opens a load, to compare against the stored version, and closes a download, to
 * trigger saveAll. The fromCache and loading flags carry state between these callbacks, and
 * success removes the loader from the map and sets a cache mark.
 */
package com.pelbelor.fep.aphone.util;

import common.event.bus.EventDispatcher;

import com.lidroid.xutils.exception.DbException;
import com.pelbelor.fep.aphone.db.BookDownloadInfoDbHelper;
import com.pelbelor.fep.aphone.db.BookPageDataDbHelper;
import com.pelbelor.fep.aphone.db.BookPageDbHelper;
import com.pelbelor.fep.aphone.db.BookVersionDbHelper;
import com.pelbelor.fep.aphone.db.ContentDbHelper;
import com.pelbelor.fep.aphone.db.ResourceFileDbHelper;
import com.pelbelor.fep.aphone.entity.BookDownloadInfoEntity;
import com.pelbelor.fep.aphone.entity.BookPageDataEntity;
import com.pelbelor.fep.aphone.entity.BookPageEntity;
import com.pelbelor.fep.aphone.entity.BookVersionEntity;
import com.pelbelor.fep.aphone.entity.ContentEntity;
import com.pelbelor.fep.aphone.entity.ResourceFileEn;
import com.pelbelor.fep.aphone.event.BookLoadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestExecutor;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestListener;
import zhl.common.request.Response;

public class BookPageLoader implements RequestListener {
    private int gradeId;
    private int volume;
    private int bookType;
    private int exerciseType = 0;
    /**
     * Takes part only in the instance key and the cache mark; requests, events and stored rows
     * carry just the other four values.
     */
    private int  variant = 0;

    /**
     * Last progress percentage reached in the chain, reposted by load when it is called while a
     * load is already running.
     */
    private int progress;

    /**
     * Loaders by buildKey value, created lazily by getInstance; entries are removed only on the
     * SUCCESS paths, so after FAILURE, NO_DATA or UPDATE the same object, with its flags, is
     * returned again.
     */
    private static Map<Integer, BookPageLoader> instances = null;

    /**
     * True while the chain only checks the version; false once a full download runs, which makes
     * the closing 104 response save everything instead of comparing.
     */
    private boolean fromCache =true;
    /**
     * Stops load from starting a second chain; refresh and reload set it without checking it.
     */
    private boolean loading = false;

    private BookDownloadInfoEntity downloadInfo;

    /**
     * Data gathered across the request chain and held until saveAll writes it and sets these
     * fields back to null.
     */
    private ArrayList<BookPageEntity> pageEntities;
    private ArrayList<ContentEntity> contents;
    private ArrayList<ResourceFileEn> resourceFiles;
    private ArrayList<ResourceFileEn> imageFiles;
    private BookVersionEntity bookVersion;

    private BookPageLoader(int gradeId, int volume, int bookType, int exerciseType, int variant){
        this.gradeId = gradeId;
        this.volume = volume;
        this.bookType = bookType;
        this.exerciseType = exerciseType;
        this.variant = variant;
    }

    /**
     * Returns the loader already mapped to the key, or creates and registers one, so repeated
     * calls for the same book share its state and any load in progress.
     */
    public static BookPageLoader getInstance(int gradeId, int volume, int bookType, int exerciseType, int variant) {
        BookPageLoader inst;
        int key = buildKey(gradeId, volume, bookType, exerciseType, variant);

        if(instances == null)
            instances = new HashMap<>();

        if(instances.get(key) != null) {
            inst = instances.get(key);
        }else {
            inst = new BookPageLoader(gradeId, volume,  bookType, exerciseType, variant);
            instances.put(key, inst);
        }
        return inst;
    }

    private static int buildKey(int gradeId, int volume, int bookType, int exerciseType, int variant){
        // Example: grade 3, volume 1, type 2, exerciseType 1, variant 1 gives 3000 + 100 + 20 +
        // 10000 + 100000 = 113120.
        return gradeId * 1000 + volume * 100 + bookType * 10 + exerciseType * 10000 + variant * 100000;
    }

    /**
     * True only after setCached ran for this key, which happens when a version check matches the
     * stored version or a full download has been saved.
     */
    public static boolean isCached(int gradeId, int volume, int bookType, int exerciseType, int variant) {
        int key = buildKey(gradeId, volume, bookType, exerciseType, variant);
        return CacheMarker.isMarked(104, key);
    }

    public static void setCached(int gradeId, int volume, int bookType, int exerciseType, int variant) {
        int key = buildKey(gradeId, volume, bookType, exerciseType, variant);
        CacheMarker.mark(104, key);
    }

    public void load() {
        // While a chain is running, a second call only reposts the current progress (nothing while
        // it is still 0) and sends no request.
        if(loading) {
            if(progress > 0)
                EventDispatcher.getInstance().post(new BookLoadEvent(gradeId, volume, bookType, exerciseType, BookLoadEvent.State.LOADING, progress));
            return ;
        }
        // Starts in version-check mode; onResponse decides from the 104 result whether a full
        // download is needed.
        fromCache = true;
        loading = true;

        // Fills downloadInfo, which saveAll writes at the end of the chain.
        loadDownloadInfo();
        //直接从网络获取版本
        sendRequest(RequestFactory.create(104, gradeId, volume, bookType, exerciseType));
    }

    /**
     * Forces a full download: this book's stored rows are deleted first and the chain starts at
     * 102, so the closing 104 response saves instead of comparing.
     */
    public void refresh() {
        fromCache = false;
        loading = true;
        loadDownloadInfo();
        clearLocal();
        sendRequest(RequestFactory.create(102, gradeId, volume, bookType, exerciseType));
    }

    /**
     * Version check only. Unlike load it ignores the loading flag.
     */
    public void reload() {
        fromCache = true;
        loading = true;
        loadDownloadInfo();
        //获取版本，与本地版本比较
        sendRequest(RequestFactory.create(104, gradeId, volume, bookType, exerciseType));
    }

    public void sendRequest(Request request) {
        RequestExecutor.execute(request, this);
    }

    /**
     * Stamps each page with the book keys and business id 9, the same keys clearLocal deletes by,
     * and copies its image size from imageFiles, which the earlier 102 step builds.
     */
    private void applyPageMeta() {
        if(pageEntities == null || pageEntities.size() == 0)
            return ;
        for(BookPageEntity entity : pageEntities) {
            entity.grade_id = gradeId;
            entity.volume = volume;
            entity.book_type = bookType;
            entity.exercise_type = exerciseType;
            entity.business_id = 9;
            attachImage(entity);
        }
    }

    private void attachImage(BookPageEntity entity) {
        if(entity == null)
            return ;
        // A matched image is removed after use, so later pages scan a shorter list and each
        // image's size goes only to the first page whose image id equals it.
        Iterator<ResourceFileEn> it =  imageFiles.iterator();
        while(it.hasNext()) {
            ResourceFileEn rce = it.next();
            if(rce.id == entity.image) {
                entity.width = rce.width;
                entity.height = rce.height;
                it.remove();
                break;
            }
        }
    }

    /**
     * Refills imageFiles with the resources of type 1; every resource also gets a group name from
     * the book keys, e.g. grade 3, volume 1, type 2, exercise type 1 gives book_3_1_2_1_9.
     */
    private void buildImageList() {
        if(imageFiles != null)
            imageFiles.clear();
        else
            imageFiles = new ArrayList<>();

        if(resourceFiles == null || resourceFiles.size() == 0)
            return ;

        for(ResourceFileEn rce : resourceFiles) {
            rce.group_name = "book_" + gradeId + "_" + volume + "_"  + bookType + "_" + exerciseType  + "_9";
            if(rce.type == 1)
                imageFiles.add(rce);
        }
    }

    /**
     * Deletes this book's stored resources, pages, contents, click areas and version; the download
     * record is kept.
     */
    private void clearLocal() {
        ResourceFileDbHelper.getInstance().delete(gradeId, volume, bookType, exerciseType, 9);
        BookPageDbHelper.getInstance().delete(gradeId, volume, bookType, exerciseType, 9);
        ContentDbHelper.getInstance().delete(gradeId, volume, bookType, exerciseType, 9);
        BookPageDataDbHelper.getInstance().delete(gradeId, volume, bookType, exerciseType, 9);
        BookVersionDbHelper.getInstance().delete(gradeId, volume, bookType, exerciseType, 9);
    }

    private void saveClickData() {
        // Collects the click_data lists of all pages into one list; with no pages nothing is
        // written.
        ArrayList<BookPageDataEntity> clickData = new ArrayList<>();
        if(pageEntities == null || pageEntities.size() == 0)
            return ;
        for(BookPageEntity entity : pageEntities ) {
            if(entity.click_data != null)
                clickData.addAll(entity.click_data);
        }
        // Keyed like the pages, so that clearLocal removes this book's click areas.
        for(BookPageDataEntity data : clickData) {
            data.grade_id = gradeId;
            data.volume = volume;
            data.book_type = bookType;
            data.exercise_type = exerciseType;
            data.business_id = 9;
        }
        BookPageDataDbHelper.getInstance().saveOrUpdateAll(clickData);
    }

    /**
     * Reads the stored download record or, when none exists, builds a new one with the book keys;
     * saveAll later writes it with if_update reset to 0.
     */
    private void loadDownloadInfo() {
        downloadInfo = BookDownloadInfoDbHelper.getInstance().query(gradeId, volume, bookType, exerciseType, 9);
        if(downloadInfo == null) {
            downloadInfo = new BookDownloadInfoEntity();
            downloadInfo.grade_id = gradeId;
            downloadInfo.volume = volume;
            downloadInfo.book_type = bookType;
            downloadInfo.exercise_type = exerciseType;
            downloadInfo.business_id = 9;
        }
    }

    /**
     * Drops this loader from the map so the next getInstance call builds a fresh one with empty
     * fields.
     */
    private void removeInstance() {
        if(instances == null)
            return ;
        instances.remove(buildKey(gradeId, volume, bookType, exerciseType, variant));
    }

    // 请求顺序: 102 资源 -> 101 页面 -> 103 内容 -> 104 版本(保存)
    @Override
    public void onResponse(Request request, Response response) {
        // A missing or unsuccessful response ends the chain at any step with FAILURE, and the
        // loader stays in the map.
        if(response == null ||  !response.isSuccess()) {
            loading = false;
            EventDispatcher.getInstance().post(new BookLoadEvent(gradeId, volume, bookType, exerciseType, BookLoadEvent.State.FAILURE, 0));
            return ;
        }

        switch (request.getType()) {
            case 104:
                bookVersion = (BookVersionEntity)response.getData();

                // No version data ends the load as NO_DATA.
                if(bookVersion == null) {
                    loading = false;
                    EventDispatcher.getInstance().post(new BookLoadEvent(gradeId, volume, bookType, exerciseType, BookLoadEvent.State.NO_DATA, 100));
                    break;
                }
                if(fromCache) {
                    BookVersionEntity cached_bookVersion = BookVersionDbHelper.getInstance().query(gradeId, volume, bookType, exerciseType, 9);
                    // Same publish_version as the stored one, so nothing is downloaded.
                    if(cached_bookVersion != null && bookVersion.publish_version == cached_bookVersion.publish_version) {
                        loading = false;
                        EventDispatcher.getInstance().post(new BookLoadEvent(gradeId, volume, bookType, exerciseType, BookLoadEvent.State.SUCCESS, 100));
                        setCached(gradeId, volume, bookType, exerciseType, variant);
                        removeInstance();
                    } else if(cached_bookVersion == null) {
                        //清空所有本地缓存
                        clearLocal();
                        // Nothing stored yet: the full chain starts at 102 in download mode, so
                        // the 104 at its end saves.
                        sendRequest(RequestFactory.create(102, gradeId, volume, bookType, exerciseType));
                        fromCache = false;
                        EventDispatcher.getInstance().post(new BookLoadEvent(gradeId, volume, bookType, exerciseType, BookLoadEvent.State.LOADING, 10));
                    } else {
                        // A different version is stored: only UPDATE is posted and loading stops;
                        // no download starts from here.
                        loading = false;
                        EventDispatcher.getInstance().post(new BookLoadEvent(gradeId, volume, bookType, exerciseType, BookLoadEvent.State.UPDATE, 10));
                    }
                } else {
                    // Final step of a download: everything gathered by 102, 101 and 103 is
                    // written, then SUCCESS is posted and the loader removed.
                    progress = 90;
                    EventDispatcher.getInstance().post(new BookLoadEvent(gradeId, volume, bookType, exerciseType, BookLoadEvent.State.LOADING, 90));
                    setCached(gradeId, volume, bookType, exerciseType, variant);
                    saveAll();
                    progress = 100;
                    EventDispatcher.getInstance().post(new BookLoadEvent(gradeId, volume, bookType, exerciseType, BookLoadEvent.State.SUCCESS, 100));
                    loading = false;
                    removeInstance();
                }
                break;
            case 102:
                progress = 30;
                EventDispatcher.getInstance().post(new BookLoadEvent(gradeId, volume, bookType, exerciseType, BookLoadEvent.State.LOADING, 30));
                // Resources come first because applyPageMeta, in the 101 step, takes image sizes
                // from the list built here.
                resourceFiles = (ArrayList<ResourceFileEn>)response.getData();
                buildImageList();
                sendRequest(RequestFactory.create(101, gradeId, volume,  bookType, exerciseType));
                break;
            case 101:
                progress = 66;
                EventDispatcher.getInstance().post(new BookLoadEvent(gradeId, volume, bookType, exerciseType, BookLoadEvent.State.LOADING, 66));
                pageEntities = (ArrayList<BookPageEntity>)response.getData();
                applyPageMeta();
                sendRequest(RequestFactory.create(103, gradeId, volume, bookType, exerciseType));
                break;
            case 103:
                progress = 80;
                EventDispatcher.getInstance().post(new BookLoadEvent(gradeId, volume, bookType, exerciseType, BookLoadEvent.State.LOADING, 80));
                contents = (ArrayList<ContentEntity>) response.getData();

                // Content rows get only business id 9 here, not the book keys.
                for(ContentEntity content : contents)
                    content.business_id = 9;

                sendRequest(RequestFactory.create(104, gradeId, volume, bookType, exerciseType));
                break;
        }
    }

    /**
     * Pages, click areas and resources are written outside the try; a DbException from contents or
     * version skips the rest, including the download record, and is only printed. The gathered
     * fields are cleared either way.
     */
    private void saveAll() {
        BookPageDbHelper.getInstance().saveOrUpdateAll(pageEntities);
        saveClickData();
        ResourceFileDbHelper.getInstance().saveOrUpdateAll(resourceFiles);
        try {
            ContentDbHelper.getInstance().saveAll(contents);
            BookVersionDbHelper.getInstance().save(bookVersion);

            downloadInfo.if_update = 0;
            BookDownloadInfoDbHelper.getInstance().saveOrUpdate(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        pageEntities = null;
        bookVersion = null;
        imageFiles = null;
        resourceFiles = null;
        contents = null;
    }

    @Override
    public void onError(Request request, String errorMsg) {
        // Transport errors end the chain like an unsuccessful response: FAILURE at 0 progress, and
        // the loader stays mapped.
        loading = false;
        EventDispatcher.getInstance().post(new BookLoadEvent(gradeId, volume, bookType, exerciseType, BookLoadEvent.State.FAILURE, 0));
    }
}
