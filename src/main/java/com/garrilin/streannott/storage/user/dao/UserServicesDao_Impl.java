/*
 * Stores and reads six record types (VideoOnDemand, Radio, Channel, Triton, ServiceDTO and
 * YoutubeVideos) in a Room-managed SQLite database on behalf of UserServicesDao. The constructor
 * builds one insertion adapter per type, whose bind method maps getters to numbered SQL
 * placeholders, plus one shared DELETE statement per table. The insert and deleteAll methods wrap
 * these in Completables that do nothing until subscribed and then run inside a single transaction.
 * Reads come in three shapes: Flowables that re-run their SELECT whenever Room sees the table
 * change, blocking list getters that return one snapshot, and by-id getters that return the first
 * matching row or null. List, info, publishing-point and package-plan values pass through
 * Converters as strings in both directions, so each from/to pair there must round-trip.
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

import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.YoutubeVideos;
import com.garrilin.streannott.model.user.ServiceDTO;
import com.garrilin.streannott.storage.Converters;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field below is final and assigned once in the constructor, and no method keeps per-call
 * state in a field, so calls do not depend on the order of earlier calls. Query objects for reads
 * are acquired inside each method rather than stored here.
 */
@SuppressWarnings({"unchecked","deprecation"})
public final class UserServicesDao_Impl implements UserServicesDao {
  // The single database that every adapter, shared DELETE statement and SELECT in this class is
  // bound to. Its beginTransaction and endTransaction bracket each write. Its invalidation
  // tracking is what makes the Flowable getters re-emit after a write to one of their tables.
  private final RoomDatabase __db;

  // Writes VideoOnDemand rows. Calling insert with an array binds and executes one object at a
  // time through the same compiled statement. That statement is compiled lazily from createQuery
  // the first time it is needed.
  private final EntityInsertionAdapter<VideoOnDemand> __insertionAdapterOfVideoOnDemand;

  // Insertion adapter for Radio, used only by insertRadios. Its bind method handles nullable
  // Double image sizes, which the VideoOnDemand adapter stores as primitives.
  private final EntityInsertionAdapter<Radio> __insertionAdapterOfRadio;

  // Insertion adapter for Channel, used only by insertChannels. Four of its flags are nullable
  // Booleans stored as NULL, 0 or 1.
  private final EntityInsertionAdapter<Channel> __insertionAdapterOfChannel;

  // Insertion adapter for Triton, used only by insertTritons. It binds ten columns, two of them
  // primitive ints that can never be NULL.
  private final EntityInsertionAdapter<Triton> __insertionAdapterOfTriton;

  // Insertion adapter for ServiceDTO, used only by insertServices. Its timestamps are primitive
  // longs, so they are always written as numbers.
  private final EntityInsertionAdapter<ServiceDTO> __insertionAdapterOfServiceDTO;

  // Insertion adapter for YoutubeVideos, used only by insertYoutubeVideos.
  private final EntityInsertionAdapter<YoutubeVideos> __insertionAdapterOfYoutubeVideos;

  // Holds one compiled DELETE for the videoondemand table. acquire() hands it out and release()
  // returns it, so repeated deleteAllVods calls reuse the same statement instead of recompiling.
  // Each acquire has to be matched by a release, which deleteAllVods does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllVods;

  // Shared DELETE for youtubevideos. The acquire and release pairing is the same as for the
  // videoondemand statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllYouTubeVideos;

  // Shared DELETE for the channel table. It is acquired and released once per deleteAllChannels
  // run.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChannels;

  // Shared DELETE for the radio table. It is acquired and released once per deleteAllRadios run.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRadios;

  // Shared DELETE for the triton table. It is acquired and released once per deleteAllTritons run.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTritons;

  // Shared DELETE for the servicedto table. It is acquired and released once per deleteAllServices
  // run.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllServices;

