/*
 * Room database holding one table, PropertyEntity, keyed by a non-null text propertyKey with a
 * nullable text propertyValue. createOpenHelper wires a RoomOpenHelper delegate at schema version
 * 1 that creates, drops, validates and opens that table. It then hands the callback to the
 * configured SQLite open helper factory. onOpen stores the database and starts the invalidation
 * tracker that createInvalidationTracker builds over PropertyEntity. propertyDao lazily builds one
 * PropertyDao_Impl and shares it with every caller.
 */
package com.belvevia.formaintenance.v4.base.repository.persistence.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jallalor.arch.persistence.db.room.dao.PropertyDao;
import com.jallalor.arch.persistence.db.room.dao.PropertyDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class PropertyDb_Impl extends PropertyDb {
  /**
   * Volatile so the unsynchronized first check in propertyDao sees an instance fully published by
   * another thread.
   */
  private volatile PropertyDao _propertyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version; the two hash strings after the delegate are what
    // RoomOpenHelper checks against the hash stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PropertyEntity` (`propertyKey` TEXT NOT NULL, `propertyValue` TEXT, PRIMARY KEY(`propertyKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the same identity hash passed to RoomOpenHelper below; INSERT OR REPLACE
        // keeps a single row if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bc31921eb1cfff39af8ba77fb1cef6c2\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PropertyEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks can be null when none were registered, so it is checked before iterating.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database on the base class before the invalidation tracker is
        // initialised and before user callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema: propertyKey TEXT NOT NULL at primary-key position 1, propertyValue
        // nullable TEXT with position 0 (not in the key), and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsPropertyEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsPropertyEntity.put("propertyKey", new TableInfo.Column("propertyKey", "TEXT", true, 1));
        _columnsPropertyEntity.put("propertyValue", new TableInfo.Column("propertyValue", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPropertyEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPropertyEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPropertyEntity = new TableInfo("PropertyEntity", _columnsPropertyEntity, _foreignKeysPropertyEntity, _indicesPropertyEntity);
        final TableInfo _existingPropertyEntity = TableInfo.read(_db, "PropertyEntity");
        // Any difference from the table read from disk, such as a missing column or changed
        // nullability, aborts the open with both schemas in the message.
        if (!_infoPropertyEntity.equals(_existingPropertyEntity)) {
          throw new IllegalStateException("Migration didn't properly handle PropertyEntity(com.jallalor.arch.persistence.db.room.dao.PropertyEntity).\n"
                  + " Expected:\n" + _infoPropertyEntity + "\n"
                  + " Found:\n" + _existingPropertyEntity);
        }
      }
    }, "bc31921eb1cfff39af8ba77fb1cef6c2", "a51bdc4ea0ff421798833661731bf3c7");
    // Uses the configured database name and helper factory, so the SQLite implementation comes
    // from configuration; the callback above drives create, open and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only PropertyEntity is observed, so queries over it are notified when it is written.
    return new InvalidationTracker(this, "PropertyEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread because the delete, checkpoint and VACUUM all block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PropertyEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint is forced; VACUUM runs only when no
      // outer transaction is still open, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PropertyDao propertyDao() {
    // Double-checked locking: the fast path skips the lock once set, and the second check inside
    // synchronized stops two threads from each creating a DAO.
    if (_propertyDao != null) {
      return _propertyDao;
    } else {
      synchronized(this) {
        if(_propertyDao == null) {
          _propertyDao = new PropertyDao_Impl(this);
        }
        return _propertyDao;
      }
    }
  }
}
