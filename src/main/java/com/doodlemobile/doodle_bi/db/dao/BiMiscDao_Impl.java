/*
 * Room-style DAO for the BiMisc table. insert writes one whole row inside a transaction, and
 * checkKeyExistence counts the rows with a given key. The insertion adapter is built once in the
 * constructor and reused for every insert. Both methods first assert that they are not running
 * inside a suspending transaction.
 */
package com.doodlemobile.doodle_bi.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.doodlemobile.doodle_bi.db.entity.BiMisc;

import java.util.Collections;
import java.util.List;

public final class BiMiscDao_Impl extends BiMiscDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<BiMisc> __insertionAdapterOfBiMisc;

  public BiMiscDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the SQL fixes the placeholder indices used in bind: key is 1, str1 to
    // str5 are 2 to 6, and num1 to num5 are 7 to 11. Adding a column means changing both the query
    // and bind together.
    this.__insertionAdapterOfBiMisc = new EntityInsertionAdapter<BiMisc>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes an insert with an already stored key fail with a constraint error instead
        // of replacing the existing row.
        return "INSERT OR ABORT INTO `BiMisc` (`key`,`str1`,`str2`,`str3`,`str4`,`str5`,`num1`,`num2`,`num3`,`num4`,`num5`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BiMisc value) {
        // Null strings are bound as SQL NULL. The num fields are primitive longs, so they are
        // always bound as numbers, with 0 if never set.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getStr1() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStr1());
        }
        if (value.getStr2() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStr2());
        }
        if (value.getStr3() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStr3());
        }
        if (value.getStr4() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStr4());
        }
        if (value.getStr5() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStr5());
        }
        stmt.bindLong(7, value.getNum1());
        stmt.bindLong(8, value.getNum2());
        stmt.bindLong(9, value.getNum3());
        stmt.bindLong(10, value.getNum4());
        stmt.bindLong(11, value.getNum5());
      }
    };
  }

  @Override
  public void insert(BiMisc biMisc) {
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached. If the insert throws,
    // for example on a duplicate key, endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBiMisc.insert(biMisc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int checkKeyExistence(String key) {
    // key is the primary key, so the count is 0 or 1. A null key binds NULL, and `key`=NULL
    // matches no row, so the result is 0.
    final String _sql = "Select count(*) from bimisc where `key`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // moveToFirst fails only when the query yields no row, which is treated as a count of
        // zero.
        _result = 0;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally frees both even when
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
