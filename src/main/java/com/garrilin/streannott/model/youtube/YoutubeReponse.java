/*
 * Maps a YouTube list response to what the app reads: each item's id and snippet, the snippet's
 * title, thumbnails and resource id. The classes have no setters or constructors, so every field
 * is filled from the response JSON and its name has to match its key. An absent key leaves its
 * field null, so callers going items, snippet, thumbnails, medium, url must expect null at each
 * step.
 */
package com.garrilin.streannott.model.youtube;

import java.util.List;

/**
 * A YouTube Data API list response: its items with their snippets and thumbnails.
 */
public class YoutubeReponse {

    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    public static class Items {

        private String id;
        private Snippet snippet;

        public String getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Snippet {

        private Thumbnails thumbnails;
        private String title;
        private ResourceId resourceId;

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public String getTitle() {
            return title;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }
    }

    /** The video a playlist item stands for. */
    public static class ResourceId {

        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    public static class Thumbnails {

        /**
         * Only the medium size is mapped, so any other thumbnail sizes in the response are
         * dropped.
         */
        private Thumbnail medium;

        public Thumbnail getMedium() {
            return medium;
        }
    }

    public static class Thumbnail {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
