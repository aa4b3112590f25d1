package com.example.mytest;

import java.sql.DriverManager;

/**
 * Opens Login.conn from Conn's settings when it is not open yet. A failure leaves it as it was,
 * and the caller's next use of it fails into its own catch.
 */
public class MyDataSource {
    public MyDataSource() {
        try {
            if (Login.conn == null || Login.conn.isClosed()) {
                Class.forName(Conn.driver);
                Login.conn = DriverManager.getConnection(Conn.url, Conn.user, Conn.password);
            }
        } catch (Exception e) {
            System.out.println("发生异常的原因为db :" + e.getMessage());
        }
    }
}
