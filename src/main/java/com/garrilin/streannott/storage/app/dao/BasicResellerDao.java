/*
 * Room data access for the basicReseller table, used as a one-record store. Both reads take only
 * the first row, one as a Flowable that reruns on table changes and one blocking, and the insert
 * replaces the row on a key conflict.
 */
package com.garrilin.streannott.storage.app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrilin.streannott.model.reseller.BasicResellerDTO;

import io.reactivex.Completable;
import io.reactivex.Flowable;

@Dao
public interface BasicResellerDao {

    @Query("SELECT * FROM basicReseller LIMIT 1")
    Flowable<BasicResellerDTO> getBasicResellerAsync();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertBasicReseller(BasicResellerDTO dto);

    @Query("SELECT * FROM basicReseller LIMIT 1")
    BasicResellerDTO getBasicReseller();

}
