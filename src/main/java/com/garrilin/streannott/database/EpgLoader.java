package com.garrilin.streannott.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * Fills the EPG store (EpgDatabaseHelper), which the player reads, from the server.
 */
public class EpgLoader {

    /** Replaces the stored programmes with the server's EPG, in the background. */
    public static void load() {
        AppController.mCompositeDisposable.add(Completable.fromAction(() -> {
            // the whole EPG can take long: the client with the long timeouts
            Response<List<JsonObject>> response = AppController.getInstance().getApiInterfaceWithDelayedTimeout()
                    .getEpg(SharedPreferencesHelper.getFullAccessToken()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("EPG: HTTP " + response.code());
            }
            SQLiteDatabase db = AppController.getInstance().getEpgWritableDatabase();
            db.beginTransaction();
            try {
                db.delete(EpgDatabaseHelper.TABLE_EPG, null, null);
                for (JsonObject program : response.body()) {
                    ContentValues values = new ContentValues();
                    values.put(EpgDatabaseHelper.COLUMN_ID, program.get("id").getAsString());
                    values.put(EpgDatabaseHelper.COLUMN_CHANNEL_ID, program.get("channelId").getAsString());
                    values.put(EpgDatabaseHelper.COLUMN_TITLE, program.get("title").getAsString());
                    values.put(EpgDatabaseHelper.COLUMN_DESCRIPTION, program.has("description") ? program.get("description").getAsString() : null);
                    values.put(EpgDatabaseHelper.COLUMN_START, program.get("startDateTime").getAsLong());
                    values.put(EpgDatabaseHelper.COLUMN_END, program.get("endDateTime").getAsLong());
                    db.insert(EpgDatabaseHelper.TABLE_EPG, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }).subscribeOn(Schedulers.io()).subscribe(() -> { }, throwable -> Logger.logError("EpgLoader", throwable)));
    }
}
