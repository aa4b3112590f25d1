/*
 * Shows one customer record, chosen by the code passed in the launching Intent under "bm". A
 * worker thread queries khzl_view over Login.conn and copies the last matching row into string
 * fields, formatting two numeric fields. It then sends an empty UPDATE_TEXT message, and the
 * main-thread handler copies those fields into 24 TextViews, turning the price code into a label.
 * The handler also records the phone text so that tapping it opens the dialer. On any query
 * failure the worker shows a toast and finishes the activity.
 */
package com.example.mytest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.icu.text.DecimalFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Khzl extends Activity {
    public static final int UPDATE_TEXT = 1;
    Statement stmt, stmt1;/*数据库操作 */
    /**
     * Cursor and statement for the single lookup; they are fields so the second try block can
     * reach what the first one set.
     */
    ResultSet rs = null, rs1 = null;// 执行ssql 语句用
    int i = 0;//数组索引用
    List<Map<String, Object>> slist = new ArrayList<Map<String, Object>>();
    /**
     * Column values written by the worker thread and read by the handler once the message arrives;
     * the message carries no payload.
     */
    String flmc, ywymc, xsj, zk, xye, dz, gj, cs, lxr, zw, dh, cz, yb, nsh, khh, yhzh, wz, dzyx, zdy1, zdy2, zdy3, bz;
    String bm, mc;
    private ListView list;
    SimpleAdapter simple;//用于列表的
    Bitmap bmp;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13, tv14, tv15, tv16, tv17, tv18, tv19, tv20, tv21, tv22, tv23, tv24;/*定义表格对象*/
    /**
     * Phone number taken from tv14 after the data is shown; null until then.
     */
    String dhok;
    //设置线程交流数据

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXT:
                    // Runs on the main thread because the Handler was created there, so setting
                    // the views here is allowed.
                    tv1.setText(bm);
                    tv2.setText(mc);
                    tv3.setText(flmc);
                    tv4.setText(ywymc);
                    // Codes "1" to "7" become price labels, and any other code is shown as it is.
                    // A null xsj matches no code and shows empty.
                    switch (xsj == null ? "" : xsj) {
                        case "1":
                            xsj = "销售价一";
                            break;
                        case "2":
                            xsj = "销售价二";
                            break;
                        case "3":
                            xsj = "销售价三";
                            break;
                        case "4":
                            xsj = "批发价一";
                            break;
                        case "5":
                            xsj = "批发价二";
                            break;
                        case "6":
                            xsj = "批发价三";
                            break;
                        case "7":
                            xsj = "最后销售价";
                            break;
                    }
                    tv5.setText(xsj);
                    tv6.setText(zk);
                    tv7.setText(xye);
                    tv8.setText(lxr);
                    tv9.setText(zw);
                    tv10.setText(dz);
                    tv11.setText(gj);
                    tv12.setText(cs);
                    tv13.setText(yb);
                    tv14.setText(dh);
                    tv15.setText(cz);
                    tv16.setText(khh);
                    tv17.setText(yhzh);
                    tv18.setText(nsh);
                    tv19.setText(wz);
                    tv20.setText(dzyx);
                    tv21.setText(zdy1);
                    tv22.setText(zdy2);
                    tv23.setText(zdy3);
                    tv24.setText(bz);
                    // Copies the shown phone text with surrounding spaces removed: " 123 " becomes
                    // "123". That value is what the dial listener uses.
                    dhok = tv14.getText().toString().trim();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any UPDATE_TEXT still queued so handleMessage does not update views of a destroyed
        // activity; the worker thread itself is not stopped.
        handler.removeCallbacksAndMessages(null);
        System.out.println("onDestroy");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("此时进入khzl.java");
        setContentView(R.layout.khzl);  // 导入布局
        Intent intent_khzl = getIntent();//得到对应的bm
        // Customer code bound as the only query parameter.
        String khbm = intent_khzl.getStringExtra("bm");
        tv1 = findViewById(R.id.t9133c);
        tv2 = findViewById(R.id.t913c);
        tv3 = findViewById(R.id.t915c);
        tv4 = findViewById(R.id.t917c);
        tv5 = findViewById(R.id.t919c);
        tv6 = findViewById(R.id.t921c);
        tv7 = findViewById(R.id.t923c);
        tv8 = findViewById(R.id.t925c);
        tv9 = findViewById(R.id.t927c);
        tv10 = findViewById(R.id.t929c);
        tv11 = findViewById(R.id.t931c);
        tv12 = findViewById(R.id.t933c);
        tv13 = findViewById(R.id.t935c);
        tv14 = findViewById(R.id.t937c);
        tv15 = findViewById(R.id.t939c);
        tv16 = findViewById(R.id.t941c);
        tv17 = findViewById(R.id.t943c);
        tv18 = findViewById(R.id.t945c);
        tv19 = findViewById(R.id.t947c);
        tv20 = findViewById(R.id.t949c);
        tv21 = findViewById(R.id.t951c);
        tv22 = findViewById(R.id.t953c);
        tv23 = findViewById(R.id.t955c);
        tv24 = findViewById(R.id.t957c);
        //点击电话号码拨号
        tv14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in. Before the data
                // arrives dhok is null, so the URI becomes "tel:null".
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + dhok));
                startActivity(intent);

            }
        });
        //网络通讯只能在单独的线程中进行
        new Thread(new Runnable() {
            @Override
            public void run() {
                new MyDataSource();
                try {
                    String sql1 = "select * from khzl_view where bm=?  ";
                    // Scrollable so that rs1.last() below is allowed.
                    PreparedStatement ps1 = Login.conn.prepareStatement(sql1, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    ps1.setString(1, khbm);
                    stmt1 = ps1;
                    System.out.println("sql21=" + sql1);
                    rs1 = ps1.executeQuery();// 初始化rs
                } catch (Exception e) {
                    System.out.println("发生异常的原因为90 :" + e.getMessage());
                    // Toast needs a Looper on the calling thread, so one is prepared on this
                    // worker thread first.
                    Looper.prepare();
                    Toast.makeText(Khzl.this.getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                    finish();//当数据访问失败时，关闭界面
                    // loop() blocks this worker thread from here on, so after a failure the second
                    // block and the message are never reached.
                    Looper.loop();
                }
                try {
                    // When several rows share the code, the last one wins. With no rows there is
                    // no current row, so the reads fail and end in the catch.
                    rs1.last();//光标指向最后一行
                    bm = rs1.getString("bm");
                    mc = rs1.getString("mc");
                    flmc = rs1.getString("flmc");
                    ywymc = rs1.getString("ywymc");
                    xsj = rs1.getString("xsj");
                    zk = rs1.getString("zk");
                    // A null or non-numeric discount throws here and takes the failure path.
                    // Pattern "0.00" turns "0.5" into "0.50" and "1.234" into "1.23".
                    Double dblzk = Double.parseDouble(zk);
                    DecimalFormat fzk = new DecimalFormat("0.00");//格式化double型转成字符串
                    zk = fzk.format(dblzk);
                    xye = rs1.getString("xye");
                    Double dblxye = Double.parseDouble(xye);
                    DecimalFormat fxye = new DecimalFormat("0.00");//格式化double型转成字符串
                    xye = fxye.format(dblxye);
                    lxr = rs1.getString("lxr");
                    zw = rs1.getString("zw");
                    dz = rs1.getString("dz");
                    gj = rs1.getString("gj");
                    cs = rs1.getString("cs");
                    yb = rs1.getString("yb");
                    dh = rs1.getString("dh");
                    cz = rs1.getString("cz");
                    khh = rs1.getString("khh");
                    yhzh = rs1.getString("yhzh");
                    nsh = rs1.getString("nsh");
                    wz = rs1.getString("wz");
                    dzyx = rs1.getString("dzyx");
                    zdy1 = rs1.getString("zdy1");
                    zdy2 = rs1.getString("zdy2");
                    zdy3 = rs1.getString("zdy3");
                    bz = rs1.getString("bz");
                    // Closed only when every read succeeded; a failure above skips the closes.
                    rs1.close();//关闭连接
                    stmt1.close();
                } catch (Exception e) {
                    System.out.println("发生异常的原因为91 :" + e.getMessage());
                    Looper.prepare();
                    Toast.makeText(Khzl.this.getApplicationContext(), "您的网络可能不好或已经断开网络连接，请退出app后重新登陆", Toast.LENGTH_LONG).show();
                    finish();//当数据访问失败时，关闭界面
                    Looper.loop();
                }
                //设置线程交流数据
                Message message = new Message();
                message.what = UPDATE_TEXT;
                handler.sendMessage(message);
            }
        }).start();//启动多线程
    }
}
