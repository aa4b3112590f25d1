// A stand-in for the SQL Server that the app reads: H2's TCP server in MSSQLServer mode on this machine.
package com.example.mytest;

import org.h2.tools.Server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves a new in-memory database on the port that Conn.url names, and runs T-SQL scripts in it.
 */
public class SqlServerStandIn {
    /**
     * Keeps the database open until the server stops.
     */
    static Connection db;

    /**
     * Starts the server and runs each script, one batch between GO lines at a time.
     */
    public static Server start(String... scripts) throws Exception {
        Matcher port = Pattern.compile(":(\\d+)/").matcher(Conn.url);
        port.find();
        Server server = Server.createTcpServer("-tcpPort", port.group(1), "-ifNotExists").start();
        db = DriverManager.getConnection(Conn.url, Conn.user, Conn.password);
        for (String script : scripts) {
            String sql = new String(Files.readAllBytes(Paths.get(script)), StandardCharsets.UTF_8);
            for (String batch : sql.split("(?m)^GO\\s*$")) {
                db.createStatement().execute(batch);
            }
        }
        return server;
    }
}
