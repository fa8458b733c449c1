/*
 * Keeps a three-level tree (brands, series, vehicles) in three tables that share the columns id,
 * name and order, so one generic insertion adapter, told only its table, writes all of them. Each
 * insert method hands its list to insert(), which drops null items and writes the rest in a single
 * transaction. Brands come back as LiveData sorted by order; series and vehicles are fetched or
 * counted by a LIKE pattern on id through queryLike(). Every query maps rows back onto beans
 * through read(), the mirror of the adapter's bind().
 */
package com.belvevia.formaintenance.module.common.repository.db.vehicle;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBaseBean;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The year-vehicle tree in three tables (brand, series, vehicle), each row holding the node's id,
 * name and sort order. Written by hand in the style of Room 2.1's generated code.
 */
public final class CascadeGetYearVehicleDao_Impl implements CascadeGetYearVehicleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCascadeGetYearVehicle;

  private final EntityInsertionAdapter __insertionAdapterOfCascadeGetYearSeries;

  private final EntityInsertionAdapter __insertionAdapterOfCascadeGetYearBrand;

  public CascadeGetYearVehicleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The three adapters differ only in table name; each keeps its own compiled statement, so
    // writes to different tables never share one.
    this.__insertionAdapterOfCascadeGetYearVehicle = new NodeInsertionAdapter<CascadeGetYearVehicle>(__db, "cascade_get_year_vehicle");
    this.__insertionAdapterOfCascadeGetYearSeries = new NodeInsertionAdapter<CascadeGetYearSeries>(__db, "cascade_get_year_series");
    this.__insertionAdapterOfCascadeGetYearBrand = new NodeInsertionAdapter<CascadeGetYearBrand>(__db, "cascade_get_year_brand");
  }

  /** OR REPLACE: re-saving a node with the same id overwrites it. */
  private static final class NodeInsertionAdapter<T extends CascadeGetYearBaseBean> extends EntityInsertionAdapter<T> {
    private final String table;

    NodeInsertionAdapter(RoomDatabase database, String table) {
      super(database);
      this.table = table;
    }

    @Override
    public String createQuery() {
      // The column order is backquoted because ORDER is an SQL keyword; left bare, the statement
      // would fail to compile.
      return "INSERT OR REPLACE INTO `" + table + "`(`id`,`name`,`order`) VALUES (?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, T value) {
      // The id is bound without a null check, so every node saved needs an id; a null name or
      // order is stored as NULL.
      stmt.bindString(1, value.getR());
      if (value.getE() == null) {
        stmt.bindNull(2);
      } else {
        stmt.bindString(2, value.getE());
      }
      if (value.getI() == null) {
        stmt.bindNull(3);
      } else {
        stmt.bindString(3, value.getI());
      }
    }
  }

  /**
   * The three insert methods only pick the adapter for their table; all filtering and the
   * transaction live in insert().
   */
  @Override
  public void insertVehicle(List<CascadeGetYearVehicle> vehicle) {
    insert(__insertionAdapterOfCascadeGetYearVehicle, vehicle);
  }

  @Override
  public void insertSeries(List<CascadeGetYearSeries> year) {
    insert(__insertionAdapterOfCascadeGetYearSeries, year);
  }

  @Override
  public void insertBrand(List<CascadeGetYearBrand> brands) {
    insert(__insertionAdapterOfCascadeGetYearBrand, brands);
  }

  @SuppressWarnings("unchecked")
  private void insert(EntityInsertionAdapter adapter, List<?> models) {
    // A null list writes nothing; null items are skipped. One transaction per list.
    if (models == null) return;
    final List<Object> _items = new ArrayList<Object>(models.size());
    for (Object _model : models) {
      if (_model != null) _items.add(_model);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each list commits or rolls back as a whole: if any row throws, setTransactionSuccessful is
      // skipped and endTransaction undoes the rows already written.
      adapter.insert(_items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CascadeGetYearBrand>> queryBrandLiveData() {
    // select * brings back every column read() asks for; a node with a null order sorts first, as
    // SQLite puts NULL before any value in ascending order.
    final String _sql = "select * from cascade_get_year_brand order by `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query re-runs on Room's query executor whenever the brand table changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"cascade_get_year_brand"}, false, new Callable<List<CascadeGetYearBrand>>() {
      @Override
      public List<CascadeGetYearBrand> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<CascadeGetYearBrand> _result = new ArrayList<CascadeGetYearBrand>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(read(_cursor, new CascadeGetYearBrand()));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement stays held for as long as the LiveData may re-run its query, and goes
      // back only when this callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<CascadeGetYearSeries> querySeriesLike(String idLike) {
    // idLike is a LIKE pattern on the node's own id: "B01%" matches "B01" and "B0107", while a
    // pattern without % or _ matches only equal ids, ignoring ASCII case.
    final Cursor _cursor = queryLike("select * from cascade_get_year_series where id like ? order by `order`", idLike);
    try {
      final List<CascadeGetYearSeries> _result = new ArrayList<CascadeGetYearSeries>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(read(_cursor, new CascadeGetYearSeries()));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public List<CascadeGetYearVehicle> queryVehicleLike(String idLike) {
    final Cursor _cursor = queryLike("select * from cascade_get_year_vehicle where id like ? order by `order`", idLike);
    try {
      final List<CascadeGetYearVehicle> _result = new ArrayList<CascadeGetYearVehicle>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(read(_cursor, new CascadeGetYearVehicle()));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int vehicleCountLike(String idLike) {
    final Cursor _cursor = queryLike("select count(1) from cascade_get_year_vehicle where id like ?", idLike);
    try {
      // count(1) always yields one row, so the 0 branch is only a guard; a null pattern makes "id
      // like NULL" unknown for every row, and the count comes back 0.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
    }
  }

  /** Runs a one-argument query; the pooled statement goes back once the rows are copied. */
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

  /**
   * Column indices are looked up by name for each row, so the mapping holds whatever column order
   * select * returns; a missing column throws IllegalArgumentException.
   */
  private static <T extends CascadeGetYearBaseBean> T read(Cursor _cursor, T _item) {
    _item.setR(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
    _item.setE(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")));
    _item.setI(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "order")));
    return _item;
  }
}
