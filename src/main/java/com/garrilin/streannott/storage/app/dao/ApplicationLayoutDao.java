/*
 * Room DAO that stores the single application layout and reads it back, either once and blocking
 * or as a stream.
 */
package com.garrilin.streannott.storage.app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrilin.streannott.model.reseller.ApplicationLayoutDTO;

import io.reactivex.Completable;
import io.reactivex.Flowable;

/**
 * The table holds one layout (id "1"); a new one replaces it.
 */
@Dao
public interface ApplicationLayoutDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertApplicationLayout(ApplicationLayoutDTO applicationLayoutDTO);

    /**
     * The Flowable emits again each time the applicationLayout table changes. While the table is
     * empty it emits nothing until a row is inserted.
     */
    @Query("SELECT * FROM applicationLayout LIMIT 1")
    Flowable<ApplicationLayoutDTO> getApplicationLayoutAsync();

    /**
     * Returns null when no layout has been stored.
     */
    @Query("SELECT * FROM applicationLayout LIMIT 1")
    ApplicationLayoutDTO getApplicationLayout();
}
