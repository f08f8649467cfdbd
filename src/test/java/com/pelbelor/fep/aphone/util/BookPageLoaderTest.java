/*
 * Drives BookPageLoader against JSON answer files in a temporary folder, which RequestExecutor
 * reads by name, and records every BookLoadEvent on the shared EventDispatcher as "STATE
 * progress". Answers arrive as main-looper tasks, so run idles the looper after each call and
 * returns that call's events as one list. The tests then read the stored rows with raw SQL on the
 * app's database.
 */
package com.pelbelor.fep.aphone.util;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.google.common.eventbus.Subscribe;
import com.pelbelor.fep.aphone.OwnApplicationLike;
import com.pelbelor.fep.aphone.event.BookLoadEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import common.event.bus.EventDispatcher;

@RunWith(RobolectricTestRunner.class)
public class BookPageLoaderTest {
    /**
     * What a full download posts, in order; the failure test shows 30 is posted once the 102
     * answer is in, before the 101 answer is handled.
     */
    private static final List<String> DOWNLOAD = asList("LOADING 10", "LOADING 30", "LOADING 66", "LOADING 80", "LOADING 90", "SUCCESS 100");

    @Rule
    public TemporaryFolder server = new TemporaryFolder();

    /**
     * Filled by onBookLoad; run clears it before each call.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The bus calls this for each BookLoadEvent once register has run, on the thread that posts
     * the event.
     */
    @Subscribe
    public void onBookLoad(BookLoadEvent event) {
        events.add(event.state + " " + event.progress);
    }

    @Before
    public void setUp() {
        // RequestExecutor reads the answer files from the folder this property names, so it must
        // be set before any load.
        System.setProperty("book.server.dir", server.getRoot().getPath());
        // The bus is one for the whole process, so tearDown must unregister, or a later test's
        // events would also land in this instance's list.
        EventDispatcher.getInstance().register(this);
    }

    @After
    public void tearDown() {
        EventDispatcher.getInstance().unregister(this);
    }

    /** The server's answer to one request for grade 3, volume 1, type 2, exercise type 0. */
    private void serve(int type, String json) throws IOException {
        // The file name follows RequestFactory: type, grade, volume, book type and exercise type
        // joined by underscores, e.g. 104 gives 104_3_1_2_0.json.
        Files.writeString(new File(server.getRoot(), type + "_3_1_2_0.json").toPath(), json);
    }

    private void serveBook(int version) throws IOException {
        // Resources: id 11 is a page image (type 1) with its size, and id 12 has another type;
        // both get the group name of business 9.
        serve(102, "[{\"id\":11,\"type\":1,\"width\":640,\"height\":480},{\"id\":12,\"type\":2}]");
        // One page showing resource 11, with two click areas, 21 and 22, that end up in
        // BookPageDataEntity rows.
        serve(101, "[{\"id\":1,\"image\":11,\"click_data\":[{\"id\":21},{\"id\":22}]}]");
        // The content comes without exercise_type or business_id; the stored row shows 0 and 9, so
        // the loader fills in the book's keys.
        serve(103, "[{\"id\":31,\"grade_id\":3,\"volume\":1,\"book_type\":2}]");
        // business_id 9 from this answer, not the loader's fifth argument 0, is what the stored
        // rows carry; version becomes the publish_version the next load compares.
        serve(104, "{\"id\":41,\"grade_id\":3,\"volume\":1,\"book_type\":2,\"business_id\":9,\"publish_version\":" + version + "}");
    }

    private BookPageLoader loader() {
        // The tests rely on getInstance returning one shared loader for the same five numbers, as
        // loadWhileLoadingPostsTheProgressAgain needs.
        return BookPageLoader.getInstance(3, 1, 2, 0, 0);
    }

    /** The events that a call posts once the main looper has run. */
    private List<String> run(Runnable call) {
        events.clear();
        // The call itself posts no answer yet: RequestExecutor replies through the main looper, so
        // the events arrive only when it is idled.
        call.run();
        // idle also runs the tasks queued while idling, such as each next request, so the whole
        // chain finishes here.
        shadowOf(getMainLooper()).idle();
        // A copy, so the next run's clear does not empty a list already returned.
        return new ArrayList<>(events);
    }

