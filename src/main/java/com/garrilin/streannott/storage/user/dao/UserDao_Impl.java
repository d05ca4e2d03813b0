/*
 * Persists one user record in the `users` table of a Room database and reads it back, converting
 * between `UserDTO` objects and rows. The constructor builds two reusable statements on the shared
 * database handle. One is an upsert whose `bind` writes the DTO's 36 values by position. The other
 * deletes every row. `insertUser` and `deleteAllUsers` wrap these in deferred RxJava
 * `Completable`s that run inside a transaction. The two readers walk the same column-to-setter
 * path: `getUserAsync` emits the first row as a `Single` and fails when the table is empty, while
 * `getUser` blocks and returns null in that case.
 */
package com.garrilin.streannott.storage.user.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.storage.Converters;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.concurrent.Callable;

/**
 * Unchecked and deprecation warnings are suppressed for the whole class, so new code added here
 * gets no compiler warnings of those kinds.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Every statement, transaction and query in this class goes through this single database handle,
  // passed in by the caller.
  private final RoomDatabase __db;

  // Compiled once in the constructor and reused by every `insertUser` call; its query text and its
  // `bind` positions must stay in step.
  private final EntityInsertionAdapter<UserDTO> __insertionAdapterOfUserDTO;

  // A shared statement is handed out by `acquire` and must be returned by `release`, so
  // `deleteAllUsers` pairs the two in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUsers;

  // Only wires the two statements to the given database; no SQL runs until a returned
  // `Completable` or `Single` is subscribed to or `getUser` is called.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserDTO = new EntityInsertionAdapter<UserDTO>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing row on a primary or unique key
        // replaces that row instead of failing the insert. The column list and the 36 placeholders
        // map one-to-one onto the bind indices below, so adding or removing a column means editing
        // this text, `bind`, and both readers together.
        return "INSERT OR REPLACE INTO `users` (`id`,`username`,`firstname`,`lastname`,`image`,`dateOfBirth`,`city`,`state`,`pin`,`gender`,`address`,`phone`,`status`,`zip`,`country`,`tempData`,`couponCodeStatus`,`balance`,`balanceInsideGame`,`paypalEmail`,`isBlockedForInsideChat`,`devices`,`reminders`,`favoriteChannelIds`,`favoriteRadioIds`,`favoriteVodIds`,`favoriteTritonStationIds`,`emails`,`externalFacebookId`,`externalTwitterId`,`externalInstagramId`,`externalAmazonId`,`externalGoogleId`,`acceptedSelfieAdsTerms`,`allowNotifications`,`accountProfiles`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDTO value) {
        // Each nullable string column follows this pattern: a null getter result writes SQL NULL,
        // and any other value is bound as text at the same position.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getFirstname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstname());
        }
        if (value.getLastname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastname());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        // Unlike the columns around it, `dateOfBirth` has no null branch and is always bound as a
        // long.
        stmt.bindLong(6, value.getDateOfBirth());
        if (value.getCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getState());
        }
        if (value.getPin() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPin());
        }
        if (value.getGender() == null) {
          stmt.bindNull(10);
        } else {
          // `gender`, `status` and `zip` are Integer values stored as INTEGER; the null check
          // comes first because `bindLong` takes a primitive.
          stmt.bindLong(10, value.getGender());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddress());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPhone());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getStatus());
        }
        if (value.getZip() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getZip());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCountry());
        }
        if (value.getTempData() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTempData());
        }
        // These three columns are bound without a null branch: `couponCodeStatus` as a long and
        // both balances as doubles.
        stmt.bindLong(17, value.getCouponCodeStatus());
        stmt.bindDouble(18, value.getBalance());
        stmt.bindDouble(19, value.getBalanceInsideGame());
        if (value.getPaypalEmail() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPaypalEmail());
        }
        final Integer _tmp;
        // A nullable Boolean becomes NULL, 1 or 0, so the stored column keeps all three states;
        // for example, true binds 1 and null binds NULL.
        _tmp = value.getBlockedForInsideChat()==null?null:(value.getBlockedForInsideChat()?1:0);
        if (_tmp == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp);
        }
        // List-valued fields are turned into a single string by `Converters` before binding; if
        // the converter returns null, the column is written as NULL.
        final String _tmp_1 = Converters.fromDeviceDtoList(value.getDevices());
        if (_tmp_1 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_1);
        }
        final String _tmp_2 = Converters.fromReminderDtoList(value.getReminders());
        if (_tmp_2 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_2);
        }
        final String _tmp_3 = Converters.fromStringList(value.getFavoriteChannelIds());
        if (_tmp_3 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_3);
        }
        final String _tmp_4 = Converters.fromStringList(value.getFavoriteRadioIds());
        if (_tmp_4 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_4);
        }
        final String _tmp_5 = Converters.fromStringList(value.getFavoriteVodIds());
        if (_tmp_5 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_5);
        }
        final String _tmp_6 = Converters.fromStringList(value.getFavoriteTritonStationIds());
        if (_tmp_6 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_6);
        }
        final String _tmp_7 = Converters.fromStringList(value.getEmails());
        if (_tmp_7 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_7);
        }
        if (value.getExternalFacebookId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getExternalFacebookId());
        }
        // `externalTwitterId` is stored as a long with no null branch, while the other external
        // ids are nullable strings.
        stmt.bindLong(30, value.getExternalTwitterId());
        if (value.getExternalInstagramId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getExternalInstagramId());
        }
        if (value.getExternalAmazonId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getExternalAmazonId());
        }
        if (value.getExternalGoogleId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getExternalGoogleId());
        }
        final Integer _tmp_8;
        _tmp_8 = value.isAcceptedSelfieAdsTerms()==null?null:(value.isAcceptedSelfieAdsTerms()?1:0);
        if (_tmp_8 == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, _tmp_8);
        }
        final Integer _tmp_9;
        _tmp_9 = value.getAllowNotifications()==null?null:(value.getAllowNotifications()?1:0);
        if (_tmp_9 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, _tmp_9);
        }
        // Index 36 is the last placeholder; it matches the final column, `accountProfiles`.
        final String _tmp_10 = Converters.fromAccountProfileList(value.getAccountProfiles());
        if (_tmp_10 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_10);
        }
      }
    };
    this.__preparedStmtOfDeleteAllUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The statement has no WHERE clause, so it empties the whole `users` table.
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  @Override
  public Completable insertUser(final UserDTO user) {
    // The callable runs only when the `Completable` is subscribed, and it runs again on each
    // subscription, upserting the same DTO each time.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The insert is wrapped in its own transaction. If `insert` throws,
        // `setTransactionSuccessful` is skipped, `endTransaction` rolls back, and the exception
        // reaches the subscriber as an error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserDTO.insert(user);
          // Marking success has to come before `endTransaction` in the finally block; without it,
          // the insert would be rolled back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAllUsers() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired outside the transaction so that the outer finally returns it
        // even when beginning or running the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUsers.acquire();
        try {
          // The delete runs in a transaction, and only the `setTransactionSuccessful` call commits
          // it.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing returns the shared statement for later `deleteAllUsers` calls; it is reached
          // on both success and failure.
          __preparedStmtOfDeleteAllUsers.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<UserDTO> getUserAsync() {
    // With LIMIT 1 and no ORDER BY, SQLite picks which row comes back when the table holds more
    // than one.
    final String _sql = "SELECT * FROM users LIMIT 1";
    // The query has no bind arguments, so it is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The returned `Single` runs the callable on each subscription. It emits the mapped DTO or
    // signals the exception thrown below.
    return RxRoom.createSingle(new Callable<UserDTO>() {
      @Override
      public UserDTO call() throws Exception {
        // The query runs against the shared database, and the cursor is closed in the finally
        // block whatever happens.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column index is looked up before any row is read, so a table that lacks one of
          // these columns throws here instead of producing a half-filled DTO.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfTempData = CursorUtil.getColumnIndexOrThrow(_cursor, "tempData");
          final int _cursorIndexOfCouponCodeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "couponCodeStatus");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final int _cursorIndexOfBalanceInsideGame = CursorUtil.getColumnIndexOrThrow(_cursor, "balanceInsideGame");
          final int _cursorIndexOfPaypalEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "paypalEmail");
          final int _cursorIndexOfIsBlockedForInsideChat = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlockedForInsideChat");
          final int _cursorIndexOfDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "devices");
          final int _cursorIndexOfReminders = CursorUtil.getColumnIndexOrThrow(_cursor, "reminders");
          final int _cursorIndexOfFavoriteChannelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteChannelIds");
          final int _cursorIndexOfFavoriteRadioIds = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteRadioIds");
          final int _cursorIndexOfFavoriteVodIds = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteVodIds");
          final int _cursorIndexOfFavoriteTritonStationIds = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteTritonStationIds");
          final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
          final int _cursorIndexOfExternalFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalFacebookId");
          final int _cursorIndexOfExternalTwitterId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalTwitterId");
          final int _cursorIndexOfExternalInstagramId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalInstagramId");
          final int _cursorIndexOfExternalAmazonId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalAmazonId");
          final int _cursorIndexOfExternalGoogleId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalGoogleId");
          final int _cursorIndexOfAcceptedSelfieAdsTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedSelfieAdsTerms");
          final int _cursorIndexOfAllowNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "allowNotifications");
          final int _cursorIndexOfAccountProfiles = CursorUtil.getColumnIndexOrThrow(_cursor, "accountProfiles");
          final UserDTO _result;
          // `moveToFirst` returns false for an empty result. The DTO is only built when a row
          // exists, and only that first row is read.
          if(_cursor.moveToFirst()) {
            _result = new UserDTO();
            _result.setId(_cursor.getString(_cursorIndexOfId));
            _result.setUsername(_cursor.getString(_cursorIndexOfUsername));
            _result.setFirstname(_cursor.getString(_cursorIndexOfFirstname));
            _result.setLastname(_cursor.getString(_cursorIndexOfLastname));
            _result.setImage(_cursor.getString(_cursorIndexOfImage));
            _result.setDateOfBirth(_cursor.getLong(_cursorIndexOfDateOfBirth));
            _result.setCity(_cursor.getString(_cursorIndexOfCity));
            _result.setState(_cursor.getString(_cursorIndexOfState));
            _result.setPin(_cursor.getString(_cursorIndexOfPin));
            final Integer _tmpGender;
            // Nullable integer columns are checked with `isNull` first, so a NULL stays null in
            // the DTO instead of becoming a number.
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            }
            _result.setGender(_tmpGender);
            _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
            _result.setPhone(_cursor.getString(_cursorIndexOfPhone));
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            _result.setStatus(_tmpStatus);
            final Integer _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getInt(_cursorIndexOfZip);
            }
            _result.setZip(_tmpZip);
            _result.setCountry(_cursor.getString(_cursorIndexOfCountry));
            _result.setTempData(_cursor.getString(_cursorIndexOfTempData));
            // `couponCodeStatus`, both balances, `dateOfBirth` and `externalTwitterId` are read
            // without a null check, mirroring the way they are bound.
            _result.setCouponCodeStatus(_cursor.getInt(_cursorIndexOfCouponCodeStatus));
            _result.setBalance(_cursor.getDouble(_cursorIndexOfBalance));
            _result.setBalanceInsideGame(_cursor.getDouble(_cursorIndexOfBalanceInsideGame));
            _result.setPaypalEmail(_cursor.getString(_cursorIndexOfPaypalEmail));
            final Boolean _tmpIsBlockedForInsideChat;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsBlockedForInsideChat)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsBlockedForInsideChat);
            }
            // Decodes the stored flag: NULL gives null, 0 gives false, and any other integer gives
            // true; for example, a stored 2 reads back as true.
            _tmpIsBlockedForInsideChat = _tmp == null ? null : _tmp != 0;
            _result.setBlockedForInsideChat(_tmpIsBlockedForInsideChat);
            // The list columns are rebuilt from their stored strings with the reverse `Converters`
            // methods, paired with the ones used in `bind`.
            _result.setDevices(Converters.toDeviceDtoList(_cursor.getString(_cursorIndexOfDevices)));
            _result.setReminders(Converters.toReminderDtoList(_cursor.getString(_cursorIndexOfReminders)));
            _result.setFavoriteChannelIds(Converters.toStringList(_cursor.getString(_cursorIndexOfFavoriteChannelIds)));
            _result.setFavoriteRadioIds(Converters.toStringList(_cursor.getString(_cursorIndexOfFavoriteRadioIds)));
            _result.setFavoriteVodIds(Converters.toStringList(_cursor.getString(_cursorIndexOfFavoriteVodIds)));
            _result.setFavoriteTritonStationIds(Converters.toStringList(_cursor.getString(_cursorIndexOfFavoriteTritonStationIds)));
            _result.setEmails(Converters.toStringList(_cursor.getString(_cursorIndexOfEmails)));
            _result.setExternalFacebookId(_cursor.getString(_cursorIndexOfExternalFacebookId));
            _result.setExternalTwitterId(_cursor.getLong(_cursorIndexOfExternalTwitterId));
            _result.setExternalInstagramId(_cursor.getString(_cursorIndexOfExternalInstagramId));
            _result.setExternalAmazonId(_cursor.getString(_cursorIndexOfExternalAmazonId));
            _result.setExternalGoogleId(_cursor.getString(_cursorIndexOfExternalGoogleId));
            final Boolean _tmpAcceptedSelfieAdsTerms;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAcceptedSelfieAdsTerms)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAcceptedSelfieAdsTerms);
            }
            _tmpAcceptedSelfieAdsTerms = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setAcceptedSelfieAdsTerms(_tmpAcceptedSelfieAdsTerms);
            final Boolean _tmpAllowNotifications;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAllowNotifications)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfAllowNotifications);
            }
            _tmpAllowNotifications = _tmp_2 == null ? null : _tmp_2 != 0;
            _result.setAllowNotifications(_tmpAllowNotifications);
            _result.setAccountProfiles(Converters.toAccountProfileList(_cursor.getString(_cursorIndexOfAccountProfiles)));
          } else {
            _result = null;
          }
          // On an empty table, the async read signals `EmptyResultSetException`, with the SQL in
          // its message, instead of emitting null; the blocking `getUser` returns null for the
          // same case.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on both the success and error paths, but the statement is not
          // released here.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query statement is released only when the callable object itself is finalized, so
        // the same statement serves every subscription to this `Single`.
        _statement.release();
      }
    });
  }

  @Override
  public UserDTO getUser() {
    // This runs the same single-row query as `getUserAsync`, but blocks the calling thread and
    // returns the DTO directly.
    final String _sql = "SELECT * FROM users LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This Room check runs before the query is issued and can throw if the current thread holds a
    // coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // The cursor comes from the same shared database. The finally block below closes it and
    // releases the statement, so each call acquires and returns its own statement.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfTempData = CursorUtil.getColumnIndexOrThrow(_cursor, "tempData");
      final int _cursorIndexOfCouponCodeStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "couponCodeStatus");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfBalanceInsideGame = CursorUtil.getColumnIndexOrThrow(_cursor, "balanceInsideGame");
      final int _cursorIndexOfPaypalEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "paypalEmail");
      final int _cursorIndexOfIsBlockedForInsideChat = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlockedForInsideChat");
      final int _cursorIndexOfDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "devices");
      final int _cursorIndexOfReminders = CursorUtil.getColumnIndexOrThrow(_cursor, "reminders");
      final int _cursorIndexOfFavoriteChannelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteChannelIds");
      final int _cursorIndexOfFavoriteRadioIds = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteRadioIds");
      final int _cursorIndexOfFavoriteVodIds = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteVodIds");
      final int _cursorIndexOfFavoriteTritonStationIds = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteTritonStationIds");
      final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
      final int _cursorIndexOfExternalFacebookId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalFacebookId");
      final int _cursorIndexOfExternalTwitterId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalTwitterId");
      final int _cursorIndexOfExternalInstagramId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalInstagramId");
      final int _cursorIndexOfExternalAmazonId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalAmazonId");
      final int _cursorIndexOfExternalGoogleId = CursorUtil.getColumnIndexOrThrow(_cursor, "externalGoogleId");
      final int _cursorIndexOfAcceptedSelfieAdsTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedSelfieAdsTerms");
      final int _cursorIndexOfAllowNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "allowNotifications");
      final int _cursorIndexOfAccountProfiles = CursorUtil.getColumnIndexOrThrow(_cursor, "accountProfiles");
      final UserDTO _result;
      // The column-to-setter mapping from here on matches `getUserAsync` line for line; a change
      // to one reader has to be made in the other.
      if(_cursor.moveToFirst()) {
        _result = new UserDTO();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setUsername(_cursor.getString(_cursorIndexOfUsername));
        _result.setFirstname(_cursor.getString(_cursorIndexOfFirstname));
        _result.setLastname(_cursor.getString(_cursorIndexOfLastname));
        _result.setImage(_cursor.getString(_cursorIndexOfImage));
        _result.setDateOfBirth(_cursor.getLong(_cursorIndexOfDateOfBirth));
        _result.setCity(_cursor.getString(_cursorIndexOfCity));
        _result.setState(_cursor.getString(_cursorIndexOfState));
        _result.setPin(_cursor.getString(_cursorIndexOfPin));
        final Integer _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        }
        _result.setGender(_tmpGender);
        _result.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _result.setPhone(_cursor.getString(_cursorIndexOfPhone));
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final Integer _tmpZip;
        if (_cursor.isNull(_cursorIndexOfZip)) {
          _tmpZip = null;
        } else {
          _tmpZip = _cursor.getInt(_cursorIndexOfZip);
        }
        _result.setZip(_tmpZip);
        _result.setCountry(_cursor.getString(_cursorIndexOfCountry));
        _result.setTempData(_cursor.getString(_cursorIndexOfTempData));
        _result.setCouponCodeStatus(_cursor.getInt(_cursorIndexOfCouponCodeStatus));
        _result.setBalance(_cursor.getDouble(_cursorIndexOfBalance));
        _result.setBalanceInsideGame(_cursor.getDouble(_cursorIndexOfBalanceInsideGame));
        _result.setPaypalEmail(_cursor.getString(_cursorIndexOfPaypalEmail));
        final Boolean _tmpIsBlockedForInsideChat;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsBlockedForInsideChat)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsBlockedForInsideChat);
        }
        _tmpIsBlockedForInsideChat = _tmp == null ? null : _tmp != 0;
        _result.setBlockedForInsideChat(_tmpIsBlockedForInsideChat);
        _result.setDevices(Converters.toDeviceDtoList(_cursor.getString(_cursorIndexOfDevices)));
        _result.setReminders(Converters.toReminderDtoList(_cursor.getString(_cursorIndexOfReminders)));
        _result.setFavoriteChannelIds(Converters.toStringList(_cursor.getString(_cursorIndexOfFavoriteChannelIds)));
        _result.setFavoriteRadioIds(Converters.toStringList(_cursor.getString(_cursorIndexOfFavoriteRadioIds)));
        _result.setFavoriteVodIds(Converters.toStringList(_cursor.getString(_cursorIndexOfFavoriteVodIds)));
        _result.setFavoriteTritonStationIds(Converters.toStringList(_cursor.getString(_cursorIndexOfFavoriteTritonStationIds)));
        _result.setEmails(Converters.toStringList(_cursor.getString(_cursorIndexOfEmails)));
        _result.setExternalFacebookId(_cursor.getString(_cursorIndexOfExternalFacebookId));
        _result.setExternalTwitterId(_cursor.getLong(_cursorIndexOfExternalTwitterId));
        _result.setExternalInstagramId(_cursor.getString(_cursorIndexOfExternalInstagramId));
        _result.setExternalAmazonId(_cursor.getString(_cursorIndexOfExternalAmazonId));
        _result.setExternalGoogleId(_cursor.getString(_cursorIndexOfExternalGoogleId));
        final Boolean _tmpAcceptedSelfieAdsTerms;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAcceptedSelfieAdsTerms)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfAcceptedSelfieAdsTerms);
        }
        _tmpAcceptedSelfieAdsTerms = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setAcceptedSelfieAdsTerms(_tmpAcceptedSelfieAdsTerms);
        final Boolean _tmpAllowNotifications;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAllowNotifications)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfAllowNotifications);
        }
        _tmpAllowNotifications = _tmp_2 == null ? null : _tmp_2 != 0;
        _result.setAllowNotifications(_tmpAllowNotifications);
        _result.setAccountProfiles(Converters.toAccountProfileList(_cursor.getString(_cursorIndexOfAccountProfiles)));
      } else {
        _result = null;
      }
      // An empty table yields null here, so callers of `getUser` must check for null themselves.
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor closes, on every path, because it was acquired
      // per call.
      _statement.release();
    }
  }

  // Room's generated database class asks each DAO for the type converters it needs.
  public static java.util.List<Class<?>> getRequiredConverters() {
    // `Converters` is only called through static methods in this class, so no converter instance
    // needs to be supplied.
    return java.util.Collections.emptyList();
  }
}