  // Builds every insertion adapter and DELETE statement against the given database. None of them
  // touches SQLite here: each SQL string is compiled only when its statement is first acquired.
  // Building an instance is therefore cheap, and failures from a bad table or column name surface
  // on first use, not at construction.
  public UserServicesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter: createQuery supplies the SQL, and bind fills its placeholders for one
    // VideoOnDemand at a time.
    this.__insertionAdapterOfVideoOnDemand = new EntityInsertionAdapter<VideoOnDemand>(__db) {
      @Override
      public String createQuery() {
        // The 34 backticked names fix what placeholders 1 to 34 mean, so bind must use the same
        // order. Adding a field means adding it here, adding one more ?, and adding a bind call at
        // the matching index. `order` is quoted because ORDER is an SQL keyword. OR REPLACE means
        // that a new row clashing with an existing row on a key constraint deletes the old row
        // first, so re-inserting a fetched catalogue overwrites rather than fails.
        return "INSERT OR REPLACE INTO `videoondemand` (`id`,`duration`,`year`,`price`,`image`,`posterImage`,`contentRating`,`imdbRating`,`names`,`isExternalStream`,`hasTrailer`,`facebookProfile`,`instagramProfile`,`twitterProfile`,`whatsappProfile`,`availableAsPackagePlan`,`encrypted`,`googleInAppProductId`,`categories`,`videoOnDemandInfos`,`featuredImage`,`featuredImageWidth`,`featuredImageHeight`,`order`,`likedByUser`,`dislikedByUser`,`showPlayButton`,`showPlayerIcon`,`hasInWishlist`,`createdDate`,`currency`,`seriesId`,`offlineLicense`,`nextVodId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called by the adapter once for each object passed to insert, with the statement's old
      // bindings cleared between objects.
      @Override
      public void bind(SupportSQLiteStatement stmt, VideoOnDemand value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Duration and year are ints widened to long by bindLong. Price is already a long. A
        // VideoOnDemand therefore always stores numbers here, with a default 0 written if the
        // object never set them.
        stmt.bindLong(2, value.getDuration());
        stmt.bindLong(3, value.getYear());
        stmt.bindLong(4, value.getPrice());
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getPosterImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPosterImage());
        }
        if (value.getContentRating() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContentRating());
        }
        if (value.getImdbRating() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImdbRating());
        }
        // Converters turns the names list into one string column. A null return from fromNameList
        // is stored as SQL NULL, and the read methods later hand that stored value straight to
        // toNameList, so the two must agree on the format.
        final String _tmp = Converters.fromNameList(value.getNames());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        final int _tmp_1;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The read side turns
        // any non-zero integer back into true, so a row edited to hold 2 would read as true.
        _tmp_1 = value.isExternalStream() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getHasTrailer() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        if (value.getFacebookProfile() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFacebookProfile());
        }
        if (value.getInstagramProfile() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getInstagramProfile());
        }
        if (value.getTwitterProfile() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTwitterProfile());
        }
        if (value.getWhatsappProfile() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWhatsappProfile());
        }
        // availableAsPackagePlan and encrypted follow the same 1/0 encoding. They are primitive
        // booleans, so neither column is ever NULL.
        final int _tmp_3;
        _tmp_3 = value.isAvailableAsPackagePlan() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        if (value.getGoogleInAppProductId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getGoogleInAppProductId());
        }
        // Categories and the info list are each flattened to a single string by Converters. A null
        // result from either converter leaves its column NULL.
        final String _tmp_5 = Converters.fromCategoryList(value.getCategories());
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_5);
        }
        // The info list gets its own converter pair. getVods, getVodsAsync and getVodById rebuild
        // it with toVodInfoList.
        final String _tmp_6 = Converters.fromVodInfoList(value.getVideoOnDemandInfos());
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_6);
        }
        if (value.getFeaturedImage() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getFeaturedImage());
        }
        // Width and height are primitive doubles for VideoOnDemand, so they are always stored, as
        // 0.0 if never set. Radio keeps the same columns as nullable Double and may store NULL.
        stmt.bindDouble(22, value.getFeaturedImageWidth());
        stmt.bindDouble(23, value.getFeaturedImageHeight());
        stmt.bindLong(24, value.getOrder());
        // Five more booleans encoded as 1/0 in placeholders 25 to 29, in the same order as the
        // column list in createQuery.
        final int _tmp_7;
        _tmp_7 = value.isLikedByUser() ? 1 : 0;
        stmt.bindLong(25, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isDislikedByUser() ? 1 : 0;
        stmt.bindLong(26, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.isShowPlayButton() ? 1 : 0;
        stmt.bindLong(27, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.isShowPlayerIcon() ? 1 : 0;
        stmt.bindLong(28, _tmp_10);
        final int _tmp_11;
        _tmp_11 = value.isHasInWishlist() ? 1 : 0;
        stmt.bindLong(29, _tmp_11);
        // createdDate is a primitive long bound as-is. Its unit is whatever the caller put in the
        // object; this class never converts it.
        stmt.bindLong(30, value.getCreatedDate());
        if (value.getCurrency() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCurrency());
        }
        if (value.getSeriesId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSeriesId());
        }
        if (value.getOfflineLicense() == null) {
          stmt.bindNull(33);
        } else {
          // The offline license is the only BLOB column in this class. The byte array is bound as
          // it stands and comes back from getBlob on read.
          stmt.bindBlob(33, value.getOfflineLicense());
        }
        if (value.getNextVodId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getNextVodId());
        }
      }
    };
    // Adapter for Radio rows, sharing the INSERT OR REPLACE behaviour of the VideoOnDemand
    // adapter.
    this.__insertionAdapterOfRadio = new EntityInsertionAdapter<Radio>(__db) {
      @Override
      public String createQuery() {
        // Eighteen columns and eighteen placeholders, which bind below fills in the same order.
        return "INSERT OR REPLACE INTO `Radio` (`id`,`imageLightBg`,`imageDarkBg`,`image`,`imagePlayer`,`type`,`externalStreamType`,`featuredImage`,`featuredImageWidth`,`featuredImageHeight`,`publishingPoint`,`facebookProfile`,`instagramProfile`,`twitterProfile`,`whatsappProfile`,`isExternalStream`,`categories`,`radioInfos`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Radio value) {
        // Every String field of Radio is null-checked before binding, so any of them may be absent
        // in the object without failing the insert.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getImageLightBg() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageLightBg());
        }
        if (value.getImageDarkBg() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageDarkBg());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getImagePlayer() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImagePlayer());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getExternalStreamType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExternalStreamType());
        }
        if (value.getFeaturedImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFeaturedImage());
        }
        // Width and height are nullable Double here. Null stays NULL, and the Radio reads restore
        // null by checking isNull before getDouble.
        if (value.getFeaturedImageWidth() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getFeaturedImageWidth());
        }
        if (value.getFeaturedImageHeight() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getFeaturedImageHeight());
        }
        // The publishing point object is flattened to a string by Converters. Channel uses the
        // same converter, so a change in its format affects both tables.
        final String _tmp = Converters.fromPublishingPointDTO(value.getPublishingPoint());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getFacebookProfile() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFacebookProfile());
        }
        if (value.getInstagramProfile() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getInstagramProfile());
        }
        if (value.getTwitterProfile() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTwitterProfile());
        }
        if (value.getWhatsappProfile() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getWhatsappProfile());
        }
        final int _tmp_1;
        _tmp_1 = value.isExternalStream() ? 1 : 0;
        // isExternalStream is a primitive boolean, so it is always 1 or 0, even when other Radio
        // fields are null.
        stmt.bindLong(16, _tmp_1);
        final String _tmp_2 = Converters.fromCategoryList(value.getCategories());
        if (_tmp_2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_2);
        }
        // The radio info list is serialized by its own converter and rebuilt on read with
        // toRadioInfoList.
        final String _tmp_3 = Converters.fromRadioInfoList(value.getRadioInfos());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
      }
    };
    // Adapter for Channel rows, with the same replace-on-conflict behaviour as the other adapters.
    this.__insertionAdapterOfChannel = new EntityInsertionAdapter<Channel>(__db) {
      @Override
      public String createQuery() {
        // Twenty-two columns bound in this order. Placeholders 9 to 12 hold nullable flags, 13 and
        // 16 hold primitive flags.
        return "INSERT OR REPLACE INTO `Channel` (`id`,`name`,`position`,`description`,`image`,`logoLightBg`,`logoDarkBg`,`type`,`isAdult`,`isHD`,`hasEPG`,`hasSubtitles`,`isExternalStream`,`subtitleType`,`publishingPoint`,`isDualChannel`,`dualChannelId`,`facebookProfile`,`instagramProfile`,`twitterProfile`,`whatsappProfile`,`channelInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // position is a nullable Integer. When it is null the column stays NULL rather than 0, so
        // a missing position can be told apart from position 0 on read.
        if (value.getPosition() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPosition());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getLogoLightBg() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLogoLightBg());
        }
        if (value.getLogoDarkBg() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLogoDarkBg());
        }
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        // isAdult is a nullable Boolean, so it passes through a nullable Integer first: null
        // becomes NULL, true becomes 1 and false becomes 0. Keeping three states lets the read
        // side tell "unknown" from "false".
        final Integer _tmp;
        if (value.getIsAdult() == null) {
          _tmp = null;
        } else {
          _tmp = value.getIsAdult() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        // isHD, hasEPG and hasSubtitles repeat the three-state encoding in placeholders 10 to 12.
        // For example, a Channel with isHD true, hasEPG null and hasSubtitles false stores 1, NULL
        // and 0.
        final Integer _tmp_1;
        if (value.getIsHD() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getIsHD() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getHasEPG() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getHasEPG() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getHasSubtitles() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getHasSubtitles() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        // Unlike the four flags above, isExternalStream and isDualChannel are primitive booleans
        // and always store 1 or 0.
        final int _tmp_4;
        _tmp_4 = value.isExternalStream() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        // subtitleType is a nullable Integer bound as a long when present. Its values are passed
        // through unchanged.
        if (value.getSubtitleType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getSubtitleType());
        }
        // The same publishing-point converter as in the Radio adapter. A null result stores NULL.
        final String _tmp_5 = Converters.fromPublishingPointDTO(value.getPublishingPoint());
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
        final int _tmp_6;
        _tmp_6 = value.isDualChannel() ? 1 : 0;
        stmt.bindLong(16, _tmp_6);
        if (value.getDualChannelId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDualChannelId());
        }
        if (value.getFacebookProfile() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFacebookProfile());
        }
        if (value.getInstagramProfile() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getInstagramProfile());
        }
        if (value.getTwitterProfile() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getTwitterProfile());
        }
        if (value.getWhatsappProfile() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getWhatsappProfile());
        }
        // The channel info list is flattened to a string and rebuilt by toChannelInfoList in the
        // Channel reads.
        final String _tmp_7 = Converters.fromChannelInfoList(value.getChannelInfo());
        if (_tmp_7 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_7);
        }
      }
    };
    // Adapter for Triton rows.
    this.__insertionAdapterOfTriton = new EntityInsertionAdapter<Triton>(__db) {
      @Override
      public String createQuery() {
        // Ten columns. `order` is quoted as an SQL keyword, as in the other tables.
        return "INSERT OR REPLACE INTO `Triton` (`id`,`stationId`,`resellerId`,`name`,`isActive`,`image`,`order`,`whatsAppNumber`,`numberOfHistorySongs`,`alternateImage`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Triton value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getStationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStationId());
        }
        if (value.getResellerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getResellerId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        final int _tmp;
        // isActive is a primitive boolean stored as 1 or 0.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        // order and numberOfHistorySongs are primitive ints, so they are always written, as 0 if
        // unset.
        stmt.bindLong(7, value.getOrder());
        if (value.getWhatsAppNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWhatsAppNumber());
        }
        stmt.bindLong(9, value.getNumberOfHistorySongs());
        if (value.getAlternateImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAlternateImage());
        }
      }
    };
    // Adapter for ServiceDTO rows.
    this.__insertionAdapterOfServiceDTO = new EntityInsertionAdapter<ServiceDTO>(__db) {
      @Override
      public String createQuery() {
        // Twelve columns. The three numeric date fields and the two boolean fields are primitives,
        // so only the string fields and the converted package plan can be NULL.
        return "INSERT OR REPLACE INTO `ServiceDTO` (`id`,`activeFrom`,`activeTo`,`packagePlanId`,`status`,`cancelingReason`,`cancelingAtPeriodEnd`,`cancelingDate`,`trialStart`,`trialEnd`,`paymentResultId`,`packagePlan`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceDTO value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // activeFrom and activeTo are primitive longs, stored as given with no unit conversion
        // here.
        stmt.bindLong(2, value.getActiveFrom());
        stmt.bindLong(3, value.getActiveTo());
        if (value.getPackagePlanId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPackagePlanId());
        }
        final int _tmp;
        // The status flag is a primitive boolean: true is stored as 1, false as 0.
        _tmp = value.isStatus() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getCancelingReason() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCancelingReason());
        }
        final int _tmp_1;
        // cancelingAtPeriodEnd follows the same 1/0 encoding.
        _tmp_1 = value.getCancelingAtPeriodEnd() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        // cancelingDate, trialStart and trialEnd are primitive longs. A service that was never
        // cancelled or never on trial still stores a number here, typically 0, never NULL.
        stmt.bindLong(8, value.getCancelingDate());
        stmt.bindLong(9, value.getTrialStart());
        stmt.bindLong(10, value.getTrialEnd());
        if (value.getPaymentResultId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPaymentResultId());
        }
        // The package plan object is serialized by Converters into one string column. getServices
        // rebuilds it with toPackagePlan.
        final String _tmp_2 = Converters.fromPackagePlan(value.getPackagePlan());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
      }
    };
    // Adapter for YoutubeVideos rows.
    this.__insertionAdapterOfYoutubeVideos = new EntityInsertionAdapter<YoutubeVideos>(__db) {
      @Override
      public String createQuery() {
        // Eight columns in the order bind fills them.
        return "INSERT OR REPLACE INTO `YoutubeVideos` (`id`,`name`,`youtubeId`,`order`,`type`,`image`,`videoType`,`categories`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YoutubeVideos value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getYoutubeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getYoutubeId());
        }
        // order is a nullable Integer here, unlike the primitive order of VideoOnDemand and
        // Triton, so NULL is possible in this table.
        if (value.getOrder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOrder());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        if (value.getVideoType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVideoType());
        }
        // Categories use the same converter as VideoOnDemand and Radio, so all three tables share
        // one string format for category lists.
        final String _tmp = Converters.fromCategoryList(value.getCategories());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
      }
    };
    // DELETE without a WHERE clause clears every row of videoondemand. The lowercase table name
    // matches the mixed-case names in the INSERTs because SQLite compares table names without
    // regard to case.
    this.__preparedStmtOfDeleteAllVods = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM videoondemand";
        return _query;
      }
    };
    // Clears every YoutubeVideos row. It is compiled on first acquire, like every shared statement
    // here.
    this.__preparedStmtOfDeleteAllYouTubeVideos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM youtubevideos";
        return _query;
      }
    };
    // Clears every Channel row.
    this.__preparedStmtOfDeleteAllChannels = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM channel";
        return _query;
      }
    };
    // Clears every Radio row.
    this.__preparedStmtOfDeleteAllRadios = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM radio";
        return _query;
      }
    };
    // Clears every Triton row.
    this.__preparedStmtOfDeleteAllTritons = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM triton";
        return _query;
      }
    };
    // Clears every ServiceDTO row. getServices subscribers are told of the change and receive an
    // empty list on their next emission.
    this.__preparedStmtOfDeleteAllServices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM servicedto";
        return _query;
      }
    };
  }

  // Nothing runs until the returned Completable is subscribed, and each subscription repeats the
  // whole insert. All given objects go in one transaction: if any bind or insert throws, the
  // commit is skipped, endTransaction rolls back, and the error reaches the subscriber. The call
  // therefore writes either every row or none. An empty argument list commits an empty transaction
  // and completes normally.
  @Override
  public Completable insertVods(final VideoOnDemand... vod) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // beginTransaction sits before the try so that finally calls endTransaction only for a
        // transaction that actually began.
        __db.beginTransaction();
        try {
          // The adapter loops over the array, binding and executing each object. With OR REPLACE,
          // two objects in one call that clash on a key leave only the later one stored.
          __insertionAdapterOfVideoOnDemand.insert(vod);
          // Marks the transaction for commit. It must follow the insert so that an exception jumps
          // past it and the transaction rolls back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Commits if setTransactionSuccessful was reached, otherwise rolls back. Room then
          // notifies any Flowable watching videoondemand.
          __db.endTransaction();
        }
      }
    });
  }

  // Same deferred, all-or-nothing pattern as insertVods, applied to Radio rows. Subscribers of
  // getRadiosAsync re-query after the commit.
  @Override
  public Completable insertRadios(final Radio... radio) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRadio.insert(radio);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Inserts Channel rows in one transaction when subscribed. A failure part-way through rolls back
  // every channel of this call.
  @Override
  public Completable insertChannels(final Channel... channel) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfChannel.insert(channel);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Inserts Triton rows in one transaction when subscribed. Duplicates on a key replace the stored
  // row.
  @Override
  public Completable insertTritons(final Triton... triton) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTriton.insert(triton);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Inserts ServiceDTO rows in one transaction when subscribed. The getServices Flowable emits
  // again after the commit.
  @Override
  public Completable insertServices(final ServiceDTO... serviceDTO) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfServiceDTO.insert(serviceDTO);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Inserts YoutubeVideos rows in one transaction when subscribed, with the same rollback-on-error
  // rule as the other inserts.
  @Override
  public Completable insertYoutubeVideos(final YoutubeVideos... video) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfYoutubeVideos.insert(video);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Deferred like the inserts: the table is cleared only when the Completable is subscribed, and
  // again on each resubscription. The number of rows removed by executeUpdateDelete is discarded,
  // so completion does not say whether anything was deleted.
  @Override
  public Completable deleteAllVods() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken before the transaction and given back in finally after it
        // ends, so the statement returns to its holder even if the DELETE throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVods.acquire();
        __db.beginTransaction();
        try {
          // Runs the compiled DELETE. An empty table is not an error, so this completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released only after endTransaction, so the statement is never handed to another caller
          // while this transaction may still be using it.
          __preparedStmtOfDeleteAllVods.release(_stmt);
        }
      }
    });
  }

  // Clears YoutubeVideos under a transaction when subscribed, using the same acquire, execute and
  // release order as deleteAllVods.
  @Override
  public Completable deleteAllYouTubeVideos() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllYouTubeVideos.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllYouTubeVideos.release(_stmt);
        }
      }
    });
  }

  // Clears the channel table when subscribed. Watchers of getChannelsAsync then receive an empty
  // list.
  @Override
  public Completable deleteAllChannels() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChannels.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllChannels.release(_stmt);
        }
      }
    });
  }

  // Clears the radio table when subscribed, pairing acquire and release around the transaction.
  @Override
  public Completable deleteAllRadios() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRadios.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllRadios.release(_stmt);
        }
      }
    });
  }

  // Clears the triton table when subscribed.
  @Override
  public Completable deleteAllTritons() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTritons.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllTritons.release(_stmt);
        }
      }
    });
  }

  // Clears the servicedto table when subscribed.
  @Override
  public Completable deleteAllServices() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllServices.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllServices.release(_stmt);
        }
      }
    });
  }

  // The query object is acquired once, when this method is called, and is shared by every run of
  // the callable below rather than acquired per subscription. RxRoom.createFlowable runs the
  // callable on subscription and again each time Room's invalidation tracker reports a write to
  // videoondemand, such as a committed insertVods or deleteAllVods, emitting a fresh full list
  // each time.
  @Override
  public Flowable<List<VideoOnDemand>> getVodsAsync() {
    final String _sql = "SELECT * FROM videoondemand";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the callable is not wrapped in a transaction, and the String array names the
    // only table whose changes trigger a re-run. A write to another table will not refresh this
    // list.
    return  RxRoom.createFlowable(__db, false, new String[]{"videoondemand"}, new Callable<List<VideoOnDemand>>() {
      @Override
      public List<VideoOnDemand> call() throws Exception {
        // DBUtil.query with false returns the cursor without copying it into memory, and null
        // means the query cannot be cancelled. The cursor is closed in finally after every run,
        // while the statement stays alive for the next run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column position is looked up once per run, not per row. getColumnIndexOrThrow
          // throws if a column is missing, so a table that does not match these names fails the
          // Flowable with an error instead of emitting a list.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfPosterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "posterImage");
          final int _cursorIndexOfContentRating = CursorUtil.getColumnIndexOrThrow(_cursor, "contentRating");
          final int _cursorIndexOfImdbRating = CursorUtil.getColumnIndexOrThrow(_cursor, "imdbRating");
          final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
          final int _cursorIndexOfIsExternalStream = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalStream");
          final int _cursorIndexOfHasTrailer = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTrailer");
          final int _cursorIndexOfFacebookProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookProfile");
          final int _cursorIndexOfInstagramProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramProfile");
          final int _cursorIndexOfTwitterProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterProfile");
          final int _cursorIndexOfWhatsappProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappProfile");
          final int _cursorIndexOfAvailableAsPackagePlan = CursorUtil.getColumnIndexOrThrow(_cursor, "availableAsPackagePlan");
          final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
          final int _cursorIndexOfGoogleInAppProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleInAppProductId");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfVideoOnDemandInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "videoOnDemandInfos");
          final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImage");
          final int _cursorIndexOfFeaturedImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageWidth");
          final int _cursorIndexOfFeaturedImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageHeight");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfLikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "likedByUser");
          final int _cursorIndexOfDislikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikedByUser");
          final int _cursorIndexOfShowPlayButton = CursorUtil.getColumnIndexOrThrow(_cursor, "showPlayButton");
          final int _cursorIndexOfShowPlayerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "showPlayerIcon");
          final int _cursorIndexOfHasInWishlist = CursorUtil.getColumnIndexOrThrow(_cursor, "hasInWishlist");
          final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
          final int _cursorIndexOfOfflineLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineLicense");
          final int _cursorIndexOfNextVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "nextVodId");
          // The list is presized to the row count. An empty table yields an empty list, never
          // null.
          final List<VideoOnDemand> _result = new ArrayList<VideoOnDemand>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoOnDemand _item;
            _item = new VideoOnDemand();
            final String _tmpId;
            // VideoOnDemand columns are read without an isNull check. A NULL that bind stored goes
            // to the setter as whatever getString yields for NULL, which for Android's SQLite
            // cursor is null.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpDuration;
            // Integer columns read with getInt. A primitive setter cannot take null, so these
            // fields never report "missing".
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            _item.setYear(_tmpYear);
            final long _tmpPrice;
            _tmpPrice = _cursor.getLong(_cursorIndexOfPrice);
            _item.setPrice(_tmpPrice);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final String _tmpPosterImage;
            _tmpPosterImage = _cursor.getString(_cursorIndexOfPosterImage);
            _item.setPosterImage(_tmpPosterImage);
            final String _tmpContentRating;
            _tmpContentRating = _cursor.getString(_cursorIndexOfContentRating);
            _item.setContentRating(_tmpContentRating);
            final String _tmpImdbRating;
            _tmpImdbRating = _cursor.getString(_cursorIndexOfImdbRating);
            _item.setImdbRating(_tmpImdbRating);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfNames);
            // The stored string, possibly NULL, goes straight to toNameList. How null is handled
            // is up to Converters.
            _item.setNames(Converters.toNameList(_tmp));
            final boolean _tmpIsExternalStream;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsExternalStream);
            // Reverses bind's encoding: 0 reads as false and any other value as true, so 1 gives
            // true.
            _tmpIsExternalStream = _tmp_1 != 0;
            _item.setExternalStream(_tmpIsExternalStream);
            final boolean _tmpHasTrailer;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasTrailer);
            _tmpHasTrailer = _tmp_2 != 0;
            _item.setHasTrailer(_tmpHasTrailer);
            final String _tmpFacebookProfile;
            _tmpFacebookProfile = _cursor.getString(_cursorIndexOfFacebookProfile);
            _item.setFacebookProfile(_tmpFacebookProfile);
            final String _tmpInstagramProfile;
            _tmpInstagramProfile = _cursor.getString(_cursorIndexOfInstagramProfile);
            _item.setInstagramProfile(_tmpInstagramProfile);
            final String _tmpTwitterProfile;
            _tmpTwitterProfile = _cursor.getString(_cursorIndexOfTwitterProfile);
            _item.setTwitterProfile(_tmpTwitterProfile);
            final String _tmpWhatsappProfile;
            _tmpWhatsappProfile = _cursor.getString(_cursorIndexOfWhatsappProfile);
            _item.setWhatsappProfile(_tmpWhatsappProfile);
            final boolean _tmpAvailableAsPackagePlan;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAvailableAsPackagePlan);
            _tmpAvailableAsPackagePlan = _tmp_3 != 0;
            _item.setAvailableAsPackagePlan(_tmpAvailableAsPackagePlan);
            final boolean _tmpEncrypted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfEncrypted);
            _tmpEncrypted = _tmp_4 != 0;
            _item.setEncrypted(_tmpEncrypted);
            final String _tmpGoogleInAppProductId;
            _tmpGoogleInAppProductId = _cursor.getString(_cursorIndexOfGoogleInAppProductId);
            _item.setGoogleInAppProductId(_tmpGoogleInAppProductId);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfCategories);
            // Categories and the info list are rebuilt from their stored strings by the matching
            // Converters methods, mirroring fromCategoryList and fromVodInfoList in bind.
            _item.setCategories(Converters.toCategoryList(_tmp_5));
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfVideoOnDemandInfos);
            _item.setVideoOnDemandInfos(Converters.toVodInfoList(_tmp_6));
            final String _tmpFeaturedImage;
            _tmpFeaturedImage = _cursor.getString(_cursorIndexOfFeaturedImage);
            _item.setFeaturedImage(_tmpFeaturedImage);
            final double _tmpFeaturedImageWidth;
            _tmpFeaturedImageWidth = _cursor.getDouble(_cursorIndexOfFeaturedImageWidth);
            _item.setFeaturedImageWidth(_tmpFeaturedImageWidth);
            final double _tmpFeaturedImageHeight;
            _tmpFeaturedImageHeight = _cursor.getDouble(_cursorIndexOfFeaturedImageHeight);
            _item.setFeaturedImageHeight(_tmpFeaturedImageHeight);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            final boolean _tmpLikedByUser;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfLikedByUser);
            _tmpLikedByUser = _tmp_7 != 0;
            _item.setLikedByUser(_tmpLikedByUser);
            final boolean _tmpDislikedByUser;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDislikedByUser);
            _tmpDislikedByUser = _tmp_8 != 0;
            _item.setDislikedByUser(_tmpDislikedByUser);
            final boolean _tmpShowPlayButton;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfShowPlayButton);
            _tmpShowPlayButton = _tmp_9 != 0;
            _item.setShowPlayButton(_tmpShowPlayButton);
            final boolean _tmpShowPlayerIcon;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfShowPlayerIcon);
            _tmpShowPlayerIcon = _tmp_10 != 0;
            _item.setShowPlayerIcon(_tmpShowPlayerIcon);
            final boolean _tmpHasInWishlist;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfHasInWishlist);
            _tmpHasInWishlist = _tmp_11 != 0;
            _item.setHasInWishlist(_tmpHasInWishlist);
            final long _tmpCreatedDate;
            _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
            _item.setCreatedDate(_tmpCreatedDate);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            _item.setCurrency(_tmpCurrency);
            final String _tmpSeriesId;
            _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
            _item.setSeriesId(_tmpSeriesId);
            final byte[] _tmpOfflineLicense;
            // Reads the BLOB bytes back into a new array for the offline license field.
            _tmpOfflineLicense = _cursor.getBlob(_cursorIndexOfOfflineLicense);
            _item.setOfflineLicense(_tmpOfflineLicense);
            final String _tmpNextVodId;
            _tmpNextVodId = _cursor.getString(_cursorIndexOfNextVodId);
            _item.setNextVodId(_tmpNextVodId);
            _result.add(_item);
          }
          // A new list object is returned on each run, so each emission can be held by subscribers
          // without later runs changing it.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is needed for as long as the Flowable may re-run. It is therefore
      // returned to Room's pool only when this callable is garbage collected, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the full channel table on subscription and after every committed write to channel.
  // Unlike the VideoOnDemand reads, every nullable column is checked with isNull first, so NULL
  // becomes Java null instead of a default such as 0.
  @Override
  public Flowable<List<Channel>> getChannelsAsync() {
    final String _sql = "SELECT * FROM channel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return  RxRoom.createFlowable(__db, false, new String[]{"channel"}, new Callable<List<Channel>>() {
      @Override
      public List<Channel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfLogoLightBg = CursorUtil.getColumnIndexOrThrow(_cursor, "logoLightBg");
          final int _cursorIndexOfLogoDarkBg = CursorUtil.getColumnIndexOrThrow(_cursor, "logoDarkBg");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIsAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdult");
          final int _cursorIndexOfIsHD = CursorUtil.getColumnIndexOrThrow(_cursor, "isHD");
          final int _cursorIndexOfHasEPG = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEPG");
          final int _cursorIndexOfHasSubtitles = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSubtitles");
          final int _cursorIndexOfIsExternalStream = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalStream");
          final int _cursorIndexOfSubtitleType = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleType");
          final int _cursorIndexOfPublishingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "publishingPoint");
          final int _cursorIndexOfIsDualChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "isDualChannel");
          final int _cursorIndexOfDualChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "dualChannelId");
          final int _cursorIndexOfFacebookProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookProfile");
          final int _cursorIndexOfInstagramProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramProfile");
          final int _cursorIndexOfTwitterProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterProfile");
          final int _cursorIndexOfWhatsappProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappProfile");
          final int _cursorIndexOfChannelInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "channelInfo");
          final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Channel _item;
            _item = new Channel();
            final String _tmpId;
            // Checking isNull before getString keeps the setter's input null for a NULL column
            // without relying on the cursor's behaviour for getString on NULL.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final Integer _tmpPosition;
            // A NULL position becomes null, not 0. A stored 5 becomes Integer 5, so a channel with
            // no position can be told apart from one at position 0.
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmpPosition);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            _item.setImage(_tmpImage);
            final String _tmpLogoLightBg;
            if (_cursor.isNull(_cursorIndexOfLogoLightBg)) {
              _tmpLogoLightBg = null;
            } else {
              _tmpLogoLightBg = _cursor.getString(_cursorIndexOfLogoLightBg);
            }
            _item.setLogoLightBg(_tmpLogoLightBg);
            final String _tmpLogoDarkBg;
            if (_cursor.isNull(_cursorIndexOfLogoDarkBg)) {
              _tmpLogoDarkBg = null;
            } else {
              _tmpLogoDarkBg = _cursor.getString(_cursorIndexOfLogoDarkBg);
            }
            _item.setLogoDarkBg(_tmpLogoDarkBg);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final Boolean _tmpIsAdult;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsAdult)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsAdult);
            }
            // Restores the three states written by bind: NULL gives null, 0 gives false, and any
            // other integer gives true. For example, a stored 1 gives true and a stored NULL gives
            // null.
            _tmpIsAdult = _tmp == null ? null : _tmp != 0;
            _item.setIsAdult(_tmpIsAdult);
            final Boolean _tmpIsHD;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsHD)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsHD);
            }
            _tmpIsHD = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.setIsHD(_tmpIsHD);
            final Boolean _tmpHasEPG;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHasEPG)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfHasEPG);
            }
            _tmpHasEPG = _tmp_2 == null ? null : _tmp_2 != 0;
            _item.setHasEPG(_tmpHasEPG);
            final Boolean _tmpHasSubtitles;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfHasSubtitles)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfHasSubtitles);
            }
            _tmpHasSubtitles = _tmp_3 == null ? null : _tmp_3 != 0;
            _item.setHasSubtitles(_tmpHasSubtitles);
            final boolean _tmpIsExternalStream;
            final int _tmp_4;
            // isExternalStream has no isNull check because bind always stores 1 or 0 for this
            // primitive flag.
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsExternalStream);
            _tmpIsExternalStream = _tmp_4 != 0;
            _item.setExternalStream(_tmpIsExternalStream);
            final Integer _tmpSubtitleType;
            if (_cursor.isNull(_cursorIndexOfSubtitleType)) {
              _tmpSubtitleType = null;
            } else {
              _tmpSubtitleType = _cursor.getInt(_cursorIndexOfSubtitleType);
            }
            _item.setSubtitleType(_tmpSubtitleType);
            final String _tmp_5;
            // The publishing point string is handed to Converters without an isNull check, so that
            // converter decides what a NULL column turns into.
            _tmp_5 = _cursor.getString(_cursorIndexOfPublishingPoint);
            _item.setPublishingPoint(Converters.toPublishingPointDTO(_tmp_5));
            final boolean _tmpIsDualChannel;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDualChannel);
            _tmpIsDualChannel = _tmp_6 != 0;
            _item.setDualChannel(_tmpIsDualChannel);
            final String _tmpDualChannelId;
            if (_cursor.isNull(_cursorIndexOfDualChannelId)) {
              _tmpDualChannelId = null;
            } else {
              _tmpDualChannelId = _cursor.getString(_cursorIndexOfDualChannelId);
            }
            _item.setDualChannelId(_tmpDualChannelId);
            final String _tmpFacebookProfile;
            if (_cursor.isNull(_cursorIndexOfFacebookProfile)) {
              _tmpFacebookProfile = null;
            } else {
              _tmpFacebookProfile = _cursor.getString(_cursorIndexOfFacebookProfile);
            }
            _item.setFacebookProfile(_tmpFacebookProfile);
            final String _tmpInstagramProfile;
            if (_cursor.isNull(_cursorIndexOfInstagramProfile)) {
              _tmpInstagramProfile = null;
            } else {
              _tmpInstagramProfile = _cursor.getString(_cursorIndexOfInstagramProfile);
            }
            _item.setInstagramProfile(_tmpInstagramProfile);
            final String _tmpTwitterProfile;
            if (_cursor.isNull(_cursorIndexOfTwitterProfile)) {
              _tmpTwitterProfile = null;
            } else {
              _tmpTwitterProfile = _cursor.getString(_cursorIndexOfTwitterProfile);
            }
            _item.setTwitterProfile(_tmpTwitterProfile);
            final String _tmpWhatsappProfile;
            if (_cursor.isNull(_cursorIndexOfWhatsappProfile)) {
              _tmpWhatsappProfile = null;
            } else {
              _tmpWhatsappProfile = _cursor.getString(_cursorIndexOfWhatsappProfile);
            }
            _item.setWhatsappProfile(_tmpWhatsappProfile);
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfChannelInfo);
            // The channel info list is rebuilt with toChannelInfoList, the inverse of
            // fromChannelInfoList in bind.
            _item.setChannelInfo(Converters.toChannelInfoList(_tmp_7));
            _result.add(_item);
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

  // Emits every Radio row on subscription and after each committed write to radio. Its column
  // handling mirrors the Radio adapter's bind.
  @Override
  public Flowable<List<Radio>> getRadiosAsync() {
    final String _sql = "SELECT * FROM radio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The single watched table is radio, so changes to channel or videoondemand do not re-run this
    // query.
    return  RxRoom.createFlowable(__db, false, new String[]{"radio"}, new Callable<List<Radio>>() {
      @Override
      public List<Radio> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImageLightBg = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLightBg");
          final int _cursorIndexOfImageDarkBg = CursorUtil.getColumnIndexOrThrow(_cursor, "imageDarkBg");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImagePlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePlayer");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfExternalStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "externalStreamType");
          final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImage");
          final int _cursorIndexOfFeaturedImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageWidth");
          final int _cursorIndexOfFeaturedImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageHeight");
          final int _cursorIndexOfPublishingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "publishingPoint");
          final int _cursorIndexOfFacebookProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookProfile");
          final int _cursorIndexOfInstagramProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramProfile");
          final int _cursorIndexOfTwitterProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterProfile");
          final int _cursorIndexOfWhatsappProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappProfile");
          final int _cursorIndexOfIsExternalStream = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalStream");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfRadioInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "radioInfos");
          final List<Radio> _result = new ArrayList<Radio>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Radio _item;
            _item = new Radio();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpImageLightBg;
            if (_cursor.isNull(_cursorIndexOfImageLightBg)) {
              _tmpImageLightBg = null;
            } else {
              _tmpImageLightBg = _cursor.getString(_cursorIndexOfImageLightBg);
            }
            _item.setImageLightBg(_tmpImageLightBg);
            final String _tmpImageDarkBg;
            if (_cursor.isNull(_cursorIndexOfImageDarkBg)) {
              _tmpImageDarkBg = null;
            } else {
              _tmpImageDarkBg = _cursor.getString(_cursorIndexOfImageDarkBg);
            }
            _item.setImageDarkBg(_tmpImageDarkBg);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            _item.setImage(_tmpImage);
            final String _tmpImagePlayer;
            if (_cursor.isNull(_cursorIndexOfImagePlayer)) {
              _tmpImagePlayer = null;
            } else {
              _tmpImagePlayer = _cursor.getString(_cursorIndexOfImagePlayer);
            }
            _item.setImagePlayer(_tmpImagePlayer);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpExternalStreamType;
            if (_cursor.isNull(_cursorIndexOfExternalStreamType)) {
              _tmpExternalStreamType = null;
            } else {
              _tmpExternalStreamType = _cursor.getString(_cursorIndexOfExternalStreamType);
            }
            _item.setExternalStreamType(_tmpExternalStreamType);
            final String _tmpFeaturedImage;
            if (_cursor.isNull(_cursorIndexOfFeaturedImage)) {
              _tmpFeaturedImage = null;
            } else {
              _tmpFeaturedImage = _cursor.getString(_cursorIndexOfFeaturedImage);
            }
            _item.setFeaturedImage(_tmpFeaturedImage);
            // Width and height come back as nullable Double: NULL stays null, and a stored 1280.0
            // becomes Double 1280.0.
            final Double _tmpFeaturedImageWidth;
            if (_cursor.isNull(_cursorIndexOfFeaturedImageWidth)) {
              _tmpFeaturedImageWidth = null;
            } else {
              _tmpFeaturedImageWidth = _cursor.getDouble(_cursorIndexOfFeaturedImageWidth);
            }
            _item.setFeaturedImageWidth(_tmpFeaturedImageWidth);
            final Double _tmpFeaturedImageHeight;
            if (_cursor.isNull(_cursorIndexOfFeaturedImageHeight)) {
              _tmpFeaturedImageHeight = null;
            } else {
              _tmpFeaturedImageHeight = _cursor.getDouble(_cursorIndexOfFeaturedImageHeight);
            }
            _item.setFeaturedImageHeight(_tmpFeaturedImageHeight);
            final String _tmp;
            // Uses the same publishing-point converter as the Channel reads, so both tables depend
            // on one string format.
            _tmp = _cursor.getString(_cursorIndexOfPublishingPoint);
            _item.setPublishingPoint(Converters.toPublishingPointDTO(_tmp));
            final String _tmpFacebookProfile;
            if (_cursor.isNull(_cursorIndexOfFacebookProfile)) {
              _tmpFacebookProfile = null;
            } else {
              _tmpFacebookProfile = _cursor.getString(_cursorIndexOfFacebookProfile);
            }
            _item.setFacebookProfile(_tmpFacebookProfile);
            final String _tmpInstagramProfile;
            if (_cursor.isNull(_cursorIndexOfInstagramProfile)) {
              _tmpInstagramProfile = null;
            } else {
              _tmpInstagramProfile = _cursor.getString(_cursorIndexOfInstagramProfile);
            }
            _item.setInstagramProfile(_tmpInstagramProfile);
            final String _tmpTwitterProfile;
            if (_cursor.isNull(_cursorIndexOfTwitterProfile)) {
              _tmpTwitterProfile = null;
            } else {
              _tmpTwitterProfile = _cursor.getString(_cursorIndexOfTwitterProfile);
            }
            _item.setTwitterProfile(_tmpTwitterProfile);
            final String _tmpWhatsappProfile;
            if (_cursor.isNull(_cursorIndexOfWhatsappProfile)) {
              _tmpWhatsappProfile = null;
            } else {
              _tmpWhatsappProfile = _cursor.getString(_cursorIndexOfWhatsappProfile);
            }
            _item.setWhatsappProfile(_tmpWhatsappProfile);
            final boolean _tmpIsExternalStream;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsExternalStream);
            _tmpIsExternalStream = _tmp_1 != 0;
            _item.setExternalStream(_tmpIsExternalStream);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
            _item.setCategories(Converters.toCategoryList(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfRadioInfos);
            // The radio info list is rebuilt by toRadioInfoList, the inverse of fromRadioInfoList
            // in bind.
            _item.setRadioInfos(Converters.toRadioInfoList(_tmp_3));
            _result.add(_item);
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

  // Emits all YoutubeVideos rows on subscription and after each committed write to youtubevideos.
  @Override
  public Flowable<List<YoutubeVideos>> getYoutubeVideosAsync() {
    final String _sql = "SELECT * FROM youtubevideos";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return  RxRoom.createFlowable(__db, false, new String[]{"youtubevideos"}, new Callable<List<YoutubeVideos>>() {
      @Override
      public List<YoutubeVideos> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfYoutubeId = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubeId");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final List<YoutubeVideos> _result = new ArrayList<YoutubeVideos>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final YoutubeVideos _item;
            _item = new YoutubeVideos();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpYoutubeId;
            if (_cursor.isNull(_cursorIndexOfYoutubeId)) {
              _tmpYoutubeId = null;
            } else {
              _tmpYoutubeId = _cursor.getString(_cursorIndexOfYoutubeId);
            }
            _item.setYoutubeId(_tmpYoutubeId);
            // order is nullable for YoutubeVideos, so NULL is kept as null rather than read as 0.
            final Integer _tmpOrder;
            if (_cursor.isNull(_cursorIndexOfOrder)) {
              _tmpOrder = null;
            } else {
              _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            }
            _item.setOrder(_tmpOrder);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            _item.setImage(_tmpImage);
            final String _tmpVideoType;
            if (_cursor.isNull(_cursorIndexOfVideoType)) {
              _tmpVideoType = null;
            } else {
              _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
            }
            _item.setVideoType(_tmpVideoType);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfCategories);
            // Categories are rebuilt with the same converter used for VideoOnDemand and Radio.
            _item.setCategories(Converters.toCategoryList(_tmp));
            _result.add(_item);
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

  // Emits all Triton rows on subscription and after each committed write to triton. Like the
  // VideoOnDemand reads, it calls getString directly without isNull checks.
  @Override
  public Flowable<List<Triton>> getTritonStationsAsync() {
    final String _sql = "SELECT * FROM triton";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return  RxRoom.createFlowable(__db, false, new String[]{"triton"}, new Callable<List<Triton>>() {
      @Override
      public List<Triton> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
          final int _cursorIndexOfResellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "resellerId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfWhatsAppNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsAppNumber");
          final int _cursorIndexOfNumberOfHistorySongs = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfHistorySongs");
          final int _cursorIndexOfAlternateImage = CursorUtil.getColumnIndexOrThrow(_cursor, "alternateImage");
          final List<Triton> _result = new ArrayList<Triton>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Triton _item;
            _item = new Triton();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpStationId;
            _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
            _item.setStationId(_tmpStationId);
            final String _tmpResellerId;
            _tmpResellerId = _cursor.getString(_cursorIndexOfResellerId);
            _item.setResellerId(_tmpResellerId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final boolean _tmpActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            // isActive comes back true for any non-zero value, mirroring the 1/0 written by bind.
            _tmpActive = _tmp != 0;
            _item.setActive(_tmpActive);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            _item.setImage(_tmpImage);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _item.setOrder(_tmpOrder);
            final String _tmpWhatsAppNumber;
            _tmpWhatsAppNumber = _cursor.getString(_cursorIndexOfWhatsAppNumber);
            _item.setWhatsAppNumber(_tmpWhatsAppNumber);
            final int _tmpNumberOfHistorySongs;
            // numberOfHistorySongs is a primitive int, so a NULL would have no null to map to.
            // Bind never stores NULL here.
            _tmpNumberOfHistorySongs = _cursor.getInt(_cursorIndexOfNumberOfHistorySongs);
            _item.setNumberOfHistorySongs(_tmpNumberOfHistorySongs);
            final String _tmpAlternateImage;
            _tmpAlternateImage = _cursor.getString(_cursorIndexOfAlternateImage);
            _item.setAlternateImage(_tmpAlternateImage);
            _result.add(_item);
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

  // Blocking counterpart of getVodsAsync. It runs the SELECT once on the calling thread and
  // returns a snapshot that later writes do not update. Room refuses this on the main thread
  // unless the database was built to allow main-thread queries.
  @Override
  public List<VideoOnDemand> getVods() {
    final String _sql = "SELECT * FROM videoondemand";
    // Here the query object is acquired per call and released in finally, unlike the Flowable
    // version, which keeps one alive across runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard against running this blocking read while a suspending transaction is active. It
    // throws rather than risk reading on a connection that transaction does not own.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPosterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "posterImage");
      final int _cursorIndexOfContentRating = CursorUtil.getColumnIndexOrThrow(_cursor, "contentRating");
      final int _cursorIndexOfImdbRating = CursorUtil.getColumnIndexOrThrow(_cursor, "imdbRating");
      final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
      final int _cursorIndexOfIsExternalStream = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalStream");
      final int _cursorIndexOfHasTrailer = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTrailer");
      final int _cursorIndexOfFacebookProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookProfile");
      final int _cursorIndexOfInstagramProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramProfile");
      final int _cursorIndexOfTwitterProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterProfile");
      final int _cursorIndexOfWhatsappProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappProfile");
      final int _cursorIndexOfAvailableAsPackagePlan = CursorUtil.getColumnIndexOrThrow(_cursor, "availableAsPackagePlan");
      final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
      final int _cursorIndexOfGoogleInAppProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleInAppProductId");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfVideoOnDemandInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "videoOnDemandInfos");
      final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImage");
      final int _cursorIndexOfFeaturedImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageWidth");
      final int _cursorIndexOfFeaturedImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageHeight");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "likedByUser");
      final int _cursorIndexOfDislikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikedByUser");
      final int _cursorIndexOfShowPlayButton = CursorUtil.getColumnIndexOrThrow(_cursor, "showPlayButton");
      final int _cursorIndexOfShowPlayerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "showPlayerIcon");
      final int _cursorIndexOfHasInWishlist = CursorUtil.getColumnIndexOrThrow(_cursor, "hasInWishlist");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _cursorIndexOfOfflineLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineLicense");
      final int _cursorIndexOfNextVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "nextVodId");
      // Presized list. With no rows, the loop never runs and an empty list is returned.
      final List<VideoOnDemand> _result = new ArrayList<VideoOnDemand>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoOnDemand _item;
        _item = new VideoOnDemand();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final long _tmpPrice;
        _tmpPrice = _cursor.getLong(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final String _tmpPosterImage;
        _tmpPosterImage = _cursor.getString(_cursorIndexOfPosterImage);
        _item.setPosterImage(_tmpPosterImage);
        final String _tmpContentRating;
        _tmpContentRating = _cursor.getString(_cursorIndexOfContentRating);
        _item.setContentRating(_tmpContentRating);
        final String _tmpImdbRating;
        _tmpImdbRating = _cursor.getString(_cursorIndexOfImdbRating);
        _item.setImdbRating(_tmpImdbRating);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfNames);
        _item.setNames(Converters.toNameList(_tmp));
        final boolean _tmpIsExternalStream;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExternalStream);
        _tmpIsExternalStream = _tmp_1 != 0;
        _item.setExternalStream(_tmpIsExternalStream);
        final boolean _tmpHasTrailer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasTrailer);
        _tmpHasTrailer = _tmp_2 != 0;
        _item.setHasTrailer(_tmpHasTrailer);
        final String _tmpFacebookProfile;
        _tmpFacebookProfile = _cursor.getString(_cursorIndexOfFacebookProfile);
        _item.setFacebookProfile(_tmpFacebookProfile);
        final String _tmpInstagramProfile;
        _tmpInstagramProfile = _cursor.getString(_cursorIndexOfInstagramProfile);
        _item.setInstagramProfile(_tmpInstagramProfile);
        final String _tmpTwitterProfile;
        _tmpTwitterProfile = _cursor.getString(_cursorIndexOfTwitterProfile);
        _item.setTwitterProfile(_tmpTwitterProfile);
        final String _tmpWhatsappProfile;
        _tmpWhatsappProfile = _cursor.getString(_cursorIndexOfWhatsappProfile);
        _item.setWhatsappProfile(_tmpWhatsappProfile);
        final boolean _tmpAvailableAsPackagePlan;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAvailableAsPackagePlan);
        _tmpAvailableAsPackagePlan = _tmp_3 != 0;
        _item.setAvailableAsPackagePlan(_tmpAvailableAsPackagePlan);
        final boolean _tmpEncrypted;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEncrypted);
        _tmpEncrypted = _tmp_4 != 0;
        _item.setEncrypted(_tmpEncrypted);
        final String _tmpGoogleInAppProductId;
        _tmpGoogleInAppProductId = _cursor.getString(_cursorIndexOfGoogleInAppProductId);
        _item.setGoogleInAppProductId(_tmpGoogleInAppProductId);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfCategories);
        _item.setCategories(Converters.toCategoryList(_tmp_5));
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfVideoOnDemandInfos);
        _item.setVideoOnDemandInfos(Converters.toVodInfoList(_tmp_6));
        final String _tmpFeaturedImage;
        _tmpFeaturedImage = _cursor.getString(_cursorIndexOfFeaturedImage);
        _item.setFeaturedImage(_tmpFeaturedImage);
        final double _tmpFeaturedImageWidth;
        _tmpFeaturedImageWidth = _cursor.getDouble(_cursorIndexOfFeaturedImageWidth);
        _item.setFeaturedImageWidth(_tmpFeaturedImageWidth);
        final double _tmpFeaturedImageHeight;
        _tmpFeaturedImageHeight = _cursor.getDouble(_cursorIndexOfFeaturedImageHeight);
        _item.setFeaturedImageHeight(_tmpFeaturedImageHeight);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final boolean _tmpLikedByUser;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfLikedByUser);
        _tmpLikedByUser = _tmp_7 != 0;
        _item.setLikedByUser(_tmpLikedByUser);
        final boolean _tmpDislikedByUser;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfDislikedByUser);
        _tmpDislikedByUser = _tmp_8 != 0;
        _item.setDislikedByUser(_tmpDislikedByUser);
        final boolean _tmpShowPlayButton;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfShowPlayButton);
        _tmpShowPlayButton = _tmp_9 != 0;
        _item.setShowPlayButton(_tmpShowPlayButton);
        final boolean _tmpShowPlayerIcon;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfShowPlayerIcon);
        _tmpShowPlayerIcon = _tmp_10 != 0;
        _item.setShowPlayerIcon(_tmpShowPlayerIcon);
        final boolean _tmpHasInWishlist;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfHasInWishlist);
        _tmpHasInWishlist = _tmp_11 != 0;
        _item.setHasInWishlist(_tmpHasInWishlist);
        final long _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
        _item.setCreatedDate(_tmpCreatedDate);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        _item.setCurrency(_tmpCurrency);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _item.setSeriesId(_tmpSeriesId);
        final byte[] _tmpOfflineLicense;
        _tmpOfflineLicense = _cursor.getBlob(_cursorIndexOfOfflineLicense);
        _item.setOfflineLicense(_tmpOfflineLicense);
        final String _tmpNextVodId;
        _tmpNextVodId = _cursor.getString(_cursorIndexOfNextVodId);
        _item.setNextVodId(_tmpNextVodId);
        // Rows are appended in the order the cursor returns them. The SELECT has no ORDER BY, so
        // no particular order is guaranteed.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. Both happen even if a
      // converter throws while mapping a row, so a failed call leaks neither.
      _cursor.close();
      _statement.release();
    }
  }

  // One-shot Channel snapshot with the same isNull-checked mapping as getChannelsAsync. It must
  // not be called on the main thread unless the database allows it.
  @Override
  public List<Channel> getChannels() {
    final String _sql = "SELECT * FROM channel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLogoLightBg = CursorUtil.getColumnIndexOrThrow(_cursor, "logoLightBg");
      final int _cursorIndexOfLogoDarkBg = CursorUtil.getColumnIndexOrThrow(_cursor, "logoDarkBg");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdult");
      final int _cursorIndexOfIsHD = CursorUtil.getColumnIndexOrThrow(_cursor, "isHD");
      final int _cursorIndexOfHasEPG = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEPG");
      final int _cursorIndexOfHasSubtitles = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSubtitles");
      final int _cursorIndexOfIsExternalStream = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalStream");
      final int _cursorIndexOfSubtitleType = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleType");
      final int _cursorIndexOfPublishingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "publishingPoint");
      final int _cursorIndexOfIsDualChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "isDualChannel");
      final int _cursorIndexOfDualChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "dualChannelId");
      final int _cursorIndexOfFacebookProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookProfile");
      final int _cursorIndexOfInstagramProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramProfile");
      final int _cursorIndexOfTwitterProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterProfile");
      final int _cursorIndexOfWhatsappProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappProfile");
      final int _cursorIndexOfChannelInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "channelInfo");
      final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Channel _item;
        _item = new Channel();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _item.setPosition(_tmpPosition);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item.setImage(_tmpImage);
        final String _tmpLogoLightBg;
        if (_cursor.isNull(_cursorIndexOfLogoLightBg)) {
          _tmpLogoLightBg = null;
        } else {
          _tmpLogoLightBg = _cursor.getString(_cursorIndexOfLogoLightBg);
        }
        _item.setLogoLightBg(_tmpLogoLightBg);
        final String _tmpLogoDarkBg;
        if (_cursor.isNull(_cursorIndexOfLogoDarkBg)) {
          _tmpLogoDarkBg = null;
        } else {
          _tmpLogoDarkBg = _cursor.getString(_cursorIndexOfLogoDarkBg);
        }
        _item.setLogoDarkBg(_tmpLogoDarkBg);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final Boolean _tmpIsAdult;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsAdult)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsAdult);
        }
        // Same three-state decoding as the Flowable version: NULL gives null, 0 gives false, any
        // other value gives true.
        _tmpIsAdult = _tmp == null ? null : _tmp != 0;
        _item.setIsAdult(_tmpIsAdult);
        final Boolean _tmpIsHD;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsHD)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsHD);
        }
        _tmpIsHD = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setIsHD(_tmpIsHD);
        final Boolean _tmpHasEPG;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfHasEPG)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasEPG);
        }
        _tmpHasEPG = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setHasEPG(_tmpHasEPG);
        final Boolean _tmpHasSubtitles;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfHasSubtitles)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasSubtitles);
        }
        _tmpHasSubtitles = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setHasSubtitles(_tmpHasSubtitles);
        final boolean _tmpIsExternalStream;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsExternalStream);
        _tmpIsExternalStream = _tmp_4 != 0;
        _item.setExternalStream(_tmpIsExternalStream);
        final Integer _tmpSubtitleType;
        if (_cursor.isNull(_cursorIndexOfSubtitleType)) {
          _tmpSubtitleType = null;
        } else {
          _tmpSubtitleType = _cursor.getInt(_cursorIndexOfSubtitleType);
        }
        _item.setSubtitleType(_tmpSubtitleType);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPublishingPoint);
        _item.setPublishingPoint(Converters.toPublishingPointDTO(_tmp_5));
        final boolean _tmpIsDualChannel;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsDualChannel);
        _tmpIsDualChannel = _tmp_6 != 0;
        _item.setDualChannel(_tmpIsDualChannel);
        final String _tmpDualChannelId;
        if (_cursor.isNull(_cursorIndexOfDualChannelId)) {
          _tmpDualChannelId = null;
        } else {
          _tmpDualChannelId = _cursor.getString(_cursorIndexOfDualChannelId);
        }
        _item.setDualChannelId(_tmpDualChannelId);
        final String _tmpFacebookProfile;
        if (_cursor.isNull(_cursorIndexOfFacebookProfile)) {
          _tmpFacebookProfile = null;
        } else {
          _tmpFacebookProfile = _cursor.getString(_cursorIndexOfFacebookProfile);
        }
        _item.setFacebookProfile(_tmpFacebookProfile);
        final String _tmpInstagramProfile;
        if (_cursor.isNull(_cursorIndexOfInstagramProfile)) {
          _tmpInstagramProfile = null;
        } else {
          _tmpInstagramProfile = _cursor.getString(_cursorIndexOfInstagramProfile);
        }
        _item.setInstagramProfile(_tmpInstagramProfile);
        final String _tmpTwitterProfile;
        if (_cursor.isNull(_cursorIndexOfTwitterProfile)) {
          _tmpTwitterProfile = null;
        } else {
          _tmpTwitterProfile = _cursor.getString(_cursorIndexOfTwitterProfile);
        }
        _item.setTwitterProfile(_tmpTwitterProfile);
        final String _tmpWhatsappProfile;
        if (_cursor.isNull(_cursorIndexOfWhatsappProfile)) {
          _tmpWhatsappProfile = null;
        } else {
          _tmpWhatsappProfile = _cursor.getString(_cursorIndexOfWhatsappProfile);
        }
        _item.setWhatsappProfile(_tmpWhatsappProfile);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfChannelInfo);
        _item.setChannelInfo(Converters.toChannelInfoList(_tmp_7));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // One-shot Radio snapshot. Nullable numeric columns come back as null rather than 0.0.
  @Override
  public List<Radio> getRadios() {
    final String _sql = "SELECT * FROM radio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageLightBg = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLightBg");
      final int _cursorIndexOfImageDarkBg = CursorUtil.getColumnIndexOrThrow(_cursor, "imageDarkBg");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImagePlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePlayer");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfExternalStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "externalStreamType");
      final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImage");
      final int _cursorIndexOfFeaturedImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageWidth");
      final int _cursorIndexOfFeaturedImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageHeight");
      final int _cursorIndexOfPublishingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "publishingPoint");
      final int _cursorIndexOfFacebookProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookProfile");
      final int _cursorIndexOfInstagramProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramProfile");
      final int _cursorIndexOfTwitterProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterProfile");
      final int _cursorIndexOfWhatsappProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappProfile");
      final int _cursorIndexOfIsExternalStream = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalStream");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfRadioInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "radioInfos");
      final List<Radio> _result = new ArrayList<Radio>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Radio _item;
        _item = new Radio();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpImageLightBg;
        if (_cursor.isNull(_cursorIndexOfImageLightBg)) {
          _tmpImageLightBg = null;
        } else {
          _tmpImageLightBg = _cursor.getString(_cursorIndexOfImageLightBg);
        }
        _item.setImageLightBg(_tmpImageLightBg);
        final String _tmpImageDarkBg;
        if (_cursor.isNull(_cursorIndexOfImageDarkBg)) {
          _tmpImageDarkBg = null;
        } else {
          _tmpImageDarkBg = _cursor.getString(_cursorIndexOfImageDarkBg);
        }
        _item.setImageDarkBg(_tmpImageDarkBg);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item.setImage(_tmpImage);
        final String _tmpImagePlayer;
        if (_cursor.isNull(_cursorIndexOfImagePlayer)) {
          _tmpImagePlayer = null;
        } else {
          _tmpImagePlayer = _cursor.getString(_cursorIndexOfImagePlayer);
        }
        _item.setImagePlayer(_tmpImagePlayer);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpExternalStreamType;
        if (_cursor.isNull(_cursorIndexOfExternalStreamType)) {
          _tmpExternalStreamType = null;
        } else {
          _tmpExternalStreamType = _cursor.getString(_cursorIndexOfExternalStreamType);
        }
        _item.setExternalStreamType(_tmpExternalStreamType);
        final String _tmpFeaturedImage;
        if (_cursor.isNull(_cursorIndexOfFeaturedImage)) {
          _tmpFeaturedImage = null;
        } else {
          _tmpFeaturedImage = _cursor.getString(_cursorIndexOfFeaturedImage);
        }
        _item.setFeaturedImage(_tmpFeaturedImage);
        final Double _tmpFeaturedImageWidth;
        if (_cursor.isNull(_cursorIndexOfFeaturedImageWidth)) {
          _tmpFeaturedImageWidth = null;
        } else {
          _tmpFeaturedImageWidth = _cursor.getDouble(_cursorIndexOfFeaturedImageWidth);
        }
        _item.setFeaturedImageWidth(_tmpFeaturedImageWidth);
        final Double _tmpFeaturedImageHeight;
        if (_cursor.isNull(_cursorIndexOfFeaturedImageHeight)) {
          _tmpFeaturedImageHeight = null;
        } else {
          _tmpFeaturedImageHeight = _cursor.getDouble(_cursorIndexOfFeaturedImageHeight);
        }
        _item.setFeaturedImageHeight(_tmpFeaturedImageHeight);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPublishingPoint);
        _item.setPublishingPoint(Converters.toPublishingPointDTO(_tmp));
        final String _tmpFacebookProfile;
        if (_cursor.isNull(_cursorIndexOfFacebookProfile)) {
          _tmpFacebookProfile = null;
        } else {
          _tmpFacebookProfile = _cursor.getString(_cursorIndexOfFacebookProfile);
        }
        _item.setFacebookProfile(_tmpFacebookProfile);
        final String _tmpInstagramProfile;
        if (_cursor.isNull(_cursorIndexOfInstagramProfile)) {
          _tmpInstagramProfile = null;
        } else {
          _tmpInstagramProfile = _cursor.getString(_cursorIndexOfInstagramProfile);
        }
        _item.setInstagramProfile(_tmpInstagramProfile);
        final String _tmpTwitterProfile;
        if (_cursor.isNull(_cursorIndexOfTwitterProfile)) {
          _tmpTwitterProfile = null;
        } else {
          _tmpTwitterProfile = _cursor.getString(_cursorIndexOfTwitterProfile);
        }
        _item.setTwitterProfile(_tmpTwitterProfile);
        final String _tmpWhatsappProfile;
        if (_cursor.isNull(_cursorIndexOfWhatsappProfile)) {
          _tmpWhatsappProfile = null;
        } else {
          _tmpWhatsappProfile = _cursor.getString(_cursorIndexOfWhatsappProfile);
        }
        _item.setWhatsappProfile(_tmpWhatsappProfile);
        final boolean _tmpIsExternalStream;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExternalStream);
        _tmpIsExternalStream = _tmp_1 != 0;
        _item.setExternalStream(_tmpIsExternalStream);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
        _item.setCategories(Converters.toCategoryList(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfRadioInfos);
        _item.setRadioInfos(Converters.toRadioInfoList(_tmp_3));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // One-shot YoutubeVideos snapshot taken on the calling thread.
  @Override
  public List<YoutubeVideos> getYoutubeVideos() {
    final String _sql = "SELECT * FROM youtubevideos";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfYoutubeId = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubeId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final List<YoutubeVideos> _result = new ArrayList<YoutubeVideos>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final YoutubeVideos _item;
        _item = new YoutubeVideos();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpYoutubeId;
        if (_cursor.isNull(_cursorIndexOfYoutubeId)) {
          _tmpYoutubeId = null;
        } else {
          _tmpYoutubeId = _cursor.getString(_cursorIndexOfYoutubeId);
        }
        _item.setYoutubeId(_tmpYoutubeId);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _item.setImage(_tmpImage);
        final String _tmpVideoType;
        if (_cursor.isNull(_cursorIndexOfVideoType)) {
          _tmpVideoType = null;
        } else {
          _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
        }
        _item.setVideoType(_tmpVideoType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCategories);
        _item.setCategories(Converters.toCategoryList(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // One-shot Triton snapshot with direct getString and getInt reads, like getTritonStationsAsync.
  @Override
  public List<Triton> getTritonStations() {
    final String _sql = "SELECT * FROM triton";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
      final int _cursorIndexOfResellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "resellerId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfWhatsAppNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsAppNumber");
      final int _cursorIndexOfNumberOfHistorySongs = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfHistorySongs");
      final int _cursorIndexOfAlternateImage = CursorUtil.getColumnIndexOrThrow(_cursor, "alternateImage");
      final List<Triton> _result = new ArrayList<Triton>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Triton _item;
        _item = new Triton();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStationId;
        _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
        _item.setStationId(_tmpStationId);
        final String _tmpResellerId;
        _tmpResellerId = _cursor.getString(_cursorIndexOfResellerId);
        _item.setResellerId(_tmpResellerId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpActive = _tmp != 0;
        _item.setActive(_tmpActive);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item.setOrder(_tmpOrder);
        final String _tmpWhatsAppNumber;
        _tmpWhatsAppNumber = _cursor.getString(_cursorIndexOfWhatsAppNumber);
        _item.setWhatsAppNumber(_tmpWhatsAppNumber);
        final int _tmpNumberOfHistorySongs;
        _tmpNumberOfHistorySongs = _cursor.getInt(_cursorIndexOfNumberOfHistorySongs);
        _item.setNumberOfHistorySongs(_tmpNumberOfHistorySongs);
        final String _tmpAlternateImage;
        _tmpAlternateImage = _cursor.getString(_cursorIndexOfAlternateImage);
        _item.setAlternateImage(_tmpAlternateImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the single VideoOnDemand whose id equals vodId, or null when none does. A null vodId
  // is bound as SQL NULL; because id = NULL is never true in SQL, that call also returns null
  // rather than a row with a NULL id.
  @Override
  public VideoOnDemand getVodById(final String vodId) {
    // LIMIT 1 stops SQLite after the first match, so if several rows ever shared an id, only one
    // of them would be returned.
    final String _sql = "SELECT * FROM videoondemand WHERE id = ? LIMIT 1";
    // Takes a pooled query sized for one bind argument, which the lines below fill before the
    // query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholders count from 1, so the only ? in the SQL is index 1.
    int _argIndex = 1;
    if (vodId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vodId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPosterImage = CursorUtil.getColumnIndexOrThrow(_cursor, "posterImage");
      final int _cursorIndexOfContentRating = CursorUtil.getColumnIndexOrThrow(_cursor, "contentRating");
      final int _cursorIndexOfImdbRating = CursorUtil.getColumnIndexOrThrow(_cursor, "imdbRating");
      final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
      final int _cursorIndexOfIsExternalStream = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalStream");
      final int _cursorIndexOfHasTrailer = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTrailer");
      final int _cursorIndexOfFacebookProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookProfile");
      final int _cursorIndexOfInstagramProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramProfile");
      final int _cursorIndexOfTwitterProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterProfile");
      final int _cursorIndexOfWhatsappProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappProfile");
      final int _cursorIndexOfAvailableAsPackagePlan = CursorUtil.getColumnIndexOrThrow(_cursor, "availableAsPackagePlan");
      final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypted");
      final int _cursorIndexOfGoogleInAppProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleInAppProductId");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfVideoOnDemandInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "videoOnDemandInfos");
      final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImage");
      final int _cursorIndexOfFeaturedImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageWidth");
      final int _cursorIndexOfFeaturedImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageHeight");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfLikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "likedByUser");
      final int _cursorIndexOfDislikedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "dislikedByUser");
      final int _cursorIndexOfShowPlayButton = CursorUtil.getColumnIndexOrThrow(_cursor, "showPlayButton");
      final int _cursorIndexOfShowPlayerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "showPlayerIcon");
      final int _cursorIndexOfHasInWishlist = CursorUtil.getColumnIndexOrThrow(_cursor, "hasInWishlist");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdDate");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _cursorIndexOfOfflineLicense = CursorUtil.getColumnIndexOrThrow(_cursor, "offlineLicense");
      final int _cursorIndexOfNextVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "nextVodId");
      final VideoOnDemand _result;
      // moveToFirst is false when no row matched, which leads to the null return below instead of
      // an empty object.
      if(_cursor.moveToFirst()) {
        _result = new VideoOnDemand();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _result.setYear(_tmpYear);
        final long _tmpPrice;
        _tmpPrice = _cursor.getLong(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final String _tmpPosterImage;
        _tmpPosterImage = _cursor.getString(_cursorIndexOfPosterImage);
        _result.setPosterImage(_tmpPosterImage);
        final String _tmpContentRating;
        _tmpContentRating = _cursor.getString(_cursorIndexOfContentRating);
        _result.setContentRating(_tmpContentRating);
        final String _tmpImdbRating;
        _tmpImdbRating = _cursor.getString(_cursorIndexOfImdbRating);
        _result.setImdbRating(_tmpImdbRating);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfNames);
        _result.setNames(Converters.toNameList(_tmp));
        final boolean _tmpIsExternalStream;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExternalStream);
        _tmpIsExternalStream = _tmp_1 != 0;
        _result.setExternalStream(_tmpIsExternalStream);
        final boolean _tmpHasTrailer;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasTrailer);
        _tmpHasTrailer = _tmp_2 != 0;
        _result.setHasTrailer(_tmpHasTrailer);
        final String _tmpFacebookProfile;
        _tmpFacebookProfile = _cursor.getString(_cursorIndexOfFacebookProfile);
        _result.setFacebookProfile(_tmpFacebookProfile);
        final String _tmpInstagramProfile;
        _tmpInstagramProfile = _cursor.getString(_cursorIndexOfInstagramProfile);
        _result.setInstagramProfile(_tmpInstagramProfile);
        final String _tmpTwitterProfile;
        _tmpTwitterProfile = _cursor.getString(_cursorIndexOfTwitterProfile);
        _result.setTwitterProfile(_tmpTwitterProfile);
        final String _tmpWhatsappProfile;
        _tmpWhatsappProfile = _cursor.getString(_cursorIndexOfWhatsappProfile);
        _result.setWhatsappProfile(_tmpWhatsappProfile);
        final boolean _tmpAvailableAsPackagePlan;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAvailableAsPackagePlan);
        _tmpAvailableAsPackagePlan = _tmp_3 != 0;
        _result.setAvailableAsPackagePlan(_tmpAvailableAsPackagePlan);
        final boolean _tmpEncrypted;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfEncrypted);
        _tmpEncrypted = _tmp_4 != 0;
        _result.setEncrypted(_tmpEncrypted);
        final String _tmpGoogleInAppProductId;
        _tmpGoogleInAppProductId = _cursor.getString(_cursorIndexOfGoogleInAppProductId);
        _result.setGoogleInAppProductId(_tmpGoogleInAppProductId);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfCategories);
        _result.setCategories(Converters.toCategoryList(_tmp_5));
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfVideoOnDemandInfos);
        _result.setVideoOnDemandInfos(Converters.toVodInfoList(_tmp_6));
        final String _tmpFeaturedImage;
        _tmpFeaturedImage = _cursor.getString(_cursorIndexOfFeaturedImage);
        _result.setFeaturedImage(_tmpFeaturedImage);
        final double _tmpFeaturedImageWidth;
        _tmpFeaturedImageWidth = _cursor.getDouble(_cursorIndexOfFeaturedImageWidth);
        _result.setFeaturedImageWidth(_tmpFeaturedImageWidth);
        final double _tmpFeaturedImageHeight;
        _tmpFeaturedImageHeight = _cursor.getDouble(_cursorIndexOfFeaturedImageHeight);
        _result.setFeaturedImageHeight(_tmpFeaturedImageHeight);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setOrder(_tmpOrder);
        final boolean _tmpLikedByUser;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfLikedByUser);
        _tmpLikedByUser = _tmp_7 != 0;
        _result.setLikedByUser(_tmpLikedByUser);
        final boolean _tmpDislikedByUser;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfDislikedByUser);
        _tmpDislikedByUser = _tmp_8 != 0;
        _result.setDislikedByUser(_tmpDislikedByUser);
        final boolean _tmpShowPlayButton;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfShowPlayButton);
        _tmpShowPlayButton = _tmp_9 != 0;
        _result.setShowPlayButton(_tmpShowPlayButton);
        final boolean _tmpShowPlayerIcon;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfShowPlayerIcon);
        _tmpShowPlayerIcon = _tmp_10 != 0;
        _result.setShowPlayerIcon(_tmpShowPlayerIcon);
        final boolean _tmpHasInWishlist;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfHasInWishlist);
        _tmpHasInWishlist = _tmp_11 != 0;
        _result.setHasInWishlist(_tmpHasInWishlist);
        final long _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getLong(_cursorIndexOfCreatedDate);
        _result.setCreatedDate(_tmpCreatedDate);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        _result.setCurrency(_tmpCurrency);
        final String _tmpSeriesId;
        _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        _result.setSeriesId(_tmpSeriesId);
        final byte[] _tmpOfflineLicense;
        _tmpOfflineLicense = _cursor.getBlob(_cursorIndexOfOfflineLicense);
        _result.setOfflineLicense(_tmpOfflineLicense);
        final String _tmpNextVodId;
        _tmpNextVodId = _cursor.getString(_cursorIndexOfNextVodId);
        _result.setNextVodId(_tmpNextVodId);
      } else {
        // No match yields null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the Channel whose id equals channelId, or null. Fields are mapped with the same isNull
  // checks as getChannels, so nullable flags may come back null.
  @Override
  public Channel getChannelById(final String channelId) {
    final String _sql = "SELECT * FROM channel WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfLogoLightBg = CursorUtil.getColumnIndexOrThrow(_cursor, "logoLightBg");
      final int _cursorIndexOfLogoDarkBg = CursorUtil.getColumnIndexOrThrow(_cursor, "logoDarkBg");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdult");
      final int _cursorIndexOfIsHD = CursorUtil.getColumnIndexOrThrow(_cursor, "isHD");
      final int _cursorIndexOfHasEPG = CursorUtil.getColumnIndexOrThrow(_cursor, "hasEPG");
      final int _cursorIndexOfHasSubtitles = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSubtitles");
      final int _cursorIndexOfIsExternalStream = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalStream");
      final int _cursorIndexOfSubtitleType = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitleType");
      final int _cursorIndexOfPublishingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "publishingPoint");
      final int _cursorIndexOfIsDualChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "isDualChannel");
      final int _cursorIndexOfDualChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "dualChannelId");
      final int _cursorIndexOfFacebookProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookProfile");
      final int _cursorIndexOfInstagramProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramProfile");
      final int _cursorIndexOfTwitterProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterProfile");
      final int _cursorIndexOfWhatsappProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappProfile");
      final int _cursorIndexOfChannelInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "channelInfo");
      final Channel _result;
      // At most one row is read. Without a match, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Channel();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final Integer _tmpPosition;
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        _result.setPosition(_tmpPosition);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _result.setImage(_tmpImage);
        final String _tmpLogoLightBg;
        if (_cursor.isNull(_cursorIndexOfLogoLightBg)) {
          _tmpLogoLightBg = null;
        } else {
          _tmpLogoLightBg = _cursor.getString(_cursorIndexOfLogoLightBg);
        }
        _result.setLogoLightBg(_tmpLogoLightBg);
        final String _tmpLogoDarkBg;
        if (_cursor.isNull(_cursorIndexOfLogoDarkBg)) {
          _tmpLogoDarkBg = null;
        } else {
          _tmpLogoDarkBg = _cursor.getString(_cursorIndexOfLogoDarkBg);
        }
        _result.setLogoDarkBg(_tmpLogoDarkBg);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final Boolean _tmpIsAdult;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsAdult)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsAdult);
        }
        _tmpIsAdult = _tmp == null ? null : _tmp != 0;
        _result.setIsAdult(_tmpIsAdult);
        final Boolean _tmpIsHD;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsHD)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsHD);
        }
        _tmpIsHD = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setIsHD(_tmpIsHD);
        final Boolean _tmpHasEPG;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfHasEPG)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasEPG);
        }
        _tmpHasEPG = _tmp_2 == null ? null : _tmp_2 != 0;
        _result.setHasEPG(_tmpHasEPG);
        final Boolean _tmpHasSubtitles;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfHasSubtitles)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasSubtitles);
        }
        _tmpHasSubtitles = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.setHasSubtitles(_tmpHasSubtitles);
        final boolean _tmpIsExternalStream;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsExternalStream);
        _tmpIsExternalStream = _tmp_4 != 0;
        _result.setExternalStream(_tmpIsExternalStream);
        final Integer _tmpSubtitleType;
        if (_cursor.isNull(_cursorIndexOfSubtitleType)) {
          _tmpSubtitleType = null;
        } else {
          _tmpSubtitleType = _cursor.getInt(_cursorIndexOfSubtitleType);
        }
        _result.setSubtitleType(_tmpSubtitleType);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPublishingPoint);
        _result.setPublishingPoint(Converters.toPublishingPointDTO(_tmp_5));
        final boolean _tmpIsDualChannel;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsDualChannel);
        _tmpIsDualChannel = _tmp_6 != 0;
        _result.setDualChannel(_tmpIsDualChannel);
        final String _tmpDualChannelId;
        if (_cursor.isNull(_cursorIndexOfDualChannelId)) {
          _tmpDualChannelId = null;
        } else {
          _tmpDualChannelId = _cursor.getString(_cursorIndexOfDualChannelId);
        }
        _result.setDualChannelId(_tmpDualChannelId);
        final String _tmpFacebookProfile;
        if (_cursor.isNull(_cursorIndexOfFacebookProfile)) {
          _tmpFacebookProfile = null;
        } else {
          _tmpFacebookProfile = _cursor.getString(_cursorIndexOfFacebookProfile);
        }
        _result.setFacebookProfile(_tmpFacebookProfile);
        final String _tmpInstagramProfile;
        if (_cursor.isNull(_cursorIndexOfInstagramProfile)) {
          _tmpInstagramProfile = null;
        } else {
          _tmpInstagramProfile = _cursor.getString(_cursorIndexOfInstagramProfile);
        }
        _result.setInstagramProfile(_tmpInstagramProfile);
        final String _tmpTwitterProfile;
        if (_cursor.isNull(_cursorIndexOfTwitterProfile)) {
          _tmpTwitterProfile = null;
        } else {
          _tmpTwitterProfile = _cursor.getString(_cursorIndexOfTwitterProfile);
        }
        _result.setTwitterProfile(_tmpTwitterProfile);
        final String _tmpWhatsappProfile;
        if (_cursor.isNull(_cursorIndexOfWhatsappProfile)) {
          _tmpWhatsappProfile = null;
        } else {
          _tmpWhatsappProfile = _cursor.getString(_cursorIndexOfWhatsappProfile);
        }
        _result.setWhatsappProfile(_tmpWhatsappProfile);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfChannelInfo);
        _result.setChannelInfo(Converters.toChannelInfoList(_tmp_7));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the Radio whose id equals radioId, or null. A null argument also gives null, since id
  // = NULL never matches.
  @Override
  public Radio getRadioById(final String radioId) {
    final String _sql = "SELECT * FROM radio WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (radioId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, radioId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageLightBg = CursorUtil.getColumnIndexOrThrow(_cursor, "imageLightBg");
      final int _cursorIndexOfImageDarkBg = CursorUtil.getColumnIndexOrThrow(_cursor, "imageDarkBg");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImagePlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePlayer");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfExternalStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "externalStreamType");
      final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImage");
      final int _cursorIndexOfFeaturedImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageWidth");
      final int _cursorIndexOfFeaturedImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "featuredImageHeight");
      final int _cursorIndexOfPublishingPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "publishingPoint");
      final int _cursorIndexOfFacebookProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "facebookProfile");
      final int _cursorIndexOfInstagramProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "instagramProfile");
      final int _cursorIndexOfTwitterProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "twitterProfile");
      final int _cursorIndexOfWhatsappProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappProfile");
      final int _cursorIndexOfIsExternalStream = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalStream");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final int _cursorIndexOfRadioInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "radioInfos");
      final Radio _result;
      if(_cursor.moveToFirst()) {
        _result = new Radio();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpImageLightBg;
        if (_cursor.isNull(_cursorIndexOfImageLightBg)) {
          _tmpImageLightBg = null;
        } else {
          _tmpImageLightBg = _cursor.getString(_cursorIndexOfImageLightBg);
        }
        _result.setImageLightBg(_tmpImageLightBg);
        final String _tmpImageDarkBg;
        if (_cursor.isNull(_cursorIndexOfImageDarkBg)) {
          _tmpImageDarkBg = null;
        } else {
          _tmpImageDarkBg = _cursor.getString(_cursorIndexOfImageDarkBg);
        }
        _result.setImageDarkBg(_tmpImageDarkBg);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _result.setImage(_tmpImage);
        final String _tmpImagePlayer;
        if (_cursor.isNull(_cursorIndexOfImagePlayer)) {
          _tmpImagePlayer = null;
        } else {
          _tmpImagePlayer = _cursor.getString(_cursorIndexOfImagePlayer);
        }
        _result.setImagePlayer(_tmpImagePlayer);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpExternalStreamType;
        if (_cursor.isNull(_cursorIndexOfExternalStreamType)) {
          _tmpExternalStreamType = null;
        } else {
          _tmpExternalStreamType = _cursor.getString(_cursorIndexOfExternalStreamType);
        }
        _result.setExternalStreamType(_tmpExternalStreamType);
        final String _tmpFeaturedImage;
        if (_cursor.isNull(_cursorIndexOfFeaturedImage)) {
          _tmpFeaturedImage = null;
        } else {
          _tmpFeaturedImage = _cursor.getString(_cursorIndexOfFeaturedImage);
        }
        _result.setFeaturedImage(_tmpFeaturedImage);
        final Double _tmpFeaturedImageWidth;
        if (_cursor.isNull(_cursorIndexOfFeaturedImageWidth)) {
          _tmpFeaturedImageWidth = null;
        } else {
          _tmpFeaturedImageWidth = _cursor.getDouble(_cursorIndexOfFeaturedImageWidth);
        }
        _result.setFeaturedImageWidth(_tmpFeaturedImageWidth);
        final Double _tmpFeaturedImageHeight;
        if (_cursor.isNull(_cursorIndexOfFeaturedImageHeight)) {
          _tmpFeaturedImageHeight = null;
        } else {
          _tmpFeaturedImageHeight = _cursor.getDouble(_cursorIndexOfFeaturedImageHeight);
        }
        _result.setFeaturedImageHeight(_tmpFeaturedImageHeight);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfPublishingPoint);
        _result.setPublishingPoint(Converters.toPublishingPointDTO(_tmp));
        final String _tmpFacebookProfile;
        if (_cursor.isNull(_cursorIndexOfFacebookProfile)) {
          _tmpFacebookProfile = null;
        } else {
          _tmpFacebookProfile = _cursor.getString(_cursorIndexOfFacebookProfile);
        }
        _result.setFacebookProfile(_tmpFacebookProfile);
        final String _tmpInstagramProfile;
        if (_cursor.isNull(_cursorIndexOfInstagramProfile)) {
          _tmpInstagramProfile = null;
        } else {
          _tmpInstagramProfile = _cursor.getString(_cursorIndexOfInstagramProfile);
        }
        _result.setInstagramProfile(_tmpInstagramProfile);
        final String _tmpTwitterProfile;
        if (_cursor.isNull(_cursorIndexOfTwitterProfile)) {
          _tmpTwitterProfile = null;
        } else {
          _tmpTwitterProfile = _cursor.getString(_cursorIndexOfTwitterProfile);
        }
        _result.setTwitterProfile(_tmpTwitterProfile);
        final String _tmpWhatsappProfile;
        if (_cursor.isNull(_cursorIndexOfWhatsappProfile)) {
          _tmpWhatsappProfile = null;
        } else {
          _tmpWhatsappProfile = _cursor.getString(_cursorIndexOfWhatsappProfile);
        }
        _result.setWhatsappProfile(_tmpWhatsappProfile);
        final boolean _tmpIsExternalStream;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExternalStream);
        _tmpIsExternalStream = _tmp_1 != 0;
        _result.setExternalStream(_tmpIsExternalStream);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfCategories);
        _result.setCategories(Converters.toCategoryList(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfRadioInfos);
        _result.setRadioInfos(Converters.toRadioInfoList(_tmp_3));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a YoutubeVideos row by its id column, not by its youtubeId column, so the argument
  // must be the row's id value.
  @Override
  public YoutubeVideos getYoutubeVideo(final String youtubeVideoId) {
    final String _sql = "SELECT * FROM youtubevideos WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (youtubeVideoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, youtubeVideoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfYoutubeId = CursorUtil.getColumnIndexOrThrow(_cursor, "youtubeId");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
      final YoutubeVideos _result;
      if(_cursor.moveToFirst()) {
        _result = new YoutubeVideos();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpYoutubeId;
        if (_cursor.isNull(_cursorIndexOfYoutubeId)) {
          _tmpYoutubeId = null;
        } else {
          _tmpYoutubeId = _cursor.getString(_cursorIndexOfYoutubeId);
        }
        _result.setYoutubeId(_tmpYoutubeId);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        _result.setImage(_tmpImage);
        final String _tmpVideoType;
        if (_cursor.isNull(_cursorIndexOfVideoType)) {
          _tmpVideoType = null;
        } else {
          _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
        }
        _result.setVideoType(_tmpVideoType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCategories);
        _result.setCategories(Converters.toCategoryList(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The argument named stationId is compared with the id column, not the stationId column. Passing
  // a station identifier that differs from the row id will return null.
  @Override
  public Triton getTritonById(final String stationId) {
    final String _sql = "SELECT * FROM triton WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (stationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStationId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationId");
      final int _cursorIndexOfResellerId = CursorUtil.getColumnIndexOrThrow(_cursor, "resellerId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfWhatsAppNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsAppNumber");
      final int _cursorIndexOfNumberOfHistorySongs = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfHistorySongs");
      final int _cursorIndexOfAlternateImage = CursorUtil.getColumnIndexOrThrow(_cursor, "alternateImage");
      final Triton _result;
      if(_cursor.moveToFirst()) {
        _result = new Triton();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpStationId;
        _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
        _result.setStationId(_tmpStationId);
        final String _tmpResellerId;
        _tmpResellerId = _cursor.getString(_cursorIndexOfResellerId);
        _result.setResellerId(_tmpResellerId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpActive = _tmp != 0;
        _result.setActive(_tmpActive);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _result.setOrder(_tmpOrder);
        final String _tmpWhatsAppNumber;
        _tmpWhatsAppNumber = _cursor.getString(_cursorIndexOfWhatsAppNumber);
        _result.setWhatsAppNumber(_tmpWhatsAppNumber);
        final int _tmpNumberOfHistorySongs;
        _tmpNumberOfHistorySongs = _cursor.getInt(_cursorIndexOfNumberOfHistorySongs);
        _result.setNumberOfHistorySongs(_tmpNumberOfHistorySongs);
        final String _tmpAlternateImage;
        _tmpAlternateImage = _cursor.getString(_cursorIndexOfAlternateImage);
        _result.setAlternateImage(_tmpAlternateImage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Despite lacking the Async suffix, this returns a Flowable. It emits every ServiceDTO row on
  // subscription and again after each committed write to servicedto, such as insertServices or
  // deleteAllServices.
  @Override
  public Flowable<List<ServiceDTO>> getServices() {
    final String _sql = "SELECT * FROM servicedto";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only servicedto is watched, so this stream re-runs only when that table is written.
    return  RxRoom.createFlowable(__db, false, new String[]{"servicedto"}, new Callable<List<ServiceDTO>>() {
      @Override
      public List<ServiceDTO> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfActiveFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "activeFrom");
          final int _cursorIndexOfActiveTo = CursorUtil.getColumnIndexOrThrow(_cursor, "activeTo");
          final int _cursorIndexOfPackagePlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "packagePlanId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCancelingReason = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelingReason");
          final int _cursorIndexOfCancelingAtPeriodEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelingAtPeriodEnd");
          final int _cursorIndexOfCancelingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelingDate");
          final int _cursorIndexOfTrialStart = CursorUtil.getColumnIndexOrThrow(_cursor, "trialStart");
          final int _cursorIndexOfTrialEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "trialEnd");
          final int _cursorIndexOfPaymentResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentResultId");
          final int _cursorIndexOfPackagePlan = CursorUtil.getColumnIndexOrThrow(_cursor, "packagePlan");
          final List<ServiceDTO> _result = new ArrayList<ServiceDTO>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ServiceDTO _item;
            _item = new ServiceDTO();
            final String _tmpId;
            // ServiceDTO strings are read without isNull checks, so a NULL stored for a missing
            // value arrives as whatever getString yields for NULL.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final long _tmpActiveFrom;
            // Date fields are primitive longs read with getLong, returning the numbers bind stored
            // with no conversion.
            _tmpActiveFrom = _cursor.getLong(_cursorIndexOfActiveFrom);
            _item.setActiveFrom(_tmpActiveFrom);
            final long _tmpActiveTo;
            _tmpActiveTo = _cursor.getLong(_cursorIndexOfActiveTo);
            _item.setActiveTo(_tmpActiveTo);
            final String _tmpPackagePlanId;
            _tmpPackagePlanId = _cursor.getString(_cursorIndexOfPackagePlanId);
            _item.setPackagePlanId(_tmpPackagePlanId);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            // 1 reads back as true and 0 as false, mirroring the status encoding in bind.
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final String _tmpCancelingReason;
            _tmpCancelingReason = _cursor.getString(_cursorIndexOfCancelingReason);
            _item.setCancelingReason(_tmpCancelingReason);
            final boolean _tmpCancelingAtPeriodEnd;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCancelingAtPeriodEnd);
            _tmpCancelingAtPeriodEnd = _tmp_1 != 0;
            _item.setCancelingAtPeriodEnd(_tmpCancelingAtPeriodEnd);
            final long _tmpCancelingDate;
            _tmpCancelingDate = _cursor.getLong(_cursorIndexOfCancelingDate);
            _item.setCancelingDate(_tmpCancelingDate);
            final long _tmpTrialStart;
            _tmpTrialStart = _cursor.getLong(_cursorIndexOfTrialStart);
            _item.setTrialStart(_tmpTrialStart);
            final long _tmpTrialEnd;
            _tmpTrialEnd = _cursor.getLong(_cursorIndexOfTrialEnd);
            _item.setTrialEnd(_tmpTrialEnd);
            final String _tmpPaymentResultId;
            _tmpPaymentResultId = _cursor.getString(_cursorIndexOfPaymentResultId);
            _item.setPaymentResultId(_tmpPaymentResultId);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfPackagePlan);
            // The package plan is rebuilt from its stored string by toPackagePlan, the inverse of
            // fromPackagePlan used in bind.
            _item.setPackagePlan(Converters.toPackagePlan(_tmp_2));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same lifetime rule as the other Flowables: the shared query object is released only when
      // this callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Room's generated database class asks each DAO for the type converters it needs.
  public static java.util.List<Class<?>> getRequiredConverters() {
    // Empty because every conversion in this class calls Converters' static methods directly, so
    // there is no converter instance to request.
    return java.util.Collections.emptyList();
  }
}
