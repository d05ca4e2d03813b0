/*
 * Contract for reading all app settings or one by key, inserting a list as a Completable, and
 * clearing every setting.
 */
package com.garrilin.streannott.storage.app.dataSource;

import com.garrilin.streannott.model.reseller.AppSetting;

import io.reactivex.Completable;

import java.util.List;

public interface AppSettingsDataSource {
    List<AppSetting> getAppSettings();

    AppSetting getAppSetting(String key);

    Completable insertAppSettings(List<AppSetting> appSettings);

    void deleteAppSettings();
}
