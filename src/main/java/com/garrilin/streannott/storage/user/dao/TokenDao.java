/*
 * Room access to the token table, used as one stored token. The token can be observed as a
 * Flowable, its access_token column read synchronously, replaced on insert, or deleted, with the
 * writes returned as Completables.
 */
package com.garrilin.streannott.storage.user.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrilin.streannott.model.Token;

import io.reactivex.Completable;
import io.reactivex.Flowable;

@Dao
public interface TokenDao {

    @Query("SELECT * FROM token LIMIT 1")
    Flowable<Token> getToken();

    @Query("SELECT access_token FROM token LIMIT 1")
    String getAccessToken();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertToken(Token token);

    @Query("DELETE FROM token")
    Completable deleteToken();
}
