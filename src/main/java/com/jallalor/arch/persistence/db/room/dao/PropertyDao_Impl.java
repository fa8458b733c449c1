/*
 * Stores string key/value pairs in the Room table PropertyEntity. The constructor builds one
 * insert adapter and one delete adapter that bind an entity's fields into prepared statements, and
 * each write method runs its adapter inside a transaction on the shared __db. Both reads bind the
 * key into a one-argument select and turn the first matching row into a PropertyEntity, or null if
 * no row matches. The LiveData read repeats that query on the database's query executor each time
 * the invalidation tracker reports a change to the PropertyEntity table.
 */
package com.jallalor.arch.persistence.db.room.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class PropertyDao_Impl implements PropertyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPropertyEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPropertyEntity;

  public PropertyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a row that conflicts with an existing row on a unique constraint
    // replaces that row instead of raising an error.
    this.__insertionAdapterOfPropertyEntity = new EntityInsertionAdapter<PropertyEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PropertyEntity`(`propertyKey`,`propertyValue`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropertyEntity value) {
        // Statement parameters are 1-based, and a null field is bound explicitly as SQL NULL.
        if (value.getPropertyKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPropertyKey());
        }
        if (value.getPropertyValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPropertyValue());
        }
      }
    };
    // A delete matches on propertyKey alone, so the entity's value has no effect on which row is
    // removed.
    this.__deletionAdapterOfPropertyEntity = new EntityDeletionOrUpdateAdapter<PropertyEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PropertyEntity` WHERE `propertyKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropertyEntity value) {
        // A null key binds NULL, and `= NULL` is never true in SQL, so deleting such an entity
        // removes no row.
        if (value.getPropertyKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPropertyKey());
        }
      }
    };
  }

  @Override
  public void insertEntity(PropertyEntity entity) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPropertyEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEntity(List<PropertyEntity> entities) {
    // The whole list shares one transaction, so a failure on any entity also rolls back the
    // entities written before it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPropertyEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEntity(PropertyEntity entity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPropertyEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PropertyEntity queryEntity(String key) {
    final String _sql = "select * from PropertyEntity where propertyKey=?";
    // The statement comes from a pool and is sized for one argument; the finally block returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key matches no row (`propertyKey=NULL` is never true), so the method then returns
    // null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPropertyKey = _cursor.getColumnIndexOrThrow("propertyKey");
      final int _cursorIndexOfPropertyValue = _cursor.getColumnIndexOrThrow("propertyValue");
      final PropertyEntity _result;
      // Only the first row is read, and an empty cursor gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpPropertyKey;
        _tmpPropertyKey = _cursor.getString(_cursorIndexOfPropertyKey);
        final String _tmpPropertyValue;
        _tmpPropertyValue = _cursor.getString(_cursorIndexOfPropertyValue);
        _result = new PropertyEntity(_tmpPropertyKey,_tmpPropertyValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<PropertyEntity> queryEntityLiveData(String key) {
    final String _sql = "select * from PropertyEntity where propertyKey=?";
    // The statement is bound only once here; every later compute() reuses it, so it must outlive
    // any single query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // compute() runs on the query executor, not on the calling thread.
    return new ComputableLiveData<PropertyEntity>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected PropertyEntity compute() {
        // The observer is created and registered on the first compute() only. The field keeps a
        // strong reference to it, which keeps the weak registration alive for as long as this
        // object lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("PropertyEntity") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // A change to any row of PropertyEntity, including another key's row, marks the
              // value stale and triggers a recompute.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPropertyKey = _cursor.getColumnIndexOrThrow("propertyKey");
          final int _cursorIndexOfPropertyValue = _cursor.getColumnIndexOrThrow("propertyValue");
          final PropertyEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpPropertyKey;
            _tmpPropertyKey = _cursor.getString(_cursorIndexOfPropertyKey);
            final String _tmpPropertyValue;
            _tmpPropertyValue = _cursor.getString(_cursorIndexOfPropertyValue);
            _result = new PropertyEntity(_tmpPropertyKey,_tmpPropertyValue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the statement is needed by the next compute().
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to the pool only when this object is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

}
