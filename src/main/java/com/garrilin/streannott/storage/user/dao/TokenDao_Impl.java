/*
 * Implements TokenDao against a RoomDatabase, with the SQL, parameter binding and cursor mapping
 * for the token table written out in full. The constructor builds one reusable insert adapter and
 * one shared delete statement. Both write methods wrap these in Completables that open a
 * transaction only when subscribed. getToken returns a Flowable that Room re-queries whenever the
 * token table is invalidated, while getAccessToken queries once on the calling thread.
 */
package com.garrilin.streannott.storage.user.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrilin.streannott.model.Token;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TokenDao_Impl implements TokenDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Token> __insertionAdapterOfToken;

  // A shared compiled DELETE. Each use acquires it and releases it afterwards, so a caller that
  // finds it busy is given a separate statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteToken;

  public TokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfToken = new EntityInsertionAdapter<Token>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE carries out OnConflictStrategy.REPLACE: a row that clashes on a key or
        // unique constraint is removed and the new row is written. Bind indexes 1 to 7 below must
        // follow this column order.
        return "INSERT OR REPLACE INTO `token` (`refresh_token`,`access_token`,`id`,`expires_in`,`expires_at`,`token_type`,`scope`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Token value) {
        // Nullable strings need bindNull, whereas the numeric id and expiry values are bound
        // directly with bindLong.
        if (value.getRefreshToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRefreshToken());
        }
        if (value.getAccessToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccessToken());
        }
        stmt.bindLong(3, value.getId());
        stmt.bindLong(4, value.getExpires_in());
        stmt.bindLong(5, value.getExpires_at());
        if (value.getTokenType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTokenType());
        }
        if (value.getScope() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getScope());
        }
      }
    };
    this.__preparedStmtOfDeleteToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM token";
        return _query;
      }
    };
  }

  @Override
  public Completable insertToken(final Token token) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Even a single insert runs in a transaction, so setTransactionSuccessful decides whether
        // it commits. If insert throws, endTransaction in the finally block rolls back and the
        // Completable signals the error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfToken.insert(token);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteToken() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction and released only after endTransaction,
        // so it is never given to another caller while in use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteToken.acquire();
        __db.beginTransaction();
        try {
          // The row count is ignored, so deleting from an empty table still completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteToken.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<Token> getToken() {
    final String _sql = "SELECT * FROM token LIMIT 1";
    // Acquired once per Flowable and reused on every re-query, so it is released in finalize
    // rather than after each read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read is not wrapped in a transaction. The table list tells Room which
    // invalidations trigger a fresh query.
    return RxRoom.createFlowable(__db, false, new String[]{"token"}, new Callable<Token>() {
      @Override
      public Token call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name on each run, so the column order of SELECT * does not
          // matter, but a missing column throws.
          final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_in");
          final int _cursorIndexOfExpiresAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expires_at");
          final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "token_type");
          final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
          final Token _result;
          // Only the first row is mapped. With no rows the callable returns null, and Room's
          // Flowable emits nothing for that run.
          if(_cursor.moveToFirst()) {
            final String _tmpRefreshToken;
            if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
              _tmpRefreshToken = null;
            } else {
              _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
            }
            final String _tmpAccessToken;
            if (_cursor.isNull(_cursorIndexOfAccessToken)) {
              _tmpAccessToken = null;
            } else {
              _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            }
            final long _tmpExpires_in;
            _tmpExpires_in = _cursor.getLong(_cursorIndexOfExpiresIn);
            final long _tmpExpires_at;
            _tmpExpires_at = _cursor.getLong(_cursorIndexOfExpiresAt);
            final String _tmpTokenType;
            if (_cursor.isNull(_cursorIndexOfTokenType)) {
              _tmpTokenType = null;
            } else {
              _tmpTokenType = _cursor.getString(_cursorIndexOfTokenType);
            }
            final String _tmpScope;
            if (_cursor.isNull(_cursorIndexOfScope)) {
              _tmpScope = null;
            } else {
              _tmpScope = _cursor.getString(_cursorIndexOfScope);
            }
            // id is not a constructor argument, so it is assigned from the id column after the
            // object is built.
            _result = new Token(_tmpRefreshToken,_tmpAccessToken,_tmpExpires_in,_tmpExpires_at,_tmpTokenType,_tmpScope);
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String getAccessToken() {
    final String _sql = "SELECT access_token FROM token LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Reads column 0 because only access_token is selected. An empty table and a NULL
      // access_token both yield null, so the caller cannot tell the two apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in getToken, the statement is released right after this one-shot read.
      _statement.release();
    }
  }

  // Room's generated database class asks each DAO for the type converters it needs.
  public static java.util.List<Class<?>> getRequiredConverters() {
    return java.util.Collections.emptyList();
  }
}
