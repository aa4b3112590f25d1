package com.example.mytest;

import java.sql.Connection;

/**
 * Holds the database connection that every screen shares. MyDataSource opens it.
 */
public class Login {
    public static Connection conn;
}
