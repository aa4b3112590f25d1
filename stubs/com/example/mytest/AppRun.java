// Starts the app on this machine: the SQL Server stand-in with its sample data, then the launcher activity
// under Robolectric, which stands in for an Android device. Prints the rows that the stock list shows.
package com.example.mytest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.h2.tools.Server;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        Server server = SqlServerStandIn.start("src/main/sql/schema.sql", "stubs/sample.sql");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity app = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ListView list = app.findViewById(R.id.shangplist2);
        for (int t = 0; t < 200 && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() == null; t++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            StringBuilder line = new StringBuilder();
            print((ViewGroup) rows.getView(i, null, list), line);
            System.out.println(line);
        }
        server.stop();
    }

    /** Adds the texts of the row's views, and the size of its picture, in the order they stand. */
    private static void print(ViewGroup row, StringBuilder line) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View v = row.getChildAt(i);
            if (v instanceof ViewGroup) {
                print((ViewGroup) v, line);
            } else if (v instanceof TextView) {
                line.append(((TextView) v).getText()).append(" | ");
            } else if (v instanceof ImageView) {
                BitmapDrawable pic = (BitmapDrawable) ((ImageView) v).getDrawable();
                line.append("[").append(pic.getBitmap().getWidth()).append("x").append(pic.getBitmap().getHeight()).append("] ");
            }
        }
    }
}
