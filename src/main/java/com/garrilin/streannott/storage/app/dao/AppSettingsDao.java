package com.garrilin.streannott.storage.app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrilin.streannott.model.reseller.AppSetting;

import io.reactivex.Completable;

import java.util.List;

/**
 * App settings are looked up by their tag, e.g. "shop".
 */
@Dao
public interface AppSettingsDao {

    /**
     * A blocking read that returns every row in table order.
     */
    @Query("SELECT * FROM appSetting")
    List<AppSetting> getAppSettings();

    /**
     * LIMIT 1 means that if several rows share a tag, one of them is returned; with no match Room
     * returns null.
     */
    @Query("SELECT * FROM appSetting WHERE tag = :key LIMIT 1")
    AppSetting getAppSetting(String key);

    /**
     * REPLACE overwrites rows whose primary key already exists. Nothing is written until the
     * returned Completable is subscribed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertAppSettings(List<AppSetting> appSettings);

    @Query("DELETE FROM appSetting")
    void deleteAppSettings();
}
