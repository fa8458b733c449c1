/*
 * Room DAO for the DocEntity key-value table. Writes go through two statement adapters, one
 * inserting or replacing by key and one deleting by key, each wrapped in its own transaction.
 * Reads look a row up by key, either once, returning null when it is absent, or as LiveData that
 * re-queries whenever the invalidation tracker reports a change to DocEntity.
 */
package com.belvevia.formaintenance.module.common.repository.db;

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

public final class DocDao_Impl implements DocDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDocEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDocEntity;

  public DocDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE makes inserting an existing key overwrite its value. Null fields are bound as SQL
    // NULL; since key is NOT NULL with no default, SQLite aborts a null-key insert with a
    // constraint error.
    this.__insertionAdapterOfDocEntity = new EntityInsertionAdapter<DocEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DocEntity`(`key`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocEntity value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValue());
        }
      }
    };
    // Only the key is bound, so a row is deleted whatever its value; an entity whose key matches
    // no row deletes nothing.
    this.__deletionAdapterOfDocEntity = new EntityDeletionOrUpdateAdapter<DocEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DocEntity` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocEntity value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
      }
    };
  }

  @Override
  public void insertDocEntity(DocEntity model) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocEntity.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDocEntity(List<DocEntity> models) {
    // One transaction covers the whole list, so a failure on any entity leaves none of them
    // inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocEntity.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDocEntity(DocEntity model) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDocEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DocEntity queryDocEntity(String key) {
    // key is the primary key, so at most one row matches; moveToFirst is false when nothing
    // matches and null is returned. The pooled statement is released along with the cursor in
    // finally.
    final String _sql = "select * from DocEntity where key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final DocEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result = new DocEntity(_tmpKey,_tmpValue);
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
  public LiveData<DocEntity> queryDocEntityLiveData(String key) {
    final String _sql = "select * from DocEntity where key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // compute runs on the query executor. The observer is added on the first compute only, and as
    // a weak observer so the tracker does not keep this LiveData alive. Any write to DocEntity
    // triggers invalidate and then a fresh compute.
    return new ComputableLiveData<DocEntity>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected DocEntity compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("DocEntity") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
          final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
          final DocEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfKey);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _result = new DocEntity(_tmpKey,_tmpValue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed on each compute; the bound statement is reused by every
          // recompute and released in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
