/*
 * Room data access for set-top box device records in settopbox_devices: a blocking read of all
 * rows, a varargs insert that replaces conflicting rows, and a delete of all rows. The insert and
 * the delete run only when their Completables are subscribed.
 */
package com.garrilin.streannott.storage.app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrilin.streannott.model.SettopboxDevicesDTO;

import io.reactivex.Completable;

import java.util.List;

@Dao
public interface SettopboxDevicesDao {

    @Query("SELECT * FROM settopbox_devices")
    List<SettopboxDevicesDTO> getDevices();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertDevice(SettopboxDevicesDTO... settopboxDevices);

    @Query("DELETE FROM settopbox_devices")
    Completable deleteAllDevices();

}
