/*
 * Implements the app-settings contract by passing each call straight to the AppSettingsDao it was
 * given, with no caching or conversion. Results, threading and errors are therefore exactly those
 * of the DAO.
 */
package com.garrilin.streannott.storage.app.localDataSource;

import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.storage.app.dao.AppSettingsDao;
import com.garrilin.streannott.storage.app.dataSource.AppSettingsDataSource;

import io.reactivex.Completable;

import java.util.List;

public class LocalAppSettingsDataSource implements AppSettingsDataSource {

    private final AppSettingsDao mAppSettingDao;

    public LocalAppSettingsDataSource(AppSettingsDao appSettingsDao) {
        this.mAppSettingDao = appSettingsDao;
    }

    @Override
    public List<AppSetting> getAppSettings() {
        return mAppSettingDao.getAppSettings();
    }

    @Override
    public AppSetting getAppSetting(String key) {
        return mAppSettingDao.getAppSetting(key);
    }

    @Override
    public Completable insertAppSettings(List<AppSetting> appSettings) {
        return mAppSettingDao.insertAppSettings(appSettings);
    }

    @Override
    public void deleteAppSettings() {
        // Runs synchronously on the caller's thread, unlike the Completable-based insert.
        mAppSettingDao.deleteAppSettings();
    }
}
