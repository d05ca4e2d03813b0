/*
 * Defines the Room database file user.db, which holds user-related data: profile, notifications,
 * device, token, selfie ad share and the content lists for channels, radios, Triton,
 * VideoOnDemand, YouTube videos and services. One process-wide instance is built lazily from the
 * application context and handed out by getInstance. The abstract DAO accessors are how other code
 * reaches each table. The schema is at version 8, and older files are upgraded one step at a time
 * through the migration array.
 */
package com.garrilin.streannott.storage.user;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;

import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.post.SelfieAdsShare;
import com.garrilin.streannott.model.reseller.YoutubeVideos;
import com.garrilin.streannott.model.user.Device;
import com.garrilin.streannott.model.user.NotificationDTO;
import com.garrilin.streannott.model.user.ServiceDTO;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.model.user.UserServicesDTO;
import com.garrilin.streannott.storage.Converters;
import com.garrilin.streannott.storage.user.dao.DeviceDao;
import com.garrilin.streannott.storage.user.dao.SelfieAdsShareDao;
import com.garrilin.streannott.storage.user.dao.TokenDao;
import com.garrilin.streannott.storage.user.dao.UserDao;
import com.garrilin.streannott.storage.user.dao.UserServicesDao;

@Database(entities = {UserDTO.class,
        NotificationDTO.class,
        Device.class,
        UserServicesDTO.class,
        SelfieAdsShare.class,
        Token.class,
        YoutubeVideos.class,
        Triton.class,
        Channel.class,
        Radio.class,
        ServiceDTO.class,
        VideoOnDemand.class},
        version = 8)
@TypeConverters({Converters.class})
public abstract class UserDatabase extends RoomDatabase {

    // Declared volatile so that a thread reading a non-null INSTANCE outside the lock also sees
    // the fully built database.
    private static volatile UserDatabase INSTANCE;
    // Covers every single step from 1 up to 8, so any older schema reaches the current one.
    public static final Migration[] ALL_MIGRATIONS = new Migration[] {UserDbMigrations.MIGRATION_1_2, UserDbMigrations.MIGRATION_2_3, UserDbMigrations.MIGRATION_3_4, UserDbMigrations.MIGRATION_4_5, UserDbMigrations.MIGRATION_5_6, UserDbMigrations.MIGRATION_6_7, UserDbMigrations.MIGRATION_7_8};

    public abstract UserDao userDao();

    public abstract DeviceDao deviceDao();

    public abstract SelfieAdsShareDao selfieAdsShareDao();

    public abstract TokenDao tokenDao();

    public abstract UserServicesDao userServicesDao();

    // Uses double-checked locking. The unlocked check skips the lock once an open instance exists.
    // The null re-check inside the lock stops two threads that both passed the first check from
    // each building a database.
    public static UserDatabase getInstance() {
        if (INSTANCE == null || !INSTANCE.isOpen()) {
            synchronized (UserDatabase.class) {
                if (INSTANCE == null) {
                    // If ALL_MIGRATIONS gives no path from the file's version to 8, for example
                    // after a downgrade, fallbackToDestructiveMigration makes Room drop and
                    // recreate the tables, and stored data is lost. allowMainThreadQueries lets
                    // the synchronous DAO methods, such as getAccessToken, run on the UI thread.
                    INSTANCE =
                            Room.databaseBuilder(AppController.getInstance().getApplicationContext(), UserDatabase.class, "user.db")
                                    .addMigrations(ALL_MIGRATIONS)
                                    .fallbackToDestructiveMigration()
                                    .allowMainThreadQueries()
                                    .build();
                }
            }
        }
        return INSTANCE;
    }

}
