/*
 * Room access to the devices table, which is treated as a single row. Both reads take only the
 * first row, either once or as a Flowable that re-emits whenever the table changes.
 */
package com.garrilin.streannott.storage.user.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrilin.streannott.model.user.Device;

import io.reactivex.Completable;
import io.reactivex.Flowable;

@Dao
public interface DeviceDao {

    @Query("SELECT * FROM devices LIMIT 1")
    Device getDevice();

    @Query("SELECT * FROM devices LIMIT 1")
    Flowable<Device> getDeviceAsync();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertDevice(Device device);

    @Query("DELETE FROM devices")
    Completable deleteAllDevices();
}
