/*
 * Keeps the downloaded servers in one SQLite table whose columns follow the Server constructor's
 * order. putServers swaps the whole contents in a transaction. Every reader goes through query,
 * which maps result columns to a Server by position. The helper opens the database lazily, on the
 * first read or write.
 */
package com.evnelio.onetapfreevpn.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evnelio.onetapfreevpn.model.Server;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored server list: one table, replaced whole on every download.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, "servers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created at version 1; onUpgrade does nothing.
        db.execSQL("CREATE TABLE servers (hostName TEXT, ip TEXT, score INTEGER, ping TEXT, speed INTEGER, countryLong TEXT, countryShort TEXT, configData TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void putServers(List<Server> servers) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("servers", null, null);
            for (Server s : servers) {
                db.execSQL("INSERT INTO servers VALUES (?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{s.getHostName(), s.getIp(),
                        s.getScore(), s.getPing(), s.getSpeed(), s.getCountryLong(), s.getCountryShort(), s.getConfigData()});
            }
            db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, for example when an insert throws, ending the
            // transaction rolls back the delete and the old list stays.
            db.endTransaction();
        }
    }

    /**
     * One server per country, ordered by country name.
     */
    public List<Server> getUniqueCountries() {
        // SQLite fills a grouped SELECT * from one row of each countryShort group, so which server
        // stands for a country is not fixed.
        return query("SELECT * FROM servers GROUP BY countryShort ORDER BY countryLong", null);
    }

    public List<Server> getServersByCountryCode(String country) {
        return query("SELECT * FROM servers WHERE countryShort = ?", new String[]{country});
    }

    /**
     * A random server whose score is at least the average of the candidates: those of the given
     * country, or all when it is null. Null when there is none.
     */
    public Server getGoodRandomServer(String country) {
        String where = country == null ? "" : " WHERE countryShort = ?";
        // With a country, both the outer filter and the average use it, hence two bound copies.
        // For example, JP scores of 10 and 30 average 20, which leaves only the server with 30.
        List<Server> servers = query("SELECT * FROM servers" + (country == null ? " WHERE" : where + " AND")
                        + " score >= (SELECT AVG(score) FROM servers" + where + ") ORDER BY RANDOM() LIMIT 1",
                country == null ? null : new String[]{country, country});
        return servers.isEmpty() ? null : servers.get(0);
    }

    private List<Server> query(String sql, String[] args) {
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        List<Server> servers = new ArrayList<>();
        while (c.moveToNext()) {
            // These indexes assume the table's column order from onCreate.
            servers.add(new Server(c.getString(0), c.getString(1), c.getLong(2), c.getString(3), c.getLong(4),
                    c.getString(5), c.getString(6), c.getString(7)));
        }
        c.close();
        return servers;
    }
}
