/*
 * Room access to the users table, which is read only as its first row. An insert replaces a
 * conflicting row, and the delete clears every row.
 */
package com.garrilin.streannott.storage.user.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrilin.streannott.model.user.UserDTO;

import io.reactivex.Completable;
import io.reactivex.Single;

@Dao
public interface UserDao {

    @Query("SELECT * FROM users LIMIT 1")
    UserDTO getUser();

    /**
     * In Room, an empty table ends this Single with an error instead of a null value.
     */
    @Query("SELECT * FROM users LIMIT 1")
    Single<UserDTO> getUserAsync();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertUser(UserDTO user);

    @Query("DELETE FROM users")
    Completable deleteAllUsers();
}
