/*
 * Room data access for the fullReseller table, used as a one-record store. Both reads return only
 * the first row, one as a Flowable that reruns on table changes and one blocking, and the insert
 * replaces any conflicting row.
 */
package com.garrilin.streannott.storage.app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrilin.streannott.model.reseller.ResellerDTO;

import io.reactivex.Completable;
import io.reactivex.Flowable;

@Dao
public interface FullResellerDao {

    @Query("SELECT * FROM fullReseller LIMIT 1")
    Flowable<ResellerDTO> getFullResellerAsync();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertFullReseller(ResellerDTO dto);

    @Query("SELECT * FROM fullReseller LIMIT 1")
    ResellerDTO getFullReseller();

}