    /** The rows that the query finds in the app's database, as "a,b;c,d". */
    private String rows(String sql) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = OwnApplicationLike.getDatabase().rawQuery(sql, null)) {
            while(cursor.moveToNext()) {
                for(int i = 0; i < cursor.getColumnCount(); i++)
                    rows.append(i == 0 ? (rows.length() == 0 ? "" : ";") : ",").append(cursor.getString(i));
            }
        }
        return rows.toString();
    }

    @Test
    public void loadDownloadsAndStoresANewBook() throws IOException {
        serveBook(1);
        // A new book runs the whole chain once, and its progress matches DOWNLOAD exactly.
        assertEquals(DOWNLOAD, run(loader()::load));
        // Width 640 and height 480 come from resource 11, the page's image, since the page answer
        // has no size.
        assertEquals("1,3,1,2,0,9,11,640,480", rows("SELECT id, grade_id, volume, book_type, exercise_type, business_id, image, width, height FROM BookPageEntity"));
        assertEquals("21;22", rows("SELECT id FROM BookPageDataEntity"));
        // Every resource, the non-image 12 too, gets book_3_1_2_0_9, the name that
        // ResourceFileDbHelper.delete removes by.
        assertEquals("11,book_3_1_2_0_9;12,book_3_1_2_0_9", rows("SELECT id, group_name FROM ResourceFileEn"));
        assertEquals("31,3,1,2,0,9", rows("SELECT id, grade_id, volume, book_type, exercise_type, business_id FROM ContentEntity"));
        assertEquals("41,1", rows("SELECT id, publish_version FROM BookVersionEntity"));
        assertEquals("3,1,2,0,9,0", rows("SELECT grade_id, volume, book_type, exercise_type, business_id, if_update FROM BookDownloadInfoEntity"));
        // A finished download also sets the mark that isCached reads, under the loader's own five
        // arguments.
        assertTrue(BookPageLoader.isCached(3, 1, 2, 0, 0));
    }

    @Test
    public void loadOfAStoredBookComparesTheVersion() throws IOException {
        serveBook(1);
        run(loader()::load);
        // A stored book whose server version is unchanged posts only SUCCESS 100, with no LOADING
        // steps.
        assertEquals(asList("SUCCESS 100"), run(loader()::load));
        serve(104, "{\"publish_version\":2}");
        // A newer publish_version gives UPDATE 10 and leaves the stored rows untouched, as the
        // next check shows; this answer needs no other fields.
        assertEquals(asList("UPDATE 10"), run(loader()::load));
        assertEquals("41,1", rows("SELECT id, publish_version FROM BookVersionEntity"));
        serve(104, "null");
        // The JSON null parses to null data, which ends the load with NO_DATA 100.
        assertEquals(asList("NO_DATA 100"), run(loader()::load));
    }

    @Test
    public void loadFailsOnAMissingOrUnreadableAnswerAndStartsAgain() throws IOException {
        // With no answer files at all, the unsuccessful response ends the load at once with
        // FAILURE 0.
        assertEquals(asList("FAILURE 0"), run(loader()::load));
        serveBook(1);
        // Broken JSON makes Gson throw, so the executor calls onError for the pages request.
        serve(101, "{");
        // Progress stops after the resources step, and the failure carries progress 0.
        assertEquals(asList("LOADING 10", "LOADING 30", "FAILURE 0"), run(loader()::load));
        serveBook(1);
        // After a failure the loader takes a new load and runs the full chain from the start.
        assertEquals(DOWNLOAD, run(loader()::load));
    }

    @Test
    public void loadWhileLoadingPostsTheProgressAgain() throws IOException {
        serveBook(1);
        // The looper is then run one task at a time, so this load is still under way when the
        // second load() comes.
        loader().load();
        shadowOf(getMainLooper()).runOneTask();
        shadowOf(getMainLooper()).runOneTask();
        // The chain stands after 102: the second load() posts LOADING 30 again and starts nothing.
        assertEquals(DOWNLOAD.subList(1, 6), run(loader()::load));
    }

    @Test
    public void refreshReplacesTheStoredBook() throws IOException {
        serveBook(1);
        run(loader()::load);
        serve(102, "[{\"id\":11,\"type\":1,\"width\":800,\"height\":600},{\"id\":13,\"type\":2}]");
        serve(101, "[{\"id\":2,\"image\":11}]");
        serve(104, "{\"id\":42,\"grade_id\":3,\"volume\":1,\"book_type\":2,\"business_id\":9,\"publish_version\":2}");
        // refresh downloads even a stored, current book; its events start at LOADING 30 rather
        // than 10.
        assertEquals(DOWNLOAD.subList(1, 6), run(loader()::refresh));
        // Page 1 is gone and page 2 is stored with resource 11's new size, so refresh replaces the
        // old rows instead of adding to them.
        assertEquals("2,800,600", rows("SELECT id, width, height FROM BookPageEntity"));
        // Resource 12, absent from the new answer, is no longer stored.
        assertEquals("11;13", rows("SELECT id FROM ResourceFileEn"));
        assertEquals("42,2", rows("SELECT id, publish_version FROM BookVersionEntity"));
        // Still a single download row, and marked current.
        assertEquals("0", rows("SELECT if_update FROM BookDownloadInfoEntity"));
    }

    @Test
    public void reloadChecksTheVersionAndDownloadsABookNotStored() throws IOException {
        serveBook(1);
        // With nothing stored, reload downloads the book just as load does.
        assertEquals(DOWNLOAD, run(loader()::reload));
        assertEquals("0", rows("SELECT if_update FROM BookDownloadInfoEntity"));
        // With the book stored and its version unchanged, reload posts only SUCCESS 100.
        assertEquals(asList("SUCCESS 100"), run(loader()::reload));
    }

    @Test
    public void setCachedMarksTheBook() {
        // A fresh app has no marks, so isCached starts false.
        assertFalse(BookPageLoader.isCached(3, 1, 2, 0, 0));
        BookPageLoader.setCached(3, 1, 2, 0, 0);
        assertTrue(BookPageLoader.isCached(3, 1, 2, 0, 0));
        // A book that differs only in exercise type or variant has its own mark and loader.
        assertFalse(BookPageLoader.isCached(3, 1, 2, 1, 0));
        assertFalse(BookPageLoader.isCached(3, 1, 2, 0, 1));
        // Loaders are kept per full key, so a different exercise type gets another instance.
        assertNotSame(loader(), BookPageLoader.getInstance(3, 1, 2, 1, 0));
    }
}
