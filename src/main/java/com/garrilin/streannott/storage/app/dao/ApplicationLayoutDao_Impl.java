/*
 * Saves and reads one application layout record in the applicationLayout table of the RoomDatabase
 * passed to the constructor. Writes go through a single insertion adapter that upserts with INSERT
 * OR REPLACE: it binds twenty columns, stores booleans as 1 or 0, and turns the featured content
 * list into a string with Converters. Reads come in two forms that map a row to an
 * ApplicationLayoutDTO the same way. One is a Flowable that RxRoom runs again whenever
 * applicationLayout changes, and the other is a blocking call. Both read only the first row, so an
 * empty table yields no layout.
 */
package com.garrilin.streannott.storage.app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garrilin.streannott.model.reseller.ApplicationLayoutDTO;
import com.garrilin.streannott.storage.Converters;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.concurrent.Callable;

public final class ApplicationLayoutDao_Impl implements ApplicationLayoutDao {
  /**
   * Every transaction, query and change notification in this class runs against this database. The
   * read paths also pass it to DBUtil and RxRoom.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and shared by every call to insertApplicationLayout. Its SQL and
   * bind method must agree on column order.
   */
  private final EntityInsertionAdapter<ApplicationLayoutDTO> __insertionAdapterOfApplicationLayoutDTO;

  public ApplicationLayoutDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApplicationLayoutDTO = new EntityInsertionAdapter<ApplicationLayoutDTO>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when a row conflicts on a unique or primary key, SQLite deletes
        // the old row and inserts the new one instead of failing, so saving the layout again
        // overwrites it. The column list fixes the 1-based placeholder positions that bind fills,
        // so adding or reordering a column means changing both.
        return "INSERT OR REPLACE INTO `applicationLayout` (`id`,`type`,`hasFeaturedContent`,`allowLandscapePhones`,`allowLandscapeTablets`,`content`,`showSubscribedContentOnTop`,`showSubscribedContentOnBottom`,`showTitles`,`showWatermark`,`showVodTab`,`showNewsTab`,`showShowsTab`,`showYoutubeTab`,`showYoutubeNewsTab`,`mainBackgroundColor`,`titleColor`,`titleBackgroundColor`,`featuredContentColor`,`showInfoForLikesAndActiveUsers`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 20 in the order of the column list. Nullable strings become SQL
      // NULL through bindNull, because passing null to bindString is not allowed.
      @Override
      public void bind(SupportSQLiteStatement stmt, ApplicationLayoutDTO value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        // SQLite has no boolean type, so each flag is stored as an integer, for example true gives
        // 1 and false gives 0. The read paths turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.getHasFeaturedContent() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getAllowLandscapePhones() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getAllowLandscapeTablets() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final String _tmp_3;
        // The featured content list is stored as one text column. Whatever string Converters
        // produces is what the read paths hand back to Converters.toFeaturedContentDTOList, and a
        // null result is stored as NULL.
        _tmp_3 = Converters.fromFeaturedContentDTOList(value.getContent());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.getShowSubscribedContentOnTop() ? 1 : 0;
        stmt.bindLong(7, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getShowSubscribedContentOnBottom() ? 1 : 0;
        stmt.bindLong(8, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isShowTitles() ? 1 : 0;
        stmt.bindLong(9, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isShowWatermark() ? 1 : 0;
        stmt.bindLong(10, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isShowVodTab() ? 1 : 0;
        stmt.bindLong(11, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getShowNewsTab() ? 1 : 0;
        stmt.bindLong(12, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.getShowShowsTab() ? 1 : 0;
        stmt.bindLong(13, _tmp_10);
        final int _tmp_11;
        _tmp_11 = value.isShowYoutubeTab() ? 1 : 0;
        stmt.bindLong(14, _tmp_11);
        final int _tmp_12;
        _tmp_12 = value.isShowYoutubeNewsTab() ? 1 : 0;
        stmt.bindLong(15, _tmp_12);
        // Colour values are stored exactly as the DTO holds them, with no parsing, and null stays
        // NULL.
        if (value.getMainBackgroundColor() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMainBackgroundColor());
        }
        if (value.getTitleColor() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getTitleColor());
        }
        if (value.getTitleBackgroundColor() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTitleBackgroundColor());
        }
        if (value.getFeaturedContentColor() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFeaturedContentColor());
        }
        final int _tmp_13;
        // Placeholder 20 is the last column in the INSERT list, so the placeholder count and the
        // column count must stay equal.
        _tmp_13 = value.isShowInfoForLikesAndActiveUsers() ? 1 : 0;
        stmt.bindLong(20, _tmp_13);
      }
    };
  }

