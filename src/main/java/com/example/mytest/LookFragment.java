/*
 * Shows stock rows from a JDBC connection in two ListViews: one pages through every row, and the
 * other pages through the rows that match a search text. Each query runs as a task on one
 * background executor. The task fills the shared column arrays, turns each row into a map with a
 * decoded Bitmap, and posts the list to the main-thread handler under a message code: 1 for the
 * first page, 3 for a new search and 2 for any later page. The handler appends to or replaces the
 * backing lists and sets or refreshes the adapters. Scroll callbacks start the next page when the
 * footer view comes into view at rest, and they drop the footer once the list holds as many rows
 * as the count query returned.
 */
package com.example.mytest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.icu.text.DecimalFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An Activity despite its name. It implements the scroll listener itself and is registered on both
 * lists, and it tells them apart by view id in onScroll and onScrollStateChanged.
 */
public class LookFragment extends Activity implements
        AbsListView.OnScrollListener {

    /**
     * Message code for the first page of all rows. Code 2 (a later page) and code 3 (a new search)
     * are written as bare numbers at their senders and in the handler.
     */
    public static final int UPDATE_TEXT = 1;

    /**
     * Created in onCreate on the main thread. Every message from the worker tasks is therefore
     * handled on the UI thread, where the lists, adapters and toasts may be touched.
     */
    private Handler handler;
    /**
     * Scratch field reused for each row's picture. Each row map stores the Bitmap object current
     * at that moment, so reusing the field later does not change rows already built.
     */
    private Bitmap bmp;
    private EditText editText;

    private Thread mThread;
    // One worker at a time: the loads below share the row arrays, count, j and n.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    // Set while a load-more runs, so reaching the end of a list again starts no second one.
    private boolean loading = false;
    /**
     * Per-row column arrays. Each query task reallocates them at its own size (the row count,
     * five, or remainingCount), fills them from its result set and reads them back by index to
     * build the row maps.
     */
    String[] pass;
    String[] pichex;
    String[] id;
    String[] name;
    String[] bm;
    String[] pc;
    String[] gg;
    String[] cgdj;
    String[] ckmc;
    String[] sl1;
    String[] cd;
    /**
     * Each query has its own statement and result set field: stmt and stmt1 for the first page,
     * stmt4 and stmt5 for a search, stmt3 and stmt2 for later pages of all rows, and stmt6 and
     * stmt7 for later pages of a search.
     */
    Statement stmt;
    Statement stmt1;
    /**
     * Adapter over slist for the all-rows list. It is created at the end of onCreate and given to
     * list when the first page arrives.
     */
    SimpleAdapter simple;
    /**
     * Adapter over slist1 for the search list, bound to the same row layout and keys as simple.
     */
    SimpleAdapter simple1;
    Statement stmt2;
    Statement stmt3;
    Statement stmt4;
    Statement stmt5;
    Statement stmt6;
    Statement stmt7;

    ResultSet rs=null;
    ResultSet rs1=null;
    ResultSet rs2=null;
    ResultSet rs3=null;
    ResultSet rs4=null;
    ResultSet rs5=null;
    ResultSet rs6=null;
    ResultSet rs7=null;
    /**
     * Row map used by the first-page loop. Each pass assigns a fresh HashMap before filling it, so
     * the rows added to the result list stay separate.
     */
    Map<String, Object> map;
    /**
     * Position of the last visible item, footer included. onScroll writes it and
     * onScrollStateChanged compares it with the adapter's row count. The same field serves both
     * lists.
     */
    private int lastVisibleIndex;
    /**
     * Row count of the most recent query, found by moving its result set to the last row.
     */
    private int count;
    int i=0;
    /**
     * Fill index for the later-page tasks. It is zeroed on the main thread in loadMoreDate and
     * loadMoreDate1 before the task is queued. In the five-row branches it then gives the number
     * of rows to turn into maps.
     */
    int n=0;
    /**
     * Fill index for the first page and for a search. The search resets it to 0 before filling.
     * The first page relies on the field's initial 0.
     */
    int j=0;

    /**
     * Progress bar inside the footer view. The handler hides it when a later page arrives.
     */
    private ProgressBar pg;

    /**
     * Total row count of the all-rows list, set from the unrestricted count query. Until that
     * query returns, the 100000 start value keeps loadMoreDate on its five-row branch and keeps
     * onScroll from treating the list as complete.
     */
    private int max=100000;
    /**
     * Total number of search matches, set from the count query of each search. It plays the same
     * role for list1 that max plays for list, in loadMoreDate1, the handler's footer choice and
     * onScroll.
     */
    private int max1=100000;
    /**
     * One footer view shared by both lists. A list coming to rest with this view as its last
     * visible item is what triggers the next page.
     */
    private View moreView;
    /**
     * Rows shown plus five, which is the end of the page being requested.
     */
    private static int nextPageEnd;
    /**
     * Number of rows the target list already shows when a load starts. It is both the count of
     * leading ids the SQL skips and the base for remainingCount. Being static, it is shared by
     * every instance of this activity.
     */
    private static int countb;
    /**
     * Total minus rows shown. It becomes the top-N size and the array length when five more rows
     * would reach or pass the total.
     */
    private static int remainingCount;


    /**
     * Backing list of simple. The first page and every later page of all rows are appended to it.
     */
    private List<Map<String, Object>> slist = new ArrayList<Map<String, Object>>();
    /**
     * Backing list of simple1. A search replaces its contents, later search pages append to it,
     * and the reset button empties it.
     */
    private List<Map<String, Object>> slist1 = new ArrayList<Map<String, Object>>();


    /**
     * The all-rows list (shangplist2), visible until a search starts.
     */
    private ListView list;
    /**
     * The search-result list (shangplist21), shown by the search button and hidden again by reset.
     */
    private ListView list1;

    /**
     * Search text with single quotes doubled. It is static so that loadMoreDate1 repeats the same
     * filter on later pages.
     */
    private static String btdata;

    /**
     * Tracks whether moreView is currently a footer of list1, so that it is added or removed only
     * once. The all-rows list keeps no such flag.
     */
    private boolean list1foot = false;

    /**
     * Time of the last search that was actually started. A press within 3000 ms of it only shows a
     * toast.
     */
    private long mLastClickTime=0;

    /**
     * Row count of the unrestricted first-page count query, which is then copied into max.
     */
    private static int count1;

    /**
     * Removes pending handler messages so no query result reaches the views after the activity is
     * gone. It then shuts the executor down: tasks already queued may still run, but no new ones
     * are accepted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        worker.shutdown();

        System.out.println("onDestroy");
    }

    /**
     * Binds the views and buttons, builds the handler, adds the footers, queues the first-page
     * task and finally creates both adapters. The task's message is handled on the main thread
     * only after onCreate returns, so both adapters exist by the time the handler uses them.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_look);
        list = findViewById(R.id.shangplist2);
        list1 = findViewById(R.id.shangplist21);
        Button bt=findViewById(R.id.sousuo2);
        Button bt1=findViewById(R.id.chongzhi2);
        editText=findViewById(R.id.edit21);

        // Reset button. It empties the search results, takes the footer off list1 and swaps back
        // to the all-rows list, which keeps every row it had already loaded.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slist1.clear();
                if(list1foot){
                    list1.removeFooterView(moreView);
                    list1foot=false;
                }
                list.setAdapter(simple);
                list1.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                // list1 is given simple1 again, so it shows the now empty slist1 until the next
                // search fills it.
                list1.setAdapter(simple1);
                editText.setText("");
                System.out.println("444444444444444");
            }
        });

        // Search button. It shows list1 in place of list. Unless another search started in the
        // last 3000 ms, it queues a task that fetches the first five matches and the total match
        // count and posts them with code 3.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.setVisibility(View.GONE);
                list1.setVisibility(View.VISIBLE);
                // Single quotes are doubled so the search text stays inside the SQL string literals
                btdata=editText.getText().toString().replace("'", "''");
                long nowTime = System.currentTimeMillis();
                // Example: a press at 10000 ms after a search started at 8000 ms gives 2000, which
                // is not over 3000, so it only shows a toast. A press at 11500 would start a new
                // search.
                if (nowTime - mLastClickTime > 3000){
                    // Runs on the single worker, so it waits behind any page load already queued.
                    worker.execute(new Runnable() {
                        @Override
                        public void run() {
                            new MyDataSource();

                            try{
                                // Scrollable result sets let the code call last() and getRow() to
                                // count the rows, then beforeFirst() to read them again from the
                                // start.
                                stmt4 = Login.conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                                stmt5 = Login.conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

                                // Joins kc with spzl, spfl, dwzl and ckzl on their code columns.
                                // It keeps the rows where the text appears anywhere in any of six
                                // spzl columns and takes the first five by id.
                                String sql4="SELECT top 5 spzl.gg as gg,spzl.cd as cd,kc.pc as pc,kc.bm as bm,spzl.mc as mc,spzl.dw1 as dw1," +
                                        "kc.dj as dj,ckzl.mc as ckmc,kc.sl1 as sl1,spzl.pic as pic,kc.id as id  " +
                                        "From kc,spzl,spfl,dwzl,ckzl WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm and kc.dw = dwzl.bm and kc.ck = ckzl.bm)" +
                                        " and (spzl.bm like '%"+btdata+"%' or spzl.mc like '%"+btdata+"%' or spzl.mc1 like '%"+btdata+"%' or spzl.gg like '%"+btdata+"%'" +
                                        " or spzl.cd like '%"+btdata+"%'  or spzl.bz like '%"+btdata+"%') order by id asc";

                                // Same join and filter without top. Its rows are only counted, and
                                // that count becomes max1.
                                String sql5="SELECT  spzl.gg as gg,spzl.cd as cd,kc.pc as pc,kc.bm as bm,spzl.mc as mc,spzl.dw1 as dw1," +
                                        "kc.dj as dj,ckzl.mc as ckmc,kc.sl1 as sl1,spzl.pic as pic,kc.id as id  From kc,spzl,spfl,dwzl,ckzl " +
                                        "WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm and kc.dw = dwzl.bm and kc.ck = ckzl.bm) and " +
                                        "(spzl.bm like '%"+btdata+"%' or spzl.mc like '%"+btdata+"%' or spzl.mc1 like '%"+btdata+"%' " +
                                        "or spzl.gg like '%"+btdata+"%' or spzl.cd like '%"+btdata+"%'  or spzl.bz like '%"+btdata+"%') order by id asc";

                                System.out.println("sql4="+sql4);
                                rs4=stmt4.executeQuery(sql4);
                                rs5=stmt5.executeQuery(sql5);
                            }
                            catch(Exception ex){

                                // On failure the error is logged, Looper.prepare gives this worker
                                // thread a looper so a Toast can be shown from it, and finish()
                                // closes the activity.
                                System.out.println("发生异常的原因为5:"+ex.getMessage());
                                Looper.prepare();
                                Toast.makeText(getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                                finish();
                                Looper.loop();
                            }

                            try {

                                // Counts by moving to the last row. getRow then equals the number
                                // of rows, so 37 matches give max1 = 37.
                                rs5.last();
                                max1=rs5.getRow();

                                rs4.last();
                                count = rs4.getRow();
                                // Arrays are sized to this page, which holds at most five rows
                                // because of top 5.
                                pass = new String[count];
                                pichex = new String[count];
                                id = new String[count];
                                name = new String[count];
                                bm = new String[count];
                                pc = new String[count];
                                gg = new String[count];
                                cgdj = new String[count];
                                ckmc = new String[count];
                                sl1 = new String[count];
                                cd = new String[count];
                                // Rewinds so that next() starts at the first row again after the
                                // counting move to the end.
                                rs4.beforeFirst();
                                j=0;
                                while(rs4.next()) {


                                    id[j] = rs4.getString("id");
                                    name[j] = rs4.getString("mc");
                                    bm[j] = rs4.getString("bm");
                                    pc[j] = rs4.getString("pc");
                                    gg[j] = rs4.getString("gg");
                                    // Conn.f_bit1(Conn.qx6, 16) decides whether dj is shown. When
                                    // it is true, dj is parsed and formatted with two decimals, so
                                    // 12.5 becomes 12.50. Otherwise a fixed placeholder text is
                                    // stored.
                                    if(Conn.f_bit1(Conn.qx6, 16)){
                                        cgdj[j] = rs4.getString("dj");
                                        Double dj=Double.parseDouble(cgdj[j]);
                                        DecimalFormat djx = new DecimalFormat("0.00");
                                        cgdj[j]=djx.format(dj);
                                    }
                                    else{
                                        cgdj[j]="空";
                                    }
                                    ckmc[j] = rs4.getString("ckmc");
                                    sl1[j] = rs4.getString("sl1");
                                    // sl1 is always parsed and formatted the same way, so 3 shows
                                    // as 3.00. A value that cannot be parsed as a number throws
                                    // into the catch below.
                                    Double dblsl1=Double.parseDouble(sl1[j]);
                                    DecimalFormat sl1x = new DecimalFormat("0.00");
                                    sl1[j]=sl1x.format(dblsl1);
                                    cd[j] = rs4.getString("cd");
                                    // A null pic stays null, so the map step uses the nopic
                                    // drawable instead of decoding.
                                    if(rs4.getString("pic")==null){
                                        pichex[j]=null;
                                    }
                                    else{
                                        pichex[j] = rs4.getString("pic");
                                    }
                                    j++;

                                }

                                rs4.close();
                                rs5.close();
                                stmt4.close();
                                stmt5.close();

                            } catch (Exception ex) {
                                System.out.println("发生异常的原因为82 :"+ex.getMessage());
                                Looper.prepare();
                                Toast.makeText(getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                                finish();
                                Looper.loop();
                            }

                            // Maps and pictures are built on the worker thread, so the main thread
                            // only receives finished rows.
                            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                            for (int i = 0; i < count; i++) {
                                Map<String, Object> map4 = new HashMap<String, Object>();

                                // Rows without a picture get the nopic drawable. For the others,
                                // zhuan.hexStringToByte turns the stored pic string into the bytes
                                // that BitmapFactory decodes.
                                if (pichex[i] == null) {
                                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.nopic);
                                } else {
                                    byte[] pic = zhuan.hexStringToByte(pichex[i]);
                                    bmp = BitmapFactory.decodeByteArray(pic, 0, pic.length);
                                }
                                // Keys must match the from array of the adapters created at the
                                // end of onCreate. did is bound to t75, which the item click reads
                                // back as the row id.
                                map4.put("did", id[i]);
                                map4.put("dname", name[i]);
                                map4.put("dbm", bm[i]);
                                map4.put("dpass", pass[i]);
                                map4.put("dpic", bmp);
                                map4.put("dpc", pc[i]);
                                map4.put("dgg", gg[i]);
                                map4.put("dcgdj", cgdj[i]);
                                map4.put("dckmc", ckmc[i]);
                                map4.put("dsl1", sl1[i]);
                                map4.put("dcd", cd[i]);

                                rows.add(map4);
                            }

                            Message message=new Message();
                            // Code 3 makes the handler replace slist1 rather than append to it.
                            message.what=3;
                            message.obj=rows;
                            handler.sendMessage(message);

                        }
                    });
                    // The time is recorded only when a search is queued, so the 3000 ms window
                    // counts from the last search that ran.
                    mLastClickTime = nowTime;
                }else{
                    Toast.makeText(getApplicationContext(), "不要重复点击", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The footer holds the progress bar. It is inflated before the handler and the lists use
        // it.
        moreView = getLayoutInflater().inflate(R.layout.moredata, null);
        pg = moreView.findViewById(R.id.pg);

        // Handler on the main thread. Code 1 appends the first page to slist, code 2 appends a
        // later page to slist or slist1 depending on arg1, and code 3 replaces the search results.
        handler=new Handler(){
            public void handleMessage(Message msg){

                switch (msg.what) {

                    case UPDATE_TEXT:
                        // Appending rather than replacing keeps any rows already in slist.
                        slist.addAll((List<Map<String, Object>>) msg.obj);
                        list.setAdapter(simple);

                        // Item click reads the id text from the row's t75 view, which the adapter
                        // fills from did, and starts Kcxx with that text as the id extra.
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long rowId) {

                                TextView tvid=view.findViewById(R.id.t75);
                                String id=tvid.getText().toString();
                                Intent intent=new Intent(getApplicationContext(),com.example.mytest.Kcxx.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        });


                        // The binder handles only an ImageView paired with a Bitmap, setting the
                        // image directly. Returning false for every other view leaves it to
                        // SimpleAdapter's own binding.
                        simple.setViewBinder(new SimpleAdapter.ViewBinder() {

                            @Override
                            public boolean setViewValue(View view, Object data,
                                                        String textRepresentation) {
                                boolean bol = false;
                                if (view instanceof ImageView && data instanceof Bitmap) {
                                    ImageView iv = (ImageView) view;
                                    iv.setImageBitmap((Bitmap) data);
                                    bol = true;
                                }

                                return bol;
                            }
                        });

                        break;

                    case 2:

                        (msg.arg1 == 1 ? slist1 : slist).addAll((List<Map<String, Object>>) msg.obj);
                        // Clearing loading lets the next rest on the footer start another page.
                        loading=false;
                        pg.setVisibility(View.GONE);

                        // Both adapters are notified. Only the one whose list grew shows new rows.
                        simple.notifyDataSetChanged();
                        simple1.notifyDataSetChanged();
                        break;

                    case 3:

                        // A new search replaces all earlier results.
                        slist1.clear();
                        slist1.addAll((List<Map<String, Object>>) msg.obj);
                        // With four or fewer matches, all of them fit in the first five, so list1
                        // gets no footer. Otherwise the footer is kept so scrolling can load more.
                        // Example: max1 = 3 drops the footer and max1 = 12 keeps it. With exactly
                        // five, the footer stays until onScroll sees six items and removes it.
                        if(max1<=4){
                            if(list1foot){
                                list1.removeFooterView(moreView);
                                list1foot = false;
                            }
                            list1.setAdapter(simple1);
                        }
                        else{
                            if (!list1foot) {
                                list1.addFooterView(moreView);
                                list1foot = true;
                            }
                            // The adapter is set again after the footer is added. Older Android
                            // versions require footers to be added before setAdapter.
                            list1.setAdapter(simple1);
                        }
                        // The toast reports max1, the total number of matches, not just the five
                        // shown.
                        Toast.makeText(getApplicationContext(), "总共有"+max1+"条记录", Toast.LENGTH_LONG).show();

                        // Same click handling as the all-rows list: the id shown in t75 is passed
                        // to Kcxx.
                        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long rowId) {


                                TextView tvid=view.findViewById(R.id.t75);
                                String id=tvid.getText().toString();
                                Intent intent=new Intent(getApplicationContext(),com.example.mytest.Kcxx.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        });

                        simple1.setViewBinder(new SimpleAdapter.ViewBinder() {

                            @Override
                            public boolean setViewValue(View view, Object data,
                                                        String textRepresentation) {
                                boolean bol = false;
                                if (view instanceof ImageView && data instanceof Bitmap) {
                                    ImageView iv = (ImageView) view;
                                    iv.setImageBitmap((Bitmap) data);
                                    bol = true;
                                }

                                return bol;
                            }
                        });
                        break;

                }
            }
        };

        // The all-rows list keeps this footer until onScroll sees all max rows loaded.
        list.addFooterView(moreView);
        list.setAdapter(simple);
        // This activity listens to scrolling on both lists.
        list.setOnScrollListener(this);

        // list1 starts with the footer and the flag records it, so a later search or reset neither
        // adds it twice nor removes a footer that is absent.
        if (!list1foot) {
            list1.addFooterView(moreView);
            list1foot = true;
        }

        list1.setOnScrollListener(this);

        // Queues the first-page load: the first ten rows by id, plus a full count that sets max.
        // The rows are posted with code 1.
        worker.execute(new Runnable() {
            @Override
            public void run() {
                new MyDataSource();

                try{
                    stmt = Login.conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                    stmt1 = Login.conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

                    // Same five-table join without a search filter, limited to the first ten rows
                    // by id.
                    String sql="SELECT top 10 spzl.gg as gg,spzl.cd as cd,kc.pc as pc,kc.bm as bm,spzl.mc as mc,spzl.dw1 as dw1," +
                            "kc.dj as dj,ckzl.mc as ckmc,kc.sl1 as sl1,spzl.pic as pic,kc.id as id  " +
                            "From kc,spzl,spfl,dwzl,ckzl WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm and kc.dw = dwzl.bm and kc.ck = ckzl.bm) " +
                            "order by id asc";


                    // Full query read only for its row count, which becomes count1 and then max.
                    String sql1="SELECT  spzl.gg as gg,spzl.cd as cd,kc.pc as pc,kc.bm as bm,spzl.mc as mc,spzl.dw1 as dw1," +
                            "kc.dj as dj,ckzl.mc as ckmc,kc.sl1 as sl1,spzl.pic as pic,kc.id as id  " +
                            "From kc,spzl,spfl,dwzl,ckzl WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm and kc.dw = dwzl.bm and kc.ck = ckzl.bm) " +
                            "order by id asc";


                    System.out.println("sql="+sql);
                    System.out.println("sql1="+sql1);

                    rs1=stmt1.executeQuery(sql1);
                    rs=stmt.executeQuery(sql);


                }
                catch(Exception ex){
                    System.out.println("发生异常的原因为981 :"+ex.getMessage());
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                    finish();
                    Looper.loop();
                }

                try {

                    rs.last();
                    // count is at most 10 here, because of the top 10 query.
                    count = rs.getRow();
                    System.out.println("look中的count=" + count);
                    rs1.last();
                    count1 = rs1.getRow();
                    System.out.println("look中的count1=" + count1);
                    pass = new String[count];
                    pichex = new String[count];
                    id = new String[count];
                    name = new String[count];
                    bm = new String[count];
                    pc = new String[count];
                    gg = new String[count];
                    cgdj = new String[count];
                    ckmc = new String[count];
                    sl1 = new String[count];
                    cd = new String[count];
                    System.out.println("33333");

                    // max now holds the real total, which replaces the 100000 start value for
                    // paging and for end detection.
                    max=count1;
                    rs.beforeFirst();
                    System.out.println("4444444");
                    // j fills from 0 and ends at count, which is at most 10.
                    while (rs.next()) {

                        System.out.println("cccccccccccccc");

                        id[j] = rs.getString("id");
                        System.out.println("dddddddddddddd");
                        name[j] = rs.getString("mc");
                        bm[j] = rs.getString("bm");
                        System.out.println("eeeeeeeeeeeeeeeeeeeeee");
                        pc[j] = rs.getString("pc");

                        System.out.println("ffffffffffffffffffffff");
                        gg[j] = rs.getString("gg");
                        System.out.println("55555555");

                        // Same dj rule as in the search: dj is formatted to two decimals only when
                        // Conn.f_bit1(Conn.qx6, 16) is true.
                        if(Conn.f_bit1(Conn.qx6, 16)){

                            cgdj[j] = rs.getString("dj");
                            Double dj=Double.parseDouble(cgdj[j]);
                            DecimalFormat djx = new DecimalFormat("0.00");
                            cgdj[j]=djx.format(dj);
                        }
                        else{
                            cgdj[j]="空";
                        }
                        ckmc[j] = rs.getString("ckmc");

                        sl1[j] = rs.getString("sl1");
                        Double dblsl1=Double.parseDouble(sl1[j]);
                        DecimalFormat sl1x = new DecimalFormat("0.00");
                        sl1[j]=sl1x.format(dblsl1);
                        System.out.println("666666666666");
                        cd[j] = rs.getString("cd");
                        System.out.println("sxrq=" + cd[j]);

                        System.out.println("888888888");

                        if(rs.getString("pic")==null){
                            pichex[j]=null;
                        }
                        else{
                            pichex[j] = rs.getString("pic");
                        }

                        j++;
                        System.out.println("i=" + i + " j=" + j + "   333");

                    }
                    System.out.println("9999999999");
                    rs.close();
                    rs1.close();
                    stmt.close();
                    System.out.println("aaaaaaaaaaaa");
                    stmt1.close();


                } catch (Exception ex) {
                    System.out.println("发生异常的原因为982 :"+ex.getMessage());
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                    finish();
                    Looper.loop();
                }


                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                // Stops at ten or at count, whichever is smaller, matching the top 10 query. With
                // six rows it builds six maps.
                for(int i=0; i<10 && i<count; i++){
                    map = new HashMap<String, Object>();

                    if (pichex[i] == null) {
                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.nopic);
                    } else {
                        byte[] pic = zhuan.hexStringToByte(pichex[i]);
                        bmp = BitmapFactory.decodeByteArray(pic, 0, pic.length);
                    }
                    map.put("did", id[i]);
                    map.put("dname", name[i]);
                    map.put("dbm", bm[i]);
                    map.put("dpass", pass[i]);
                    map.put("dpic", bmp);
                    map.put("dpc", pc[i]);
                    map.put("dgg", gg[i]);
                    map.put("dcgdj", cgdj[i]);
                    map.put("dckmc", ckmc[i]);
                    map.put("dsl1", sl1[i]);
                    map.put("dcd", cd[i]);

                    rows.add(map);

                }

                Message message=new Message();
                // Code 1 makes the handler append these rows to slist and attach simple to list.
                message.what=UPDATE_TEXT;
                message.obj=rows;
                handler.sendMessage(message);
            }
        });

        simple = new MyAdapter1(
                getApplicationContext(),
                slist,
                R.layout.yonghuadapterck,
                new String[]{"dname", "dpc", "dgg", "dpic", "dcgdj", "dckmc", "dsl1","dcd","did","dbm"},
                new int[]{R.id.t21,R.id.t22, R.id.t23,
                        R.id.t24, R.id.t29,  R.id.t211, R.id.t213, R.id.t215, R.id.t75,R.id.t74});

        simple1=new MyAdapter1(
                getApplicationContext(),
                slist1,
                R.layout.yonghuadapterck,
                new String[]{"dname", "dpc", "dgg", "dpic", "dcgdj", "dckmc", "dsl1","dcd","did","dbm"},
                new int[]{R.id.t21,R.id.t22, R.id.t23,
                        R.id.t24, R.id.t29,  R.id.t211, R.id.t213, R.id.t215, R.id.t75,R.id.t74});

    }

    /**
     * Loads the next page of the all-rows list. While five more rows stay below max, it fetches
     * five; otherwise it fetches exactly the remainingCount rows left. Example with max 23: at 15
     * shown, 20 < 23, so it fetches five; at 20 shown, 25 is not below 23, so it fetches the last
     * 3.
     */
    private void loadMoreDate() {

        // Cleared only when the handler receives code 2.
        loading=true;
        // The adapter's count covers only the rows in slist, not the footer.
        countb = simple.getCount();
        nextPageEnd = countb+5;
        remainingCount=max-countb;

        n=0;

        // Strictly below: when five more would exactly reach max, the else branch runs with a
        // remainingCount that is then 5.
        if (countb+5 < max) {

            worker.execute(new Runnable() {
                @Override
                public void run() {

                    new MyDataSource();

                    try{
                        stmt3 = Login.conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

                        // Skips the first countb ids with a not-in subquery over the same join and
                        // order, then takes five. With countb 10 it returns the 11th to 15th rows
                        // by id.
                        String sql3="SELECT top 5 spzl.gg as gg,spzl.cd as cd,kc.pc as pc,kc.bm as bm,spzl.mc as mc,spzl.dw1 as dw1," +
                                "kc.dj as dj,ckzl.mc as ckmc,kc.sl1 as sl1,spzl.pic as pic,kc.id as id " +
                                " From kc,spzl,spfl,dwzl,ckzl WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm " +
                                "and kc.dw = dwzl.bm and kc.ck = ckzl.bm) and id not in(select top "+countb+" kc.id " +
                                "From kc,spzl,spfl,dwzl,ckzl WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm and kc.dw = dwzl.bm and kc.ck = ckzl.bm " +
                                ")order by id asc) " +
                                " order by id asc";

                        System.out.println("sql3="+sql3);
                        rs3=stmt3.executeQuery(sql3);
                    }
                    catch(Exception ex){

                        System.out.println("发生异常的原因为83 :"+ex.getMessage());
                        Looper.prepare();
                        Toast.makeText(getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                        finish();
                        Looper.loop();
                    }

                    try {

                        rs3.last();
                        // count is only logged here; the map loop uses n instead.
                        count = rs3.getRow();
                        System.out.println("count="+count);
                        // Arrays of five hold the at most five rows returned by top 5.
                        pass = new String[5];
                        pichex = new String[5];
                        id = new String[5];
                        name = new String[5];
                        bm = new String[5];
                        pc = new String[5];
                        gg = new String[5];
                        cgdj = new String[5];
                        ckmc = new String[5];
                        sl1 = new String[5];
                        cd = new String[5];
                        rs3.beforeFirst();

                        while(rs3.next()) {

                            System.out.println("n1="+n);

                            id[n] = rs3.getString("id");
                            System.out.println("4");
                            name[n] = rs3.getString("mc");
                            bm[n] = rs3.getString("bm");
                            System.out.println("5");
                            pc[n] = rs3.getString("pc");
                            System.out.println("6");
                            gg[n] = rs3.getString("gg");
                            System.out.println("7");
                            if(Conn.f_bit1(Conn.qx6, 16)){
                                cgdj[n] = rs3.getString("dj");
                                Double dj=Double.parseDouble(cgdj[n]);
                                DecimalFormat djx = new DecimalFormat("0.00");
                                cgdj[n]=djx.format(dj);
                            }
                            else{
                                cgdj[n]="空";
                            }
                            System.out.println("8");
                            ckmc[n] = rs3.getString("ckmc");
                            System.out.println("9");
                            sl1[n] = rs3.getString("sl1");
                            Double dblsl1=Double.parseDouble(sl1[n]);
                            DecimalFormat sl1x = new DecimalFormat("0.00");
                            sl1[n]=sl1x.format(dblsl1);
                            System.out.println("10");
                            cd[n] = rs3.getString("cd");
                            System.out.println("11");
                            if(rs3.getString("pic")==null){
                                System.out.println("7777777777");
                                pichex[n]=null;
                            }
                            else{
                                pichex[n] = rs3.getString("pic");
                            }

                            n++;
                            System.out.println("n3="+n);
                        }

                        rs3.close();
                        stmt3.close();


                    } catch (Exception ex) {
                        System.out.println("发生异常的原因为84 :"+ex.getMessage());
                        Looper.prepare();
                        Toast.makeText(getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                        finish();
                        Looper.loop();
                    }

                    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                    // n is the number of rows read, so a short page of fewer than five builds only
                    // those rows.
                    for (int i = 0; i < n; i++) {
                        System.out.println("n2="+n);
                        if (pichex[i] == null) {
                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.nopic);
                        } else {
                            byte[] pic = zhuan.hexStringToByte(pichex[i]);
                            bmp = BitmapFactory.decodeByteArray(pic, 0, pic.length);
                        }
                        Map<String, Object> map3 = new HashMap<String, Object>();
                        map3.put("did", id[i]);
                        map3.put("dname", name[i]);
                        map3.put("dbm", bm[i]);
                        map3.put("dpass", pass[i]);
                        map3.put("dpic", bmp);
                        map3.put("dpc", pc[i]);
                        map3.put("dgg", gg[i]);
                        map3.put("dcgdj", cgdj[i]);
                        map3.put("dckmc", ckmc[i]);
                        map3.put("dsl1", sl1[i]);
                        map3.put("dcd", cd[i]);

                        rows.add(map3);

                    }

                    Message message=new Message();
                    // Code 2 with arg1 left at 0 sends these rows to slist.
                    message.what=2;
                    message.obj=rows;
                    handler.sendMessage(message);


                }
            });

        }
        else{

            // Final page of the all-rows list: it takes exactly remainingCount rows after the
            // first countb.
            worker.execute(new Runnable() {
                @Override
                public void run() {

                    new MyDataSource();

                    try{
                        stmt2 = Login.conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

                        // Same skip as the five-row query, but with top remainingCount. With max
                        // 23 and countb 20, it asks for the last 3.
                        String sql2="SELECT top "+remainingCount+" spzl.gg as gg,spzl.cd as cd,kc.pc as pc,kc.bm as bm,spzl.mc as mc,spzl.dw1 as dw1," +
                                "kc.dj as dj,ckzl.mc as ckmc,kc.sl1 as sl1,spzl.pic as pic,kc.id as id " +
                                " From kc,spzl,spfl,dwzl,ckzl WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm " +
                                "and kc.dw = dwzl.bm and kc.ck = ckzl.bm) and id not in(select top "+countb+" kc.id " +
                                "From kc,spzl,spfl,dwzl,ckzl WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm and kc.dw = dwzl.bm and kc.ck = ckzl.bm " +
                                ")order by id asc) " +
                                " order by id asc";

                        System.out.println("sql2="+sql2);

                        rs2=stmt2.executeQuery(sql2);
                    }
                    catch(Exception ex){
                        System.out.println("发生异常的原因为5:"+ex.getMessage());
                        Looper.prepare();
                        Toast.makeText(getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                        finish();
                        Looper.loop();
                    }

                    try {

                        rs2.last();
                        // Arrays are sized to remainingCount, the number of rows this page
                        // requests.
                        pass = new String[remainingCount];
                        pichex = new String[remainingCount];
                        id = new String[remainingCount];
                        name = new String[remainingCount];
                        bm = new String[remainingCount];
                        pc = new String[remainingCount];
                        gg = new String[remainingCount];
                        cgdj = new String[remainingCount];
                        ckmc = new String[remainingCount];
                        sl1 = new String[remainingCount];
                        cd = new String[remainingCount];
                        rs2.beforeFirst();

                        while(rs2.next()) {

                            id[n] = rs2.getString("id");
                            name[n] = rs2.getString("mc");
                            bm[n] = rs2.getString("bm");
                            pc[n] = rs2.getString("pc");
                            gg[n] = rs2.getString("gg");
                            if(Conn.f_bit1(Conn.qx6, 16)){
                                cgdj[n] = rs2.getString("dj");
                                Double dj=Double.parseDouble(cgdj[n]);
                                DecimalFormat djx = new DecimalFormat("0.00");
                                cgdj[n]=djx.format(dj);
                            }
                            else{
                                cgdj[n]="空";
                            }
                            ckmc[n] = rs2.getString("ckmc");
                            sl1[n] = rs2.getString("sl1");
                            Double dblsl1=Double.parseDouble(sl1[n]);
                            DecimalFormat sl1x = new DecimalFormat("0.00");
                            sl1[n]=sl1x.format(dblsl1);
                            cd[n] = rs2.getString("cd");

                            if(rs2.getString("pic")==null){

                                pichex[n]=null;
                            }
                            else{
                                pichex[n] = rs2.getString("pic");
                            }
                            n++;
                        }

                        rs2.close();
                        stmt2.close();

                    } catch (Exception ex) {
                        System.out.println("发生异常的原因为6 :"+ex.getMessage());
                        Looper.prepare();
                        Toast.makeText(getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                        finish();
                        Looper.loop();
                    }



                    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                    // Builds remainingCount maps, which is the size the arrays were given.
                    for (int i = 0; i < remainingCount; i++) {
                        Map<String, Object> map2 = new HashMap<String, Object>();

                        if (pichex[i] == null) {
                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.nopic);
                        } else {
                            byte[] pic = zhuan.hexStringToByte(pichex[i]);
                            bmp = BitmapFactory.decodeByteArray(pic, 0, pic.length);
                        }
                        map2.put("did", id[i]);
                        map2.put("dname", name[i]);
                        map2.put("dbm", bm[i]);
                        map2.put("dpass", pass[i]);
                        map2.put("dpic", bmp);
                        map2.put("dpc", pc[i]);
                        map2.put("dgg", gg[i]);
                        map2.put("dcgdj", cgdj[i]);
                        map2.put("dckmc", ckmc[i]);
                        map2.put("dsl1", sl1[i]);
                        map2.put("dcd", cd[i]);

                        rows.add(map2);

                    }

                    Message message=new Message();
                    message.what=2;
                    message.obj=rows;
                    handler.sendMessage(message);


                }
            });

        }

    }


    /**
     * Pages the search list in the same way as loadMoreDate. It counts against max1, applies the
     * btdata filter both to the outer query and to the skip subquery, and posts with arg1 = 1 so
     * the handler appends to slist1.
     */
    private void loadMoreDate1() {

        loading=true;
        // Rows already in slist1, not counting the footer.
        countb = simple1.getCount();
        nextPageEnd = countb+5;
        remainingCount=max1-countb;

        n=0;
        System.out.println("countb="+countb);
        System.out.println("max1="+max1);

        // Example with max1 = 12: after the first five, 10 < 12, so five more are fetched. At 10
        // shown, 15 is not below 12, so the last 2 are fetched.
        if (countb+5 < max1) {

            worker.execute(new Runnable() {
                @Override
                public void run() {

                    new MyDataSource();

                    try{
                        stmt6 = Login.conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
                        System.out.println("btdata="+btdata);
                        // The subquery repeats the search filter so the skipped countb ids are
                        // exactly the matches already shown, not the first rows of the whole
                        // table.
                        String sql6="SELECT top 5 spzl.gg as gg,spzl.cd as cd,kc.pc as pc,kc.bm as bm,spzl.mc as mc," +
                                "spzl.dw1 as dw1,kc.dj as dj,ckzl.mc as ckmc,kc.sl1 as sl1,spzl.pic as pic,kc.id as id  " +
                                "From kc,spzl,spfl,dwzl,ckzl WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm and kc.dw = dwzl.bm and kc.ck = ckzl.bm) " +
                                "and (spzl.bm like '%"+btdata+"%' or spzl.mc like '%"+btdata+"%' " +
                                "or spzl.mc1 like '%"+btdata+"%' or spzl.gg like '%"+btdata+"%' " +
                                "or spzl.cd like '%"+btdata+"%'  or spzl.bz like '%"+btdata+"%') " +
                                "and id not in(select top "+countb+" kc.id From kc,spzl,spfl,dwzl,ckzl " +
                                "WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm and kc.dw = dwzl.bm and kc.ck = ckzl.bm) " +
                                "and (spzl.bm like '%"+btdata+"%' or spzl.mc like '%"+btdata+"%' or spzl.mc1 like '%"+btdata+"%' " +
                                "or spzl.gg like '%"+btdata+"%' or spzl.cd like '%"+btdata+"%'  or spzl.bz like '%"+btdata+"%')" +
                                " order by id asc ) " +
                                "order by id asc";

                        System.out.println("sql6="+sql6);
                        rs6=stmt6.executeQuery(sql6);
                    }
                    catch(Exception ex){

                        System.out.println("发生异常的原因为63 :"+ex.getMessage());
                        Looper.prepare();
                        Toast.makeText(getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                        finish();
                        Looper.loop();
                    }

                    try {

                        rs6.last();
                        count = rs6.getRow();
                        // Five slots match the top 5 limit of this query.
                        pass = new String[5];
                        pichex = new String[5];
                        id = new String[5];
                        name = new String[5];
                        bm = new String[5];
                        pc = new String[5];
                        gg = new String[5];
                        cgdj = new String[5];
                        ckmc = new String[5];
                        sl1 = new String[5];
                        cd = new String[5];
                        rs6.beforeFirst();

                        while(rs6.next()) {

                            id[n] = rs6.getString("id");
                            name[n] = rs6.getString("mc");
                            bm[n] = rs6.getString("bm");
                            pc[n] = rs6.getString("pc");
                            gg[n] = rs6.getString("gg");
                            if(Conn.f_bit1(Conn.qx6, 16)){
                                cgdj[n] = rs6.getString("dj");
                                Double dj=Double.parseDouble(cgdj[n]);
                                DecimalFormat djx = new DecimalFormat("0.00");
                                cgdj[n]=djx.format(dj);
                            }
                            else{
                                cgdj[n]="空";
                            }
                            ckmc[n] = rs6.getString("ckmc");
                            sl1[n] = rs6.getString("sl1");
                            Double dblsl1=Double.parseDouble(sl1[n]);
                            DecimalFormat sl1x = new DecimalFormat("0.00");
                            sl1[n]=sl1x.format(dblsl1);
                            cd[n] = rs6.getString("cd");
                            if(rs6.getString("pic")==null){
                                pichex[n]=null;
                            }
                            else{
                                pichex[n] = rs6.getString("pic");
                            }

                            n++;
                        }

                        rs6.close();
                        stmt6.close();


                    } catch (Exception ex) {
                        System.out.println("发生异常的原因为64 :"+ex.getMessage());
                        Looper.prepare();
                        Toast.makeText(getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                        finish();
                        Looper.loop();
                    }

                    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                    // n rows were read, so only those become maps.
                    for (int i = 0; i < n; i++) {

                        if (pichex[i] == null) {
                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.nopic);
                        } else {
                            byte[] pic = zhuan.hexStringToByte(pichex[i]);
                            bmp = BitmapFactory.decodeByteArray(pic, 0, pic.length);
                        }
                        Map<String, Object> map6 = new HashMap<String, Object>();
                        map6.put("did", id[i]);
                        map6.put("dname", name[i]);
                        map6.put("dbm", bm[i]);
                        map6.put("dpass", pass[i]);
                        map6.put("dpic", bmp);
                        map6.put("dpc", pc[i]);
                        map6.put("dgg", gg[i]);
                        map6.put("dcgdj", cgdj[i]);
                        map6.put("dckmc", ckmc[i]);
                        map6.put("dsl1", sl1[i]);
                        map6.put("dcd", cd[i]);

                        rows.add(map6);

                    }

                    Message message=new Message();
                    message.what=2;
                    message.obj=rows;
                    // arg1 = 1 routes these rows to slist1 in the handler.
                    message.arg1=1;
                    handler.sendMessage(message);


                }
            });

        }
        else{

            worker.execute(new Runnable() {
                @Override
                public void run() {

                    new MyDataSource();

                    try{
                        stmt7 = Login.conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);

                        // Takes the remaining remainingCount matches after the first countb. With
                        // max1 12 and countb 10, this is top 2.
                        String sql7="SELECT top "+remainingCount+" spzl.gg as gg,spzl.cd as cd,kc.pc as pc,kc.bm as bm," +
                                "spzl.mc as mc,spzl.dw1 as dw1,kc.dj as dj,ckzl.mc as ckmc,kc.sl1 as sl1,spzl.pic as pic,kc.id as id  " +
                                "From kc,spzl,spfl,dwzl,ckzl WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm and kc.dw = dwzl.bm and kc.ck = ckzl.bm) " +
                                "and (spzl.bm like '%"+btdata+"%' or spzl.mc like '%"+btdata+"%' or spzl.mc1 like '%"+btdata+"%' " +
                                "or spzl.gg like '%"+btdata+"%' or spzl.cd like '%"+btdata+"%'  or spzl.bz like '%"+btdata+"%') " +
                                "and id not in(select top "+countb+" kc.id From kc,spzl,spfl,dwzl,ckzl " +
                                "WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm and kc.dw = dwzl.bm and kc.ck = ckzl.bm) " +
                                "and (spzl.bm like '%"+btdata+"%' or spzl.mc like '%"+btdata+"%' or spzl.mc1 like '%"+btdata+"%' " +
                                "or spzl.gg like '%"+btdata+"%' or spzl.cd like '%"+btdata+"%'  or spzl.bz like '%"+btdata+"%')" +
                                " order by id asc ) " +
                                "order by id asc";

                        System.out.println("sql7="+sql7);
                        rs7=stmt7.executeQuery(sql7);
                    }
                    catch(Exception ex){
                        System.out.println("发生异常的原因为5:"+ex.getMessage());
                        Looper.prepare();
                        Toast.makeText(getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                        finish();
                        Looper.loop();
                    }

                    try {

                        rs7.last();
                        count = rs7.getRow();
                        pass = new String[remainingCount];
                        pichex = new String[remainingCount];
                        id = new String[remainingCount];
                        name = new String[remainingCount];
                        bm = new String[remainingCount];
                        pc = new String[remainingCount];
                        gg = new String[remainingCount];
                        cgdj = new String[remainingCount];
                        ckmc = new String[remainingCount];
                        sl1 = new String[remainingCount];
                        cd = new String[remainingCount];
                        rs7.beforeFirst();
                        // n is zeroed again just before filling.
                        n=0;
                        while(rs7.next()) {

                            id[n] = rs7.getString("id");
                            name[n] = rs7.getString("mc");
                            bm[n] = rs7.getString("bm");
                            pc[n] = rs7.getString("pc");
                            gg[n] = rs7.getString("gg");
                            if(Conn.f_bit1(Conn.qx6, 16)){
                                cgdj[n] = rs7.getString("dj");
                                Double dj=Double.parseDouble(cgdj[n]);
                                DecimalFormat djx = new DecimalFormat("0.00");
                                cgdj[n]=djx.format(dj);
                            }
                            else{
                                cgdj[n]="空";
                            }
                            ckmc[n] = rs7.getString("ckmc");
                            sl1[n] = rs7.getString("sl1");
                            Double dblsl1=Double.parseDouble(sl1[n]);
                            DecimalFormat sl1x = new DecimalFormat("0.00");
                            sl1[n]=sl1x.format(dblsl1);
                            cd[n] = rs7.getString("cd");

                            if(rs7.getString("pic")==null){

                                pichex[n]=null;
                            }
                            else{
                                pichex[n] = rs7.getString("pic");
                            }
                            n++;
                        }

                        rs7.close();
                        stmt7.close();


                    } catch (Exception ex) {
                        System.out.println("发生异常的原因为6 :"+ex.getMessage());
                        Looper.prepare();
                        Toast.makeText(getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                        finish();
                        Looper.loop();
                    }

                    List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                    // Builds remainingCount maps, one for each array slot.
                    for (int i = 0; i < remainingCount; i++) {
                        Map<String, Object> map7 = new HashMap<String, Object>();

                        if (pichex[i] == null) {
                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.nopic);
                        } else {
                            byte[] pic = zhuan.hexStringToByte(pichex[i]);
                            bmp = BitmapFactory.decodeByteArray(pic, 0, pic.length);
                        }
                        map7.put("did", id[i]);
                        map7.put("dname", name[i]);
                        map7.put("dbm", bm[i]);
                        map7.put("dpass", pass[i]);
                        map7.put("dpic", bmp);
                        map7.put("dpc", pc[i]);
                        map7.put("dgg", gg[i]);
                        map7.put("dcgdj", cgdj[i]);
                        map7.put("dckmc", ckmc[i]);
                        map7.put("dsl1", sl1[i]);
                        map7.put("dcd", cd[i]);

                        rows.add(map7);

                    }

                    Message message=new Message();
                    message.what=2;
                    message.obj=rows;
                    // arg1 = 1 again routes the final search page to slist1.
                    message.arg1=1;
                    handler.sendMessage(message);


                }
            });

        }

    }

    /**
     * Records the last visible position for onScrollStateChanged and detects a fully loaded list.
     * With the footer counted, totalItemCount equals the row total plus one once every row is in
     * the list.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // firstVisibleItem + visibleItemCount - 1 is the position of the last item on screen,
        // footer positions included.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

        switch(view.getId()) {
            case R.id.shangplist2:
                // Example: max 23 gives 24 items with the footer, so the footer is removed and the
                // end toast appears. Once the footer is gone the count drops to 23, so the check
                // does not fire again on later scrolls.
                if (totalItemCount == max + 1) {

                    list.removeFooterView(moreView);
                    Toast.makeText(getApplicationContext(), "没有更多的数据了！", Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.shangplist21:
                if (totalItemCount == max1 + 1) {

                    // For list1 the flag is cleared as well, so the next search with more than
                    // four matches adds the footer back.
                    if(list1foot){
                        list1.removeFooterView(moreView);
                        list1foot = false;
                    }
                    Toast.makeText(getApplicationContext(), "已经到底了！", Toast.LENGTH_LONG).show();
                }

                break;


        }

    }

    /**
     * Starts the next page when a list comes to rest with its footer as the last visible item and
     * no load is running.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch(view.getId()) {
            case R.id.shangplist2:
                // The footer sits at position getCount(), right after the last row, so
                // lastVisibleIndex equal to getCount means the footer is in view. Example: with 10
                // rows the footer is at 10, and showing items 4 to 10 gives 4 + 7 - 1 = 10.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleIndex == simple.getCount() && !loading) {

                    loadMoreDate();
                }

                break;
            case R.id.shangplist21:

                System.out.println("此时是listview1在滚动");

                // Same test for the search list, compared with simple1's row count before
                // loadMoreDate1 is called.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleIndex == simple1.getCount() && !loading) {


                    loadMoreDate1();
                }

                break;
        }

    }

}
