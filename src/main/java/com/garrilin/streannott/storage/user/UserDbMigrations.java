/*
 * Room Migration objects for UserDatabase, one per version step from 1→2 up to 7→8. noOp makes the
 * empty steps. MIGRATION_7_8 walks TABLES, dropping each table by the name at the start of its
 * entry and recreating it from the full text. When Room is given all seven steps, it runs them one
 * after another, so a database at any version from 1 to 7 reaches 8. After migrating, Room checks
 * the resulting schema against its entities, so TABLES must stay in step with them.
 */
package com.garrilin.streannott.storage.user;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The steps UserDatabase takes from older versions. What versions 1 to 7 looked like is not
 * known, so the steps up to version 7 change nothing and the step to 8 drops every table and
 * creates the current ones. The tables hold only what the server sends again at the next login.
 */
public class UserDbMigrations {

    // The version 8 tables as Room creates them: name first, then the columns.
    private static final String[] TABLES = {
            "`users` (`id` TEXT NOT NULL, `username` TEXT, `firstname` TEXT, `lastname` TEXT, `image` TEXT, "
                    + "`dateOfBirth` INTEGER NOT NULL, `city` TEXT, `state` TEXT, `pin` TEXT, `gender` INTEGER, "
                    + "`address` TEXT, `phone` TEXT, `status` INTEGER, `zip` INTEGER, `country` TEXT, `tempData` TEXT, "
                    + "`couponCodeStatus` INTEGER NOT NULL, `balance` REAL NOT NULL, "
                    + "`balanceInsideGame` REAL NOT NULL, `paypalEmail` TEXT, `isBlockedForInsideChat` INTEGER, "
                    + "`devices` TEXT, `reminders` TEXT, `favoriteChannelIds` TEXT, `favoriteRadioIds` TEXT, "
                    + "`favoriteVodIds` TEXT, `favoriteTritonStationIds` TEXT, `emails` TEXT, "
                    + "`externalFacebookId` TEXT, `externalTwitterId` INTEGER NOT NULL, `externalInstagramId` TEXT, "
                    + "`externalAmazonId` TEXT, `externalGoogleId` TEXT, `acceptedSelfieAdsTerms` INTEGER, "
                    + "`allowNotifications` INTEGER, `accountProfiles` TEXT, PRIMARY KEY(`id`))",
            "`notifications` (`id` TEXT NOT NULL, `title` TEXT, `message` TEXT, `date` INTEGER NOT NULL, "
                    + "PRIMARY KEY(`id`))",
            "`devices` (`id` TEXT NOT NULL, `kind` TEXT, `osVersion` TEXT, PRIMARY KEY(`id`))",
            "`user_services` (`id` INTEGER, `expirationMilis` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "`selfie_ads_share` (`id` TEXT NOT NULL, `selfieAdId` TEXT, `socialMedia` TEXT, "
                    + "PRIMARY KEY(`id`))",
            "`token` (`id` INTEGER NOT NULL, `refresh_token` TEXT, `access_token` TEXT, "
                    + "`expires_in` INTEGER NOT NULL, `expires_at` INTEGER NOT NULL, `token_type` TEXT, `scope` TEXT, "
                    + "PRIMARY KEY(`id`))",
            "`YoutubeVideos` (`id` TEXT NOT NULL, `name` TEXT, `youtubeId` TEXT, `order` INTEGER, "
                    + "`type` TEXT, `image` TEXT, `videoType` TEXT, `categories` TEXT, PRIMARY KEY(`id`))",
            "`Triton` (`id` TEXT NOT NULL, `stationId` TEXT, `resellerId` TEXT, `name` TEXT, "
                    + "`isActive` INTEGER NOT NULL, `image` TEXT, `alternateImage` TEXT, `order` INTEGER NOT NULL, "
                    + "`whatsAppNumber` TEXT, `numberOfHistorySongs` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "`Channel` (`id` TEXT NOT NULL, `name` TEXT, `position` INTEGER, `description` TEXT, "
                    + "`image` TEXT, `logoLightBg` TEXT, `logoDarkBg` TEXT, `type` TEXT, `isAdult` INTEGER, "
                    + "`isHD` INTEGER, `hasEPG` INTEGER, `hasSubtitles` INTEGER, `isExternalStream` INTEGER NOT NULL, "
                    + "`subtitleType` INTEGER, `publishingPoint` TEXT, `isDualChannel` INTEGER NOT NULL, "
                    + "`dualChannelId` TEXT, `facebookProfile` TEXT, `instagramProfile` TEXT, `twitterProfile` TEXT, "
                    + "`whatsappProfile` TEXT, `channelInfo` TEXT, PRIMARY KEY(`id`))",
            "`Radio` (`id` TEXT NOT NULL, `imageLightBg` TEXT, `imageDarkBg` TEXT, `type` TEXT, "
                    + "`image` TEXT, `imagePlayer` TEXT, `isExternalStream` INTEGER NOT NULL, "
                    + "`externalStreamType` TEXT, `publishingPoint` TEXT, `facebookProfile` TEXT, "
                    + "`twitterProfile` TEXT, `instagramProfile` TEXT, `whatsappProfile` TEXT, `categories` TEXT, "
                    + "`radioInfos` TEXT, `featuredImage` TEXT, `featuredImageWidth` REAL, `featuredImageHeight` REAL, "
                    + "PRIMARY KEY(`id`))",
            "`ServiceDTO` (`id` TEXT NOT NULL, `activeFrom` INTEGER NOT NULL, `activeTo` INTEGER NOT NULL, "
                    + "`packagePlanId` TEXT, `paymentResultId` TEXT, `status` INTEGER NOT NULL, "
                    + "`cancelingReason` TEXT, `cancelingAtPeriodEnd` INTEGER NOT NULL, "
                    + "`cancelingDate` INTEGER NOT NULL, `trialStart` INTEGER NOT NULL, `trialEnd` INTEGER NOT NULL, "
                    + "`packagePlan` TEXT, PRIMARY KEY(`id`))",
            "`videoondemand` (`id` TEXT NOT NULL, `duration` INTEGER NOT NULL, `year` INTEGER NOT NULL, "
                    + "`price` INTEGER NOT NULL, `image` TEXT, `posterImage` TEXT, `contentRating` TEXT, "
                    + "`imdbRating` TEXT, `names` TEXT, `isExternalStream` INTEGER NOT NULL, "
                    + "`hasTrailer` INTEGER NOT NULL, `facebookProfile` TEXT, `instagramProfile` TEXT, "
                    + "`twitterProfile` TEXT, `whatsappProfile` TEXT, `availableAsPackagePlan` INTEGER NOT NULL, "
                    + "`encrypted` INTEGER NOT NULL, `googleInAppProductId` TEXT, `categories` TEXT, "
                    + "`videoOnDemandInfos` TEXT, `featuredImage` TEXT, `featuredImageWidth` REAL NOT NULL, "
                    + "`featuredImageHeight` REAL NOT NULL, `order` INTEGER NOT NULL, `likedByUser` INTEGER NOT NULL, "
                    + "`dislikedByUser` INTEGER NOT NULL, `showPlayButton` INTEGER NOT NULL, "
                    + "`showPlayerIcon` INTEGER NOT NULL, `hasInWishlist` INTEGER NOT NULL, "
                    + "`createdDate` INTEGER NOT NULL, `currency` TEXT, `seriesId` TEXT, `offlineLicense` BLOB, "
                    + "`nextVodId` TEXT, PRIMARY KEY(`id`))"
    };

    /**
     * Builds the step from startVersion to startVersion + 1 with an empty migrate. For example,
     * noOp(3) is the 3→4 step. Running it leaves tables and rows exactly as they were; Room only
     * moves the stored version on.
     */
    private static Migration noOp(int startVersion) {
        return new Migration(startVersion, startVersion + 1) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase database) {
            }
        };
    }

    /**
     * Each constant covers one version pair. If one is left out, Room has no path from the
     * versions below the gap.
     */
    public static final Migration MIGRATION_1_2 = noOp(1);
    public static final Migration MIGRATION_2_3 = noOp(2);
    public static final Migration MIGRATION_3_4 = noOp(3);
    public static final Migration MIGRATION_4_5 = noOp(4);
    public static final Migration MIGRATION_5_6 = noOp(5);
    public static final Migration MIGRATION_6_7 = noOp(6);

    /**
     * For each TABLES entry, in order, this drops the table and then creates it. A table that
     * existed loses its rows; one that did not is simply created. Tables not named in TABLES are
     * left in place.
     */
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            for (String table : TABLES) {
                // The name is the text before the first space, including its backticks. For
                // example, "`devices` (`id` TEXT ..." gives "`devices`", a quoted SQLite
                // identifier. This is why each entry must start with the name followed by one
                // space.
                database.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf(' ')));
                // The created columns, types, NOT NULL flags and primary keys must match Room's
                // version 8 entities exactly. If they differ, Room's check after migrating fails
                // and the database does not open.
                database.execSQL("CREATE TABLE " + table);
            }
        }
    };
}
