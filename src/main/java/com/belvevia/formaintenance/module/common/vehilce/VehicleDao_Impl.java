/*
 * Stores the brand, series and model lists in three tables with INSERT OR REPLACE, one transaction
 * per list, all through the shared bindRow(). Brands are read back as LiveData that re-queries
 * after each change to vehicle_brand. Series and models are read, and series counted, with a LIKE
 * pattern on their parent column through queryLike(). Rows are copied onto new beans column by
 * column, with the indices looked up by name.
 */
package com.belvevia.formaintenance.module.common.vehilce;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand;
import com.belvevia.formaintenance.module.common.repository.bean.VehicleModel;
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Brands, series and models in vehicle_brand, vehicle_series (brand_id) and vehicle_model
 * (series_id). A child's code begins with its parent's code, so the parent columns hold the
 * child's own code and the queries match them by prefix. Written by hand in the style of Room
 * 2.1's generated code.
 */
public final class VehicleDao_Impl implements VehicleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVehicleBrand;

  private final EntityInsertionAdapter __insertionAdapterOfVehicleSeries;

  private final EntityInsertionAdapter __insertionAdapterOfVehicleModel;

  public VehicleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // vehicle_brand has code as its primary key, so saving a brand whose code is already stored
    // replaces its name and sort.
    this.__insertionAdapterOfVehicleBrand = new EntityInsertionAdapter<VehicleBrand>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `vehicle_brand`(`code`,`name`,`sort`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleBrand value) {
        bindRow(stmt, value.getR(), value.getE(), value.getI(), false);
      }
    };
    this.__insertionAdapterOfVehicleSeries = new EntityInsertionAdapter<VehicleSeries>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `vehicle_series`(`code`,`name`,`sort`,`brand_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleSeries value) {
        bindRow(stmt, value.getR(), value.getE(), value.getI(), true);
      }
    };
    this.__insertionAdapterOfVehicleModel = new EntityInsertionAdapter<VehicleModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `vehicle_model`(`code`,`name`,`sort`,`series_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleModel value) {
        bindRow(stmt, value.getR(), value.getE(), value.getI(), true);
      }
    };
  }

  /**
   * Columns 1 to 3 are always code, name and sort; code is bound without a null check, so every
   * row needs one, while a null name or sort is stored as NULL.
   */
  private static void bindRow(SupportSQLiteStatement stmt, String code, String name, String sort, boolean withParent) {
    stmt.bindString(1, code);
    if (name == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, name);
    }
    if (sort == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, sort);
    }
    // Only the series and model statements have a fourth placeholder; it receives the same code,
    // so a series "B0101" is saved with brand_id "B0101".
    if (withParent) {
      stmt.bindString(4, code);
    }
  }

  @Override
  public void insertBrand(List<VehicleBrand> brands) {
    insert(__insertionAdapterOfVehicleBrand, brands);
  }

  @Override
  public void insertSeries(List<VehicleSeries> year) {
    insert(__insertionAdapterOfVehicleSeries, year);
  }

  @Override
  public void insertModel(List<VehicleModel> vehicle) {
    insert(__insertionAdapterOfVehicleModel, vehicle);
  }

  @SuppressWarnings("unchecked")
  private void insert(EntityInsertionAdapter adapter, List<?> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // An exception on any row skips setTransactionSuccessful, so endTransaction rolls back the
    // whole list rather than keeping part of it.
    try {
      adapter.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<VehicleBrand>> queryBrandLiveData() {
    final String _sql = "select * from vehicle_brand order by 'code'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the callable on its query executor while the LiveData is observed, and again after
    // each write that touches vehicle_brand; false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"vehicle_brand"}, false, new Callable<List<VehicleBrand>>() {
      @Override
      public List<VehicleBrand> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<VehicleBrand> _result = new ArrayList<VehicleBrand>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VehicleBrand _item = new VehicleBrand();
            _item.setR(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "code")));
            _item.setE(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")));
            _item.setI(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "sort")));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is held for every re-run and goes back to Room's pool only when this
      // callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts series, not models: the rows of vehicle_series whose brand_id matches. count(1) yields
   * one row, so 0 comes back when nothing matches or idLike is null, since LIKE NULL is never
   * true.
   */
  @Override
  public int vehicleCountLike(String idLike) {
    final Cursor _cursor = queryLike("select count(1) from vehicle_series where brand_id like ?", idLike);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<VehicleSeries> querySeriesLike(String idLike) {
    // Because brand_id holds the series' own code, the pattern "B01%" returns every series whose
    // code starts with B01; with no order by, rows come in whatever order SQLite reads them.
    final Cursor _cursor = queryLike("select * from vehicle_series where brand_id like ?", idLike);
    try {
      final List<VehicleSeries> _result = new ArrayList<VehicleSeries>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VehicleSeries _item = new VehicleSeries();
        _item.setR(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "code")));
        _item.setE(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")));
        _item.setI(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "sort")));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<VehicleModel> queryVehicleLike(String idLike) {
    // Models are matched on series_id the same way, so "B0101%" returns the models whose codes
    // start with the series code B0101.
    final Cursor _cursor = queryLike("select * from vehicle_model where series_id like ?", idLike);
    try {
      final List<VehicleModel> _result = new ArrayList<VehicleModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VehicleModel _item = new VehicleModel();
        _item.setR(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "code")));
        _item.setE(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")));
        _item.setI(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "sort")));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * The statement is released as soon as the cursor exists; each caller here closes the cursor in
   * its own finally block.
   */
  private Cursor queryLike(String _sql, String idLike) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (idLike == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, idLike);
    }
    __db.assertNotSuspendingTransaction();
    try {
      return DBUtil.query(__db, _statement, true);
    } finally {
      _statement.release();
    }
  }
}
