package com.garrilin.streannott.util;

import com.garrilin.streannott.model.content.VideoOnDemandInfo;

import java.util.List;

/**
 * Helpers for video on demand.
 */
public class VodUitls {

    /**
     * The info in the selected language, else the first one; null when there is none.
     */
    public static VideoOnDemandInfo findVideoOnDemandInfo(List<VideoOnDemandInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        String language = SharedPreferencesHelper.getSelectedLanguage();
        for (VideoOnDemandInfo info : infos) {
            if (info.getLanguageCode() != null && info.getLanguageCode().equalsIgnoreCase(language)) {
                return info;
            }
        }
        return infos.get(0);
    }
}
