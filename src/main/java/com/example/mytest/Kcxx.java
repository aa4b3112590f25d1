/*
 * Shows the stock records for one item id passed in the launching Intent under "id". A worker
 * thread runs a joined query over Login.conn and copies each row into parallel arrays, one array
 * per column. Price columns are shown only when Conn.f_bit1 approves them. The arrays are then
 * turned into maps and posted to the main-thread handler, which adds them to slist and rebinds the
 * adapter. A failure at any step is printed and leaves the list empty or partly filled.
 */
package com.example.mytest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.icu.text.DecimalFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Kcxx extends Activity {
    /**
     * Value of Message.what that the worker uses for its rows message; the handler acts only on
     * this code.
     */
    public static final int UPDATE_TEXT = 1;
    private ListView list;
    Bitmap bmp;
    ResultSet rs = null;// 执行ssql 语句用
    private Statement stmt;// 数据库操作
    /**
     * Shared write index into every column array, advanced once per result row; it is an instance
     * field that is never reset, so it starts at 0 only because run executes once per activity
     * instance.
     */
    int i = 0;//数组索引用
    /**
     * Parallel column arrays: entry i of each array belongs to the same result row, so all of them
     * must be sized and filled together.
     */
    String[] dj1, mc, pc, scrq, bz, gg, bm, ckmc, cd, dw1, xsj1, xsj2, xsj3;
    String[] sl1;
    Date[] scrq1;
    String[] sxrq;
    String[] lsj, lsjz, lsjd;
    Date[] sxrq1;
    SimpleAdapter simple;//用于列表的
    /**
     * The adapter wraps this same list. The handler adds the worker's rows to it on the main thread
     * and rebinds, so the list shows the new rows.
     */
    List<Map<String, Object>> slist = new ArrayList<Map<String, Object>>();

    //设置线程交流数据
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the activity, so
        // handleMessage runs on the main thread where views may be touched.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXT:
                    // 在这里可以进行UI操作，绑定列表
                    slist.addAll((List<Map<String, Object>>) msg.obj);
                    // onCreate also runs on the main thread, so this message cannot be handled
                    // until onCreate has returned; by then simple and list are both assigned.
                    list.setAdapter(simple);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kcxx);  // 导入布局
        String kcid;
        Intent intent_kcxx = getIntent();
        // May be null if the extra is missing; it is still bound below, as "null " with the
        // appended space.
        kcid = intent_kcxx.getStringExtra("id");
        System.out.println("kcid=" + kcid);
        list = findViewById(R.id.kcxxlist);
        //网络通讯只能在单独的线程中进行
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String sql = "SELECT  spzl.bm as bm,spzl.mc as mc,spzl.gg as gg,spzl.cd as cd,ckzl.mc as ckmc,kc.dj1 as dj1,kc.pc as pc,kc.sl1 as sl1,spzl.dw1 as dw1,kc.scrq as scrq,kc.sxrq as sxrq,kc.id as id,spzl.lsj as lsj,spzl.lsjz as lsjz,spzl.lsjd as lsjd,spzl.xsj1 as xsj1,spzl.xsj2 as xsj2,spzl.xsj3 as xsj3,spzl.bz as bz  From kc,spzl,spfl,dwzl,ckzl WHERE (kc.bm = spzl.bm and spzl.flbm = spfl.bm and kc.dw = dwzl.bm and kc.ck = ckzl.bm) and  id =?  ";
                    // A scrollable result set is required because the count step calls last() and
                    // beforeFirst(); a forward-only set would reject those calls.
                    PreparedStatement ps = Login.conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    // The id is bound with a space appended, so an id "42" is sent as "42 ".
                    ps.setString(1, kcid + " ");
                    stmt = ps;
                    System.out.println("123sql=" + sql);
                    rs = ps.executeQuery();// 初始化rs
                } catch (Exception e) {
                    // When preparing or running the query fails, rs stays null and the rs.last()
                    // below throws. That lands in the 991 catch with every array still null.
                    System.out.println("发生异常的原因为990 :" + e.getMessage());
                }
                try {
                    // Counts the rows by jumping to the last one: with 3 rows getRow() returns 3.
                    // With no rows there is no current row, so getRow() gives 0 and every array
                    // gets length 0.
                    rs.last();
                    int count = rs.getRow();
                    bm = new String[count];
                    mc = new String[count];//此处定义的是个数
                    gg = new String[count];
                    cd = new String[count];
                    ckmc = new String[count];
                    dj1 = new String[count];
                    pc = new String[count];
                    sl1 = new String[count];
                    dw1 = new String[count];
                    scrq = new String[count];
                    sxrq = new String[count];
                    scrq1 = new Date[count];// 将日期的格式弄成String然后就给到相应的值  并带入格式化
                    sxrq1 = new Date[count];
                    lsj = new String[count];
                    lsjz = new String[count];
                    lsjd = new String[count];
                    xsj1 = new String[count];
                    xsj2 = new String[count];
                    xsj3 = new String[count];
                    bz = new String[count];

                    // Required because last() left the cursor on the final row; without the rewind
                    // next() would return false and no row would be read.
                    rs.beforeFirst();    //将光标移动到第一行之前
                    while (rs.next()) {
                        bm[i] = rs.getString("bm");
                        mc[i] = rs.getString("mc");
                        gg[i] = rs.getString("gg");
                        cd[i] = rs.getString("cd");
                        ckmc[i] = rs.getString("ckmc");
                        // Conn.f_bit1 on Conn.qx6 with index 16 decides whether this column is
                        // read and formatted or replaced by the placeholder; indexes 21 to 26 do
                        // the same for the price columns below.
                        if (Conn.f_bit1(Conn.qx6, 16)) {
                            dj1[i] = rs.getString("dj1");
                            Double dbldj1 = Double.parseDouble(dj1[i]);
                            DecimalFormat fdj1 = new DecimalFormat("0.000");//格式化double型转成字符串
                            dj1[i] = fdj1.format(dbldj1);
                        } else {
                            // Placeholder shown in place of a value that is not read.
                            dj1[i] = "空";
                        }
                        pc[i] = rs.getString("pc");
                        sl1[i] = rs.getString("sl1");
                        // A null or non-numeric quantity throws here, and the catch below leaves
                        // this and all later slots null.
                        Double dblsl1 = Double.parseDouble(sl1[i]);
                        // Pattern "0.000" always gives three decimals: "12.5" becomes "12.500" and
                        // "3.14159" becomes "3.142".
                        DecimalFormat fsl1 = new DecimalFormat("0.000");//格式化double型转成字符串，点后几位
                        sl1[i] = fsl1.format(dblsl1);
                        dw1[i] = rs.getString("dw1");
                        scrq1[i] = rs.getDate("scrq");
                        // %tF renders the date as year-month-day, for example 2020-01-31; a null
                        // date becomes the text "null".
                        scrq[i] = String.format("%tF", scrq1[i]);
                        sxrq1[i] = rs.getDate("sxrq");
                        sxrq[i] = String.format("%tF", sxrq1[i]);

                        if (Conn.f_bit1(Conn.qx6, 21)) {
                            lsj[i] = rs.getString("lsj");
                            Double fdblsj = Double.parseDouble(lsj[i]);
                            DecimalFormat flsj = new DecimalFormat("0.000");
                            lsj[i] = flsj.format(fdblsj);
                        } else {
                            lsj[i] = "空";
                        }
                        if (Conn.f_bit1(Conn.qx6, 22)) {
                            lsjz[i] = rs.getString("lsjz");
                            Double fdblsjz = Double.parseDouble(lsjz[i]);
                            DecimalFormat flsjz = new DecimalFormat("0.000");//格式化double型转成字符串，点后几位
                            lsjz[i] = flsjz.format(fdblsjz);
                        } else {
                            lsjz[i] = "空";
                        }
                        if (Conn.f_bit1(Conn.qx6, 23)) {
                            lsjd[i] = rs.getString("lsjd");
                            Double fdblsjd = Double.parseDouble(lsjd[i]);
                            DecimalFormat flsjd = new DecimalFormat("0.000");//格式化double型转成字符串，点后几位
                            lsjd[i] = flsjd.format(fdblsjd);
                        } else {
                            lsjd[i] = "空";
                        }
                        if (Conn.f_bit1(Conn.qx6, 24)) {
                            xsj1[i] = rs.getString("xsj1");
                            Double fdblxsj1 = Double.parseDouble(xsj1[i]);
                            DecimalFormat fxsj1 = new DecimalFormat("0.000");//格式化double型转成字符串，点后几位
                            xsj1[i] = fxsj1.format(fdblxsj1);
                        } else {
                            xsj1[i] = "空";
                        }
                        if (Conn.f_bit1(Conn.qx6, 25)) {
                            xsj2[i] = rs.getString("xsj2");
                            Double fdblxsj2 = Double.parseDouble(xsj2[i]);
                            DecimalFormat fxsj2 = new DecimalFormat("0.000");//格式化double型转成字符串，点后几位
                            xsj2[i] = fxsj2.format(fdblxsj2);
                        } else {
                            xsj2[i] = "空";
                        }
                        if (Conn.f_bit1(Conn.qx6, 26)) {
                            xsj3[i] = rs.getString("xsj3");
                            Double fdblxsj3 = Double.parseDouble(xsj3[i]);
                            DecimalFormat fxsj3 = new DecimalFormat("0.000");//格式化double型转成字符串，点后几位
                            xsj3[i] = fxsj3.format(fdblxsj3);

                        } else {
                            xsj3[i] = "空";
                        }
                        bz[i] = rs.getString("bz");
                        i++;      //一定要加，在循环里
                    }
                    // The result set and statement are closed only on this success path; an
                    // exception in the loop skips both closes.
                    rs.close();//关闭连接
                    stmt.close();
                } catch (Exception e) {
                    // After a failure partway through the rows, the arrays keep their full length,
                    // but entries from the failing row onward stay null.
                    System.out.println("发生异常的原因为991 :" + e.getMessage());
                }
                // Map keys must match the from-keys given to the SimpleAdapter, or those cells
                // stay blank. The arrays stay null when the query failed, and the list stays empty.
                List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
                // Builds one map per array slot, including slots left null by a failure partway
                // through; the local i here shadows the field.
                for (int i = 0; mc != null && i < mc.length; i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("dbm", bm[i]);
                    map.put("dmc", mc[i]);
                    map.put("dgg", gg[i]);
                    map.put("dckmc", ckmc[i]);
                    map.put("dcd", cd[i]);
                    map.put("ddj1", dj1[i]);
                    map.put("dpc", pc[i]);
                    map.put("dsl1", sl1[i]);
                    map.put("ddw1", dw1[i]);
                    map.put("dscrq", scrq[i]);
                    map.put("dsxrq", sxrq[i]);
                    map.put("dlsj", lsj[i]);
                    map.put("dlsjz", lsjz[i]);
                    map.put("dlsjd", lsjd[i]);
                    map.put("dxsj1", xsj1[i]);
                    map.put("dxsj2", xsj2[i]);
                    map.put("dxsj3", xsj3[i]);
                    map.put("dbz", bz[i]);
                    rows.add(map);//传入的数据
                }
                //设置线程交流数据
                Message message = new Message();//得到message
                message.what = UPDATE_TEXT;
                message.obj = rows;
                // Hands the finished list to the main thread; the worker does not touch rows after
                // this.
                handler.sendMessage(message);
            }
        }).start();//启动多线程
        // Built right after the thread starts. slist stays empty until the handler adds the rows.
        simple = new SimpleAdapter(Kcxx.this, slist, R.layout.kcxxadapter,
                new String[]{"dbm", "dmc", "dgg", "dcd", "dckmc", "ddj1", "dpc", "dsl1", "ddw1", "dscrq", "dsxrq", "dlsj", "dlsjz", "dlsjd", "dxsj1", "dxsj2", "dxsj3", "dbz"},
                new int[]{R.id.t913, R.id.t915, R.id.t917, R.id.t919, R.id.t921, R.id.t923, R.id.t925, R.id.t927, R.id.t929, R.id.t931, R.id.t933, R.id.t935, R.id.t937, R.id.t939, R.id.t941, R.id.t943, R.id.t945, R.id.t947});
        // The first bind shows nothing, and the handler binds again once it has filled slist
        // with the worker's rows.
        list.setAdapter(simple);
    }
}

//进入具体商品库存信息