  /**
   * Completable.fromCallable defers the work, so nothing is written until a subscriber subscribes,
   * and the write runs on whatever scheduler it subscribes on. Any exception from the insert
   * reaches the subscriber as onError.
   */
  @Override
  public Completable insertApplicationLayout(final ApplicationLayoutDTO applicationLayoutDTO) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The insert is wrapped in an explicit transaction so that it commits only when
        // setTransactionSuccessful has been reached.
        __db.beginTransaction();
        try {
          __insertionAdapterOfApplicationLayoutDTO.insert(applicationLayoutDTO);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // endTransaction in finally commits if the transaction was marked successful and rolls
          // back otherwise. An exception thrown by insert therefore leaves the table unchanged.
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * The statement is acquired once, when the Flowable is built, rather than on each run. It is
   * kept for every re-query and is released only when the Callable below is finalized.
   */
  @Override
  public Flowable<ApplicationLayoutDTO> getApplicationLayoutAsync() {
    final String _sql = "SELECT * FROM applicationLayout LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means the query is not run inside a transaction. The table array lists
    // what RxRoom watches: each change to applicationLayout runs call again and emits the new
    // result. RxJava streams cannot carry null, so a run that finds an empty table emits nothing.
    return RxRoom.createFlowable(__db, false, new String[]{"applicationLayout"}, new Callable<ApplicationLayoutDTO>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public ApplicationLayoutDTO call() throws Exception {
        // False asks for a plain cursor rather than a copied one, and null passes no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, not by position, so SELECT * keeps working if the table's
          // column order changes. A missing column throws at once, even when the table is empty,
          // because these lookups happen before moveToFirst.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfHasFeaturedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFeaturedContent");
          final int _cursorIndexOfAllowLandscapePhones = CursorUtil.getColumnIndexOrThrow(_cursor, "allowLandscapePhones");
          final int _cursorIndexOfAllowLandscapeTablets = CursorUtil.getColumnIndexOrThrow(_cursor, "allowLandscapeTablets");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfShowSubscribedContentOnTop = CursorUtil.getColumnIndexOrThrow(_cursor, "showSubscribedContentOnTop");
          final int _cursorIndexOfShowSubscribedContentOnBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "showSubscribedContentOnBottom");
          final int _cursorIndexOfShowTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitles");
          final int _cursorIndexOfShowWatermark = CursorUtil.getColumnIndexOrThrow(_cursor, "showWatermark");
          final int _cursorIndexOfShowVodTab = CursorUtil.getColumnIndexOrThrow(_cursor, "showVodTab");
          final int _cursorIndexOfShowNewsTab = CursorUtil.getColumnIndexOrThrow(_cursor, "showNewsTab");
          final int _cursorIndexOfShowShowsTab = CursorUtil.getColumnIndexOrThrow(_cursor, "showShowsTab");
          final int _cursorIndexOfShowYoutubeTab = CursorUtil.getColumnIndexOrThrow(_cursor, "showYoutubeTab");
          final int _cursorIndexOfShowYoutubeNewsTab = CursorUtil.getColumnIndexOrThrow(_cursor, "showYoutubeNewsTab");
          final int _cursorIndexOfMainBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "mainBackgroundColor");
          final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
          final int _cursorIndexOfTitleBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleBackgroundColor");
          final int _cursorIndexOfFeaturedContentColor = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredContentColor");
          final int _cursorIndexOfShowInfoForLikesAndActiveUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "showInfoForLikesAndActiveUsers");
          final ApplicationLayoutDTO _result;
          // LIMIT 1 leaves at most one row. moveToFirst returns false on an empty table, and the
          // result is then null.
          if(_cursor.moveToFirst()) {
            _result = new ApplicationLayoutDTO();
            _result.setId(_cursor.getString(_cursorIndexOfId));
            _result.setType(_cursor.getString(_cursorIndexOfType));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasFeaturedContent);
            // Any non-zero stored integer counts as true, for example 1 gives true and 0 gives
            // false.
            _result.setHasFeaturedContent(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAllowLandscapePhones);
            _result.setAllowLandscapePhones(_tmp_1 != 0);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAllowLandscapeTablets);
            _result.setAllowLandscapeTablets(_tmp_2 != 0);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfContent);
            // Reverses the string form written by bind back into the featured content list.
            _result.setContent(Converters.toFeaturedContentDTOList(_tmp_3));
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfShowSubscribedContentOnTop);
            _result.setShowSubscribedContentOnTop(_tmp_4 != 0);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfShowSubscribedContentOnBottom);
            _result.setShowSubscribedContentOnBottom(_tmp_5 != 0);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfShowTitles);
            _result.setShowTitles(_tmp_6 != 0);
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfShowWatermark);
            _result.setShowWatermark(_tmp_7 != 0);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfShowVodTab);
            _result.setShowVodTab(_tmp_8 != 0);
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfShowNewsTab);
            _result.setShowNewsTab(_tmp_9 != 0);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfShowShowsTab);
            _result.setShowShowsTab(_tmp_10 != 0);
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfShowYoutubeTab);
            _result.setShowYoutubeTab(_tmp_11 != 0);
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfShowYoutubeNewsTab);
            _result.setShowYoutubeNewsTab(_tmp_12 != 0);
            // Colour strings come back exactly as stored.
            _result.setMainBackgroundColor(_cursor.getString(_cursorIndexOfMainBackgroundColor));
            _result.setTitleColor(_cursor.getString(_cursorIndexOfTitleColor));
            _result.setTitleBackgroundColor(_cursor.getString(_cursorIndexOfTitleBackgroundColor));
            _result.setFeaturedContentColor(_cursor.getString(_cursorIndexOfFeaturedContentColor));
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfShowInfoForLikesAndActiveUsers);
            _result.setShowInfoForLikesAndActiveUsers(_tmp_13 != 0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement must outlive this run because the
          // Flowable reuses it.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Blocking read that runs the query on the calling thread. It does not track later changes to
   * the table.
   */
  @Override
  public ApplicationLayoutDTO getApplicationLayout() {
    final String _sql = "SELECT * FROM applicationLayout LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room check that fails if this blocking query is called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfHasFeaturedContent = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFeaturedContent");
      final int _cursorIndexOfAllowLandscapePhones = CursorUtil.getColumnIndexOrThrow(_cursor, "allowLandscapePhones");
      final int _cursorIndexOfAllowLandscapeTablets = CursorUtil.getColumnIndexOrThrow(_cursor, "allowLandscapeTablets");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfShowSubscribedContentOnTop = CursorUtil.getColumnIndexOrThrow(_cursor, "showSubscribedContentOnTop");
      final int _cursorIndexOfShowSubscribedContentOnBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "showSubscribedContentOnBottom");
      final int _cursorIndexOfShowTitles = CursorUtil.getColumnIndexOrThrow(_cursor, "showTitles");
      final int _cursorIndexOfShowWatermark = CursorUtil.getColumnIndexOrThrow(_cursor, "showWatermark");
      final int _cursorIndexOfShowVodTab = CursorUtil.getColumnIndexOrThrow(_cursor, "showVodTab");
      final int _cursorIndexOfShowNewsTab = CursorUtil.getColumnIndexOrThrow(_cursor, "showNewsTab");
      final int _cursorIndexOfShowShowsTab = CursorUtil.getColumnIndexOrThrow(_cursor, "showShowsTab");
      final int _cursorIndexOfShowYoutubeTab = CursorUtil.getColumnIndexOrThrow(_cursor, "showYoutubeTab");
      final int _cursorIndexOfShowYoutubeNewsTab = CursorUtil.getColumnIndexOrThrow(_cursor, "showYoutubeNewsTab");
      final int _cursorIndexOfMainBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "mainBackgroundColor");
      final int _cursorIndexOfTitleColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleColor");
      final int _cursorIndexOfTitleBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "titleBackgroundColor");
      final int _cursorIndexOfFeaturedContentColor = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredContentColor");
      final int _cursorIndexOfShowInfoForLikesAndActiveUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "showInfoForLikesAndActiveUsers");
      final ApplicationLayoutDTO _result;
      // Uses the same row mapping as the Flowable path and returns null when the table has no
      // rows.
      if(_cursor.moveToFirst()) {
        _result = new ApplicationLayoutDTO();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasFeaturedContent);
        _result.setHasFeaturedContent(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAllowLandscapePhones);
        _result.setAllowLandscapePhones(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAllowLandscapeTablets);
        _result.setAllowLandscapeTablets(_tmp_2 != 0);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(Converters.toFeaturedContentDTOList(_tmp_3));
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfShowSubscribedContentOnTop);
        _result.setShowSubscribedContentOnTop(_tmp_4 != 0);
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfShowSubscribedContentOnBottom);
        _result.setShowSubscribedContentOnBottom(_tmp_5 != 0);
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfShowTitles);
        _result.setShowTitles(_tmp_6 != 0);
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfShowWatermark);
        _result.setShowWatermark(_tmp_7 != 0);
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfShowVodTab);
        _result.setShowVodTab(_tmp_8 != 0);
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfShowNewsTab);
        _result.setShowNewsTab(_tmp_9 != 0);
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfShowShowsTab);
        _result.setShowShowsTab(_tmp_10 != 0);
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfShowYoutubeTab);
        _result.setShowYoutubeTab(_tmp_11 != 0);
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfShowYoutubeNewsTab);
        _result.setShowYoutubeNewsTab(_tmp_12 != 0);
        _result.setMainBackgroundColor(_cursor.getString(_cursorIndexOfMainBackgroundColor));
        _result.setTitleColor(_cursor.getString(_cursorIndexOfTitleColor));
        _result.setTitleBackgroundColor(_cursor.getString(_cursorIndexOfTitleBackgroundColor));
        _result.setFeaturedContentColor(_cursor.getString(_cursorIndexOfFeaturedContentColor));
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfShowInfoForLikesAndActiveUsers);
        _result.setShowInfoForLikesAndActiveUsers(_tmp_13 != 0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement here is used once, so it goes back to the pool together with the closed
      // cursor, even if the mapping throws.
      _statement.release();
    }
  }

  // Room's generated database class asks each DAO for the type converters it needs.
  public static java.util.List<Class<?>> getRequiredConverters() {
    // The list is empty because this class calls Converters' static methods directly, so it
    // declares no converter for the database to supply.
    return java.util.Collections.emptyList();
  }
}
