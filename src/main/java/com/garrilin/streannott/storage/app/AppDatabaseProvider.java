/*
 * Hands out data access over the shared AppDatabase, fetched through AppDatabase.getInstance with
 * the application object as context on each call. The settings and download sources come back as
 * new wrapper objects around their DAO, while the basic reseller call returns the DAO itself.
 */
package com.garrilin.streannott.storage.app;

import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.storage.app.dao.BasicResellerDao;
import com.garrilin.streannott.storage.app.dataSource.AppSettingsDataSource;
import com.garrilin.streannott.storage.app.localDataSource.LocalAppSettingsDataSource;
import com.garrilin.streannott.storage.app.localDataSource.LocalDownloadDataSource;

public class AppDatabaseProvider {

    private static AppDatabase getDatabase() {
        return AppDatabase.getInstance(AppController.getInstance());
    }

    public static AppSettingsDataSource provideAppSettingsDataSource() {
        return new LocalAppSettingsDataSource(getDatabase().appSettingsDao());
    }

    public static BasicResellerDao provideBasicResellerDataSource() {
        return getDatabase().basicResellerDao();
    }

    public static LocalDownloadDataSource provideDownloadDataSource() {
        return new LocalDownloadDataSource(getDatabase().downloadDao());
    }
}
