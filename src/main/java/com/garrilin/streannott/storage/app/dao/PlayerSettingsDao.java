/*
 * Room data access for player settings in fullPlayerSetting, looked up by tag. The list insert
 * returns a Completable and replaces conflicting rows, while the delete of all rows and the tag
 * lookup run synchronously on the calling thread.
 */
package com.garrilin.streannott.storage.app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrilin.streannott.model.reseller.PlayerSetting;

import io.reactivex.Completable;

import java.util.List;

@Dao
public interface PlayerSettingsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertFullPlayerSettings(List<PlayerSetting> settings);

    @Query("DELETE FROM fullPlayerSetting")
    void deletePlayerSettings();

    @Query("SELECT * FROM fullPlayerSetting WHERE tag =:tag")
    PlayerSetting getFullPlayerSetting(String tag);
}
