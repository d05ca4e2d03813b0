/*
 * Builds the user's favourites list off the main thread and hands it to a callback. Creating the
 * object starts an AsyncTask at once: doInBackground runs getFavourites, which reads the stored
 * user and the service lists from UserDatabaseProvider, and onPostExecute passes the result to
 * FavouritesListCallback on the main thread. The list holds channels, then radios, then videos on
 * demand, then Triton stations, each wrapped in a FeaturedContentDTO.
 */
package com.garrilin.streannott.activity.players;

import android.os.AsyncTask;

import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PopulateFavouriteChannelsAsync {

    /**
     * Static nested class, so the running task holds only the callback and no outer instance.
     */
    private static class AsyncTaskExecutable extends AsyncTask<Void, Void, List<FeaturedContentDTO>> {

        private final FavouritesListCallback callback;

        AsyncTaskExecutable(FavouritesListCallback callback) {
            this.callback = callback;
        }

        @Override
        protected List<FeaturedContentDTO> doInBackground(Void... voids) {
            return getFavourites();
        }

        @Override
        protected void onPostExecute(List<FeaturedContentDTO> items) {
            super.onPostExecute(items);
            callback.completed(items);
        }

    }

    /**
     * The constructor's only job is to launch the task; the caller keeps no handle to cancel it.
     */
    public PopulateFavouriteChannelsAsync(FavouritesListCallback callback) {
        new AsyncTaskExecutable(callback).execute();
    }

    private static List<FeaturedContentDTO> getFavourites() {
        UserDTO data = UserDatabaseProvider.provideUserDataSource().getUser();
        List<Channel> favouriteChannels = new ArrayList<>();
        List<Radio> favouriteRadios = new ArrayList<>();
        List<VideoOnDemand> favouriteVods = new ArrayList<>();
        List<Triton> favouriteTritonStations = new ArrayList<>();
        List<Channel> channels = UserDatabaseProvider.provideUserServicesDataSource().getChannels();
        List<Radio> radios = UserDatabaseProvider.provideUserServicesDataSource().getRadios();
        List<Triton> tritons = UserDatabaseProvider.provideUserServicesDataSource().getTritonStations();

        // A null or empty favourite id list, or a null service list, adds nothing for that type;
        // matches keep the service list's order, and ids absent from it are skipped.
        if (data.getFavoriteChannelIds() != null && data.getFavoriteChannelIds().size() > 0) {
            if (channels != null) {
                for (Channel channel : channels) {
                    if (data.getFavoriteChannelIds().contains(channel.getId())) {
                        favouriteChannels.add(channel);
                    }
                }
            }
        }

        if (data.getFavoriteTritonStationIds() != null && data.getFavoriteTritonStationIds().size() > 0) {
            if (tritons != null) {
                for (Triton triton : tritons) {
                    if (data.getFavoriteTritonStationIds().contains(triton.getId())) {
                        favouriteTritonStations.add(triton);
                    }
                }
            }
        }

        if (data.getFavoriteRadioIds() != null && data.getFavoriteRadioIds().size() > 0) {
            if (radios != null) {
                for (Radio radio : radios) {
                    if (data.getFavoriteRadioIds().contains(radio.getId())) {
                        favouriteRadios.add(radio);
                    }
                }
            }
        }

        // Videos come from a SharedPreferencesHelper lookup, one per id in favourite order; ids
        // with no stored video are skipped, and each found one is wrapped in a new VideoOnDemand
        // built from it with a null second argument.
        if (data.getFavoriteVodIds() != null && data.getFavoriteVodIds().size() > 0) {
            for (String id : data.getFavoriteVodIds()) {
                VideoOnDemand searchedVod = SharedPreferencesHelper.getVodById(id);
                if (searchedVod != null) {
                    VideoOnDemand vod = new VideoOnDemand(searchedVod, null);
                    favouriteVods.add(vod);
                }
            }
        }

        // Triton stations are gathered second but appended last, after the videos.
        List<FeaturedContentDTO> list = new LinkedList<>();
        for (Channel channel : favouriteChannels) {
            list.add(new FeaturedContentDTO(channel, channel.getLogoLightBg(), 2));
        }
        for (Radio radio : favouriteRadios) {
            list.add(new FeaturedContentDTO(radio, radio.getImageLightBg()));
        }
        for (VideoOnDemand vod : favouriteVods) {
            list.add(new FeaturedContentDTO(vod));
        }

        for (Triton t : favouriteTritonStations) {
            list.add(new FeaturedContentDTO(t, t.getImage(), 2));
        }

        return list;
    }

    public interface FavouritesListCallback {
        void completed(List<FeaturedContentDTO> list);
    }

}
