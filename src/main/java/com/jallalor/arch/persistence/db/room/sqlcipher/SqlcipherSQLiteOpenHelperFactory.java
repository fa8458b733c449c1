/*
 * Builds the SQLCipher open helper that Room uses: each create call wraps the configured context
 * so database files can resolve under a chosen directory, loads the SQLCipher libraries through
 * that context, and passes the stored password to the helper.
 */
package com.jallalor.arch.persistence.db.room.sqlcipher;

import android.content.ContextWrapper;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public final class SqlcipherSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory{

    private String mPwd;
    private String mDataBaseDir;

    public SqlcipherSQLiteOpenHelperFactory(String pwd, String dataBaseDir){
        this.mPwd = pwd;
        this.mDataBaseDir = dataBaseDir;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {

        ContextWrapper base = new ContextWrapper(configuration.context) {
            @Override
            public File getDatabasePath(String name) {
                // With a null directory the context's default location is used; otherwise a name
                // such as "app.db" resolves to mDataBaseDir/app.db.
                if(mDataBaseDir != null){
                    return new File(mDataBaseDir, name);
                }
                return super.getDatabasePath(name);
            }
        };
        SQLiteDatabase.loadLibs(base);

        return new SqlcipherSQLiteOpenHelper(base,configuration.name,configuration.callback,mPwd);
    }
}
