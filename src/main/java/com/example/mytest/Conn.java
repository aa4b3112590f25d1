package com.example.mytest;

import java.io.InputStream;
import java.util.Properties;

/**
 * The connection settings and the operator's rights, read from conn.properties on the class path.
 */
public class Conn {
    public static String driver, url, user, password;
    /**
     * The operator's rights, one bit a right: 16 for the stock price, 21 to 26 for the retail and
     * sale prices.
     */
    public static int qx6;

    static {
        Properties p = new Properties();
        try (InputStream in = Conn.class.getResourceAsStream("/conn.properties")) {
            p.load(in);
        } catch (Exception e) {
            System.out.println("发生异常的原因为conn :" + e.getMessage());
        }
        driver = p.getProperty("driver");
        url = p.getProperty("url");
        user = p.getProperty("user");
        password = p.getProperty("password");
        qx6 = Integer.decode(p.getProperty("qx6", "0"));
    }

    /**
     * True when bit n (from 0) of qx is 1.
     */
    public static boolean f_bit1(int qx, int n) {
        return (qx >> n & 1) == 1;
    }
}
