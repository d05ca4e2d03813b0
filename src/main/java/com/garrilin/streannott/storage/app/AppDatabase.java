/*
 * Keeps one Room database file, "app.db", holding the reseller, layout, app and player settings,
 * set-top box and download tables, all sharing Converters for their field types. getInstance
 * builds it on the first call, and every later call returns that same object. The DAO methods Room
 * generates are the only way in.
 */
package com.garrilin.streannott.storage.app;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.garrilin.streannott.model.SettopboxDevicesDTO;
import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.model.reseller.ApplicationLayoutDTO;
import com.garrilin.streannott.model.reseller.BasicResellerDTO;
import com.garrilin.streannott.model.reseller.PlayerSetting;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.vod.DownloadInfo;
import com.garrilin.streannott.storage.Converters;
import com.garrilin.streannott.storage.app.dao.AppSettingsDao;
import com.garrilin.streannott.storage.app.dao.ApplicationLayoutDao;
import com.garrilin.streannott.storage.app.dao.BasicResellerDao;
import com.garrilin.streannott.storage.app.dao.DownloadDao;
import com.garrilin.streannott.storage.app.dao.FullResellerDao;
import com.garrilin.streannott.storage.app.dao.PlayerSettingsDao;
import com.garrilin.streannott.storage.app.dao.SettopboxDevicesDao;

/**
 * The reseller's data and the download records; unlike the user database it outlives a logout.
 */
@Database(entities = {BasicResellerDTO.class,
        ResellerDTO.class,
        ApplicationLayoutDTO.class,
        AppSetting.class,
        PlayerSetting.class,
        SettopboxDevicesDTO.class,
        DownloadInfo.class},
        version = 1)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {

    // volatile makes a thread that reads the field outside the lock see the fully built database
    // that another thread stored.
    private static volatile AppDatabase INSTANCE;

    public abstract BasicResellerDao basicResellerDao();

    public abstract FullResellerDao fullResellerDao();

    public abstract ApplicationLayoutDao applicationLayoutDao();

    public abstract AppSettingsDao appSettingsDao();

    public abstract PlayerSettingsDao playerSettingsDao();

    public abstract SettopboxDevicesDao settopboxDevicesDao();

    public abstract DownloadDao downloadDao();

    /**
     * The first call builds the database; AppController makes it from attachBaseContext, where
     * the application context is not set yet, so the given context is kept as it is.
     */
    public static AppDatabase getInstance(Context context) {
        // The first check skips the lock once the database exists, which is the usual case.
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                // This second check, inside the lock, stops two threads that both passed the first
                // check from each building a database.
                if (INSTANCE == null) {
                    // Only this first call uses the context; later contexts are ignored. A version
                    // change with no matching migration drops and recreates the tables empty.
                    // Blocking DAO methods such as getAppSetting may run on the UI thread.
                    INSTANCE = Room.databaseBuilder(context, AppDatabase.class, "app.db")
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
