package com.jallalor.arch.persistence.db.room.sqlcipher;

import android.content.Context;

import java.io.File;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

/**
 * Room's open helper for a database kept by SQLCipher under a password. The SQLCipher here (stubs/)
 * keeps its databases in the platform's SQLite without encryption, so the helper opens the file
 * through the platform's helper and the password has nothing to unlock.
 */
public class SqlcipherSQLiteOpenHelper implements SupportSQLiteOpenHelper {
    private final SupportSQLiteOpenHelper delegate;

    public SqlcipherSQLiteOpenHelper(Context context, String name, SupportSQLiteOpenHelper.Callback callback, String pwd) {
        // A database named by an absolute path may live in a folder that doesn't exist yet.
        File file = name == null ? null : new File(name);
        if (file != null && file.isAbsolute() && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        this.delegate = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(callback).build());
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return delegate.getWritableDatabase();
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        return delegate.getReadableDatabase();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
