/*
 * Room entity for table appSetting holding an image, tag, parent id, selected image path and a
 * list of per-language info entries. getAppSettingInfo chooses the entry whose language code
 * matches the one stored in SharedPreferencesHelper and falls back to the first entry. If the
 * lookup throws, it returns a new empty info object instead.
 */
package com.garrilin.streannott.model.reseller;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

@Entity(tableName = "appSetting")
public class AppSetting {
    @NonNull
    @PrimaryKey
    private String id;
    private String image;
    private String tag;
    private String parentSettingId;
    private String selectedImagePath;

    private List<AppSettingsInfoDTO> appSettingInfos;

    public AppSetting() {
    }

    /**
     * id has not been assigned yet, so the single info entry is built with a null id and the given
     * text.
     */
    public AppSetting(String tag, String text) {
        this.tag = tag;

        appSettingInfos = new ArrayList<>();
        AppSettingsInfoDTO info = new AppSettingsInfoDTO(id, text, "");
        appSettingInfos.add(info);

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getParentSettingId() {
        return parentSettingId;
    }

    public void setParentSettingId(String parentSettingId) {
        this.parentSettingId = parentSettingId;
    }

    public String getSelectedImagePath() {
        return selectedImagePath;
    }

    public void setSelectedImagePath(String selectedImagePath) {
        this.selectedImagePath = selectedImagePath;
    }

    public List<AppSettingsInfoDTO> getAppSettingInfos() {
        return appSettingInfos;
    }

    /**
     * A null language code in an entry makes getInfo throw, and that lands here as a new empty
     * info object; a null or empty list returns null, because getInfo returns null without
     * throwing.
     */
    public AppSettingsInfoDTO getAppSettingInfo() {
        try {
            return getInfo(getAppSettingInfos());
        } catch (Exception e) {
            return new AppSettingsInfoDTO();
        }
    }

    public void setAppSettingInfos(List<AppSettingsInfoDTO> appSettingInfos) {
        this.appSettingInfos = appSettingInfos;
    }

    private AppSettingsInfoDTO getInfo(List<AppSettingsInfoDTO> appSettingInfos) {
        if (appSettingInfos != null && appSettingInfos.size() > 0) {
            for (AppSettingsInfoDTO dto : appSettingInfos) {
                // Matches either the upper-cased code or the code as stored; with selected "EN"
                // and entries "de" then "en", "en" upper-cases to "EN", so the second entry is
                // returned.
                if (dto.getLanguageCode().toUpperCase().equals(SharedPreferencesHelper.getSelectedLanguage()) || dto.getLanguageCode().equals(SharedPreferencesHelper.getSelectedLanguage())) {
                    return dto;
                }
            }
            // No code matched, so the first entry serves as the default.
            return appSettingInfos.get(0);
        }
        return null;
    }


}
