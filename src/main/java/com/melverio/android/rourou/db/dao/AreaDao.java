package com.melverio.android.rourou.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.melverio.android.rourou.db.bean.Area;
import com.melverio.android.rourou.exception.UnsupportedLocationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Provinces, cities and counties by their area codes, in a SQLite table that is filled on first use
 * from the asset areas.csv (one "code,pcode,name" line per area; provinces have pcode 0).
 */
public class AreaDao {

    private static final String DATABASE_NAME = "area.db";

    private static final int DATABASE_VERSION = 1;

    private static final String ASSET_NAME = "areas.csv";

    private final AreaOpenHelper mHelper;

    public AreaDao(Context context) {
        mHelper = new AreaOpenHelper(context.getApplicationContext());
    }

    public List<Area> queryProvinces() {
        return queryAreas("SELECT code, pcode, name FROM area WHERE pcode = 0 ORDER BY code", new String[0]);
    }

    public List<Area> queryCities(int provinceCode) {
        return queryAreas("SELECT code, pcode, name FROM area WHERE pcode = ? ORDER BY code",
                new String[]{String.valueOf(provinceCode)});
    }

    public List<Area> queryCounties(int cityCode) {
        return queryAreas("SELECT code, pcode, name FROM area WHERE pcode = ? ORDER BY code",
                new String[]{String.valueOf(cityCode)});
    }

    /**
     * The code of the city with this name, inside the named province when one is given.
     */
    public int queryCityCode(String province, String city) throws UnsupportedLocationException {
        if (city == null) {
            throw new UnsupportedLocationException("no city to look up");
        }
        List<Area> cities;
        if (province == null) {
            cities = queryAreas("SELECT c.code, c.pcode, c.name FROM area c JOIN area p ON c.pcode = p.code"
                    + " WHERE c.name = ? AND p.pcode = 0", new String[]{city});
        } else {
            cities = queryAreas("SELECT c.code, c.pcode, c.name FROM area c JOIN area p ON c.pcode = p.code"
                    + " WHERE c.name = ? AND p.name = ? AND p.pcode = 0", new String[]{city, province});
        }
        if (cities.isEmpty()) {
            throw new UnsupportedLocationException("unsupported location: " + province + " " + city);
        }
        return cities.get(0).getCode();
    }

    public Area queryCity(int cityCode) {
        List<Area> areas = queryAreas("SELECT code, pcode, name FROM area WHERE code = ?",
                new String[]{String.valueOf(cityCode)});
        return areas.isEmpty() ? null : areas.get(0);
    }

    /**
     * The province the city belongs to.
     */
    public Area queryProvince(int cityCode) {
        List<Area> areas = queryAreas("SELECT p.code, p.pcode, p.name FROM area p JOIN area c ON c.pcode = p.code"
                + " WHERE c.code = ?", new String[]{String.valueOf(cityCode)});
        return areas.isEmpty() ? null : areas.get(0);
    }

    private List<Area> queryAreas(String sql, String[] args) {
        List<Area> areas = new ArrayList<Area>();
        Cursor cursor = mHelper.getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                areas.add(new Area(cursor.getInt(0), cursor.getInt(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return areas;
    }

    private static class AreaOpenHelper extends SQLiteOpenHelper {

        private final Context mContext;

        AreaOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE area (code INTEGER PRIMARY KEY, pcode INTEGER NOT NULL, name TEXT NOT NULL)");
            db.execSQL("CREATE INDEX area_pcode ON area (pcode)");
            SQLiteStatement insert = db.compileStatement("INSERT INTO area (code, pcode, name) VALUES (?, ?, ?)");
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        mContext.getAssets().open(ASSET_NAME), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] fields = line.trim().split(",");
                        if (fields.length != 3) {
                            continue;
                        }
                        insert.bindLong(1, Long.parseLong(fields[0].trim()));
                        insert.bindLong(2, Long.parseLong(fields[1].trim()));
                        insert.bindString(3, fields[2].trim());
                        insert.executeInsert();
                    }
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + ASSET_NAME, e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS area");
            onCreate(db);
        }
    }
}
