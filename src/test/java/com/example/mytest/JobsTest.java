/*
 * Drives the app's screens under Robolectric against a fresh database served before each test, and
 * checks what the lists, detail screens, dial intents and toasts show. Each test first resets the
 * shared Login.conn and the rights in Conn.qx6, then starts the server with the schema and rows.
 * The helpers open the launcher, type a search, scroll to load more rows and read rows straight
 * from the adapter. The app's worker threads post their results to the main looper, so every wait
 * idles that looper and sleeps in bounded rounds before it asserts.
 */
package com.example.mytest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.h2.tools.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's jobs, run through its activities against the stand-in server with the rows of rows.sql.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The toast shown when the database can't be reached; the last test compares the latest toast
     * with it.
     */
    private static final String NETWORK = "您的网络可能不好或已经断开网络连接，请退出app后重新登陆";
    private Server server;

    @Before
    public void startServer() throws Exception {
        // Clearing the shared connection lets the next MyDataSource open one to this test's
        // server, instead of keeping one bound to the server that the previous test stopped.
        Login.conn = null;
        // Only bit 16 is set (65536), so Conn.f_bit1(qx6, 16) is true and the stock price shows,
        // while bits 21 to 26 stay off.
        Conn.qx6 = 1 << 16;
        // The port comes from Conn.url, and the schema runs before the rows so the tables exist
        // when the inserts run.
        server = SqlServerStandIn.start("src/main/sql/schema.sql", "src/test/resources/rows.sql");
    }

    @After
    public void stopServer() {
        // Stopping the server ends the in-memory database, so each test starts from only these two
        // scripts.
        server.stop();
    }

    @Test
    public void stockListShowsTheFirstTenRows() {
        ListView list = open().findViewById(R.id.shangplist2);
        // rows() unwraps the footer adapter, so the count holds only the data rows of the first
        // page.
        assertEquals(10, rows(list).getCount());
        assertEquals("Dr'Cold 1", text(list, 0, R.id.t21));
        assertEquals("12.50", text(list, 0, R.id.t29));
        assertEquals("1.50", text(list, 0, R.id.t213));
        assertEquals(8, picture(list, 0).getWidth());
        assertEquals(16, picture(list, 1).getWidth());
        // With no bits set, bit 16 is off, and a newly opened list shows a placeholder in the
        // stock price column.
        Conn.qx6 = 0;
        assertEquals("空", text(open().findViewById(R.id.shangplist2), 0, R.id.t29));
    }

    @Test
    public void scrollingTheStockListLoadsFiveThenTheRest() {
        LookFragment app = open();
        ListView list = app.findViewById(R.id.shangplist2);
        // Ten rows grow by five to 15, then by the last two to 17.
        scrollToEnd(app, list, 15);
        scrollToEnd(app, list, 17);
        // A scroll past 17 rows plus the footer finds nothing more, so the footer goes and a toast
        // says so.
        app.onScroll(list, 0, 18, 18);
        assertEquals("S17", text(list, 16, R.id.t74));
        assertEquals(0, list.getFooterViewsCount());
        assertEquals("没有更多的数据了！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchShowsTheFirstFiveMatchesOnce() {
        LookFragment app = open();
        ListView found = search(app, "r'C");
        // The toast gives the total of 12 matches, while the list holds only the first five.
        assertEquals("总共有12条记录", ShadowToast.getTextOfLatestToast());
        assertEquals(5, rows(found).getCount());
        assertEquals("Dr'Cold 5", text(found, 4, R.id.t21));
        assertEquals(View.GONE, app.findViewById(R.id.shangplist2).getVisibility());
        // A second tap on search while its results show is refused with a toast.
        app.findViewById(R.id.sousuo2).performClick();
        assertEquals("不要重复点击", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scrollingTheSearchLoadsTheRestAndOpensARow() {
        LookFragment app = open();
        ListView found = search(app, "r'C");
        // The search list grows from 5 to 10, then to all 12 matches.
        scrollToEnd(app, found, 10);
        scrollToEnd(app, found, 12);
        app.onScroll(found, 0, 13, 13);
        assertEquals(0, found.getFooterViewsCount());
        assertEquals("已经到底了！", ShadowToast.getTextOfLatestToast());
        // Position 11 is the twelfth match, and its id reaches the started activity as the extra
        // "12".
        found.performItemClick(rows(found).getView(11, null, found), 11, 11);
        assertEquals("12", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void resetShowsTheStockListAgain() {
        LookFragment app = open();
        ListView found = search(app, "Vit");
        app.findViewById(R.id.chongzhi2).performClick();
        // Reset empties the search adapter, clears the field and swaps which list is visible.
        assertEquals(0, found.getAdapter().getCount());
        assertEquals("", ((EditText) app.findViewById(R.id.edit21)).getText().toString());
        assertEquals(View.VISIBLE, app.findViewById(R.id.shangplist2).getVisibility());
        assertEquals(View.GONE, found.getVisibility());
    }

    @Test
    public void tappingAStockRowOpensItsDetail() {
        LookFragment app = open();
        ListView list = app.findViewById(R.id.shangplist2);
        // Position 1 is the second row, so the intent carries id "2".
        list.performItemClick(rows(list).getView(1, null, list), 1, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Kcxx.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id"));

        // The detail screen loads its single row on a worker, so the test waits for the count to
        // reach one.
        ListView detail = Robolectric.buildActivity(Kcxx.class, intent).setup().get().findViewById(R.id.kcxxlist);
        waitFor(() -> detail.getAdapter().getCount() == 1);
        assertEquals("S2", text(detail, 0, R.id.t913));
        assertEquals("8.250", text(detail, 0, R.id.t923));
        assertEquals("2.500", text(detail, 0, R.id.t927));
        assertEquals("2026-01-05", text(detail, 0, R.id.t931));
        assertEquals("空", text(detail, 0, R.id.t935));
    }

    @Test
    public void customerDetailShowsTheViewRowAndDials() {
        Khzl khzl = Robolectric.buildActivity(Khzl.class, new Intent().putExtra("bm", "K1")).setup().get();
        TextView phone = khzl.findViewById(R.id.t937c);
        // A non-empty phone field shows that the customer's row has been read.
        waitFor(() -> phone.getText().length() > 0);
        assertEquals("药店", ((TextView) khzl.findViewById(R.id.t915c)).getText());
        assertEquals("王明", ((TextView) khzl.findViewById(R.id.t917c)).getText());
        assertEquals("销售价二", ((TextView) khzl.findViewById(R.id.t919c)).getText());
        assertEquals("8.50", ((TextView) khzl.findViewById(R.id.t921c)).getText());
        assertEquals("3000.00", ((TextView) khzl.findViewById(R.id.t923c)).getText());
        // The tap opens the dialer with a tel: URI; it does not place a call.
        phone.performClick();
        Intent dial = shadowOf(khzl).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138000", dial.getDataString());

        // Customer K2 has no price kind, so its price kind label stays empty.
        Khzl noPriceKind = Robolectric.buildActivity(Khzl.class, new Intent().putExtra("bm", "K2")).setup().get();
        TextView name = noPriceKind.findViewById(R.id.t913c);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("", ((TextView) noPriceKind.findViewById(R.id.t919c)).getText().toString());
    }

    @Test
    public void unreachableDatabaseToastsAndFinishes() {
        // With the server stopped, every connection attempt below fails.
        server.stop();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Exceptions on worker threads are collected here, so a crash fails the test at its end
        // rather than going unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // The detail screen is started but not awaited; the count of two toasts below is checked
        // across all three screens.
        Robolectric.buildActivity(Kcxx.class, new Intent().putExtra("id", "1")).setup();
        Activity app = Robolectric.buildActivity(LookFragment.class).setup().get();
        waitFor(app::isFinishing);
        Activity khzl = Robolectric.buildActivity(Khzl.class, new Intent().putExtra("bm", "K1")).setup().get();
        waitFor(khzl::isFinishing);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(NETWORK, ShadowToast.getTextOfLatestToast());
        // The handler is reset before the assert, so a failure here can't leave it in place for
        // later tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("[]", crashes.toString());
    }

    /** Starts the launcher activity and waits for its first rows. */
    private static LookFragment open() {
        LookFragment app = Robolectric.buildActivity(LookFragment.class).setup().get();
        ListView list = app.findViewById(R.id.shangplist2);
        // rows() is null until the worker has given the list its adapter.
        waitFor(() -> rows(list) != null);
        return app;
    }

    /** Types the text, taps search and waits for the search list to show its rows. */
    private static ListView search(LookFragment app, String text) {
        ((EditText) app.findViewById(R.id.edit21)).setText(text);
        app.findViewById(R.id.sousuo2).performClick();
        ListView found = app.findViewById(R.id.shangplist21);
        waitFor(() -> rows(found) != null);
        return found;
    }

    /**
     * Scrolls until the footer shows and stops, twice before the rows come, lays the list out once the
     * worker has handed its rows on, and waits for the list to hold the given number of rows.
     */
    private static void scrollToEnd(LookFragment app, ListView list, int expected) {
        // The count excludes the footer, so shown + 1 visible items means the footer is on screen.
        int shown = rows(list).getCount();
        for (int twice = 0; twice < 2; twice++) {
            app.onScroll(list, 0, shown + 1, shown + 1);
            app.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        // While the main looper has nothing queued, this waits up to 200 times 25 ms, about 5 s,
        // for the worker to post its rows.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            sleep();
        }
        // The bottom edge grows by one pixel, so each call changes the list's bounds.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
        waitFor(() -> rows(list).getCount() == expected);
        // A finishing activity would mean the load hit the network error path.
        assertFalse(app.isFinishing());
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The list wraps the app's adapter once a footer is added; unwrapping yields the app's own
        // adapter, or null before one is set.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String text(ListView list, int row, int id) {
        // A null convertView makes getView build a fresh row, so the text comes from the bound
        // data, not from a recycled view.
        return ((TextView) rows(list).getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static Bitmap picture(ListView list, int row) {
        ImageView view = rows(list).getView(row, null, list).findViewById(R.id.t24);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void waitFor(BooleanSupplier done) {
        // At most 200 rounds of running queued main-thread tasks and sleeping 25 ms, about 5 s in
        // all.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        // One last idle runs anything posted during the final sleep before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            // An interrupt becomes an assertion failure rather than a silently shortened wait.
            throw new AssertionError(e);
        }
    }
}
