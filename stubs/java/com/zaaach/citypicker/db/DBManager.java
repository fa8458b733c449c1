// Stand-in for CityPicker 1.x (com.zaaach.citypicker): the cities in a small SQLite database, first filled from res/raw/cp_cities (code,name,pinyin a line), then replaced by updateCity.
package com.zaaach.citypicker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaaach.citypicker.R;
import com.zaaach.citypicker.model.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DBManager {
    private static final String DB_NAME = "china_cities.db";
    private static final String TABLE = "city";
    private static final String COLUMNS = "id, code, name, pinyin, letter";

    private final Context context;
    private final SQLiteOpenHelper helper;

    public DBManager(Context context) {
        this.context = context.getApplicationContext();
        helper = new SQLiteOpenHelper(this.context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER, code TEXT, name TEXT, pinyin TEXT, letter TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Makes sure the database exists and holds the bundled cities when it has none. */
    public void copyDBFile() {
        // Unlike the library, which copies a prebuilt database file into the app's database
        // folder, this stub creates the table itself and fills it from a raw text resource, and
        // only when the table is still empty.
        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            if (c.moveToFirst() && c.getInt(0) > 0) return;
        }
        updateCity(readBundledCities());
    }

    private List<City> readBundledCities() {
        List<City> cities = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.cp_cities), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split(",");
                if (parts.length < 3) continue;
                cities.add(new City(cities.size() + 1, parts[0], parts[1], parts[2], ""));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Can't read the bundled cities", e);
        }
        return cities;
    }

    public List<City> getAllCities() {
        return query("SELECT " + COLUMNS + " FROM " + TABLE + " ORDER BY pinyin", null);
    }

    public List<City> searchCity(String keyword) {
        String like = "%" + keyword + "%";
        return query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE name LIKE ? OR pinyin LIKE ? ORDER BY pinyin",
                new String[]{like, like});
    }

    /** Replaces all cities with the given ones. */
    public void updateCity(List<City> cities) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (City city : cities) {
                ContentValues values = new ContentValues();
                values.put("id", city.getId());
                values.put("code", city.getCityCode());
                values.put("name", city.getCityName());
                values.put("pinyin", city.getPinyin());
                values.put("letter", city.getFirstLetter());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<City> query(String sql, String[] args) {
        List<City> cities = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                cities.add(new City(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return cities;
    }
}
