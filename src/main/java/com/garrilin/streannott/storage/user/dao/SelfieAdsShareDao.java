/*
 * Room access to the selfie_ads_share table. It reads the first row synchronously, inserts a row
 * that replaces any conflicting row, or clears the table, and both writes are Completables.
 */
package com.garrilin.streannott.storage.user.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrilin.streannott.model.post.SelfieAdsShare;

import io.reactivex.Completable;

@Dao
public interface SelfieAdsShareDao {

    @Query("SELECT * FROM selfie_ads_share LIMIT 1")
    SelfieAdsShare getSelfieAdsShared();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertSelfieAdsShare(SelfieAdsShare selfieAdsShare);

    @Query("DELETE FROM selfie_ads_share")
    Completable deleteAllSelfieAdsShares();

}
