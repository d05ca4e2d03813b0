/*
 * Converts each model type and list stored by Room into a JSON string column and back, using Gson.
 * Every type has a pair of methods: a to-method that parses the string into the type and a
 * from-method that serializes it, so a value written through one is read back through the other.
 * Generic targets such as List<Channel> are described with an anonymous TypeToken subclass, which
 * keeps the element type that erasure would otherwise drop. Each call builds a fresh Gson
 * instance, so the methods share no state. One pair maps a nullable Boolean to a primitive without
 * any JSON.
 */
package com.garrilin.streannott.storage;

import android.util.ArraySet;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrilin.streannott.model.SettopboxDevicesDTO;
import com.garrilin.streannott.model.content.Banner;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.ChannelInfo;
import com.garrilin.streannott.model.content.Name;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.RadioInfo;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.content.VideoOnDemandInfo;
import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.model.reseller.AppSettingsInfoDTO;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.HelpDTO;
import com.garrilin.streannott.model.reseller.LanguageDTO;
import com.garrilin.streannott.model.reseller.PackagePlan;
import com.garrilin.streannott.model.reseller.PlayerSetting;
import com.garrilin.streannott.model.reseller.PublishingPointDTO;
import com.garrilin.streannott.model.reseller.ResellerInfoDTO;
import com.garrilin.streannott.model.reseller.YoutubeVideos;
import com.garrilin.streannott.model.user.AccountProfile;
import com.garrilin.streannott.model.user.DeviceDTO;
import com.garrilin.streannott.model.user.ReminderDTO;
import com.garrilin.streannott.model.user.ServiceDTO;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class Converters {
    @TypeConverter
    public static List<String> toStringList(String json) {
        // The empty braces create an anonymous subclass, which is what lets getType return
        // List<String> rather than a raw List.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        // A null column gives null, and Gson fills a List target with an ArrayList; e.g. ["a","b"]
        // becomes a two-element list.
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromStringList(List<String> json) {
        // A null list is written as the text null, and reading that text back gives null again, so
        // null survives the round trip.
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static ArraySet<String> toStringSet(String json) {
        // ArraySet is a concrete class, so Gson builds this exact type and adds each JSON array
        // element to it; duplicate strings in the input collapse to one entry.
        Type listType = new TypeToken<ArraySet<String>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromStringSet(ArraySet<String> json) {
        // Writes the set as a JSON array; its order follows the ArraySet's iteration order rather
        // than insertion order.
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<DeviceDTO> toDeviceDtoList(String json) {
        // Each element's fields are filled from matching JSON keys by reflection, so renaming a
        // DeviceDTO field changes what is written and breaks reading rows stored under the old
        // name.
        Type listType = new TypeToken<List<DeviceDTO>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromDeviceDtoList(List<DeviceDTO> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<ReminderDTO> toReminderDtoList(String json) {
        Type listType = new TypeToken<List<ReminderDTO>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromReminderDtoList(List<ReminderDTO> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<SettopboxDevicesDTO> toSTBDeviceList(String json) {
        // Same list pattern for set-top box devices; the stored column holds one JSON array for
        // the whole list.
        Type listType = new TypeToken<List<SettopboxDevicesDTO>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromSTBDeviceList(List<SettopboxDevicesDTO> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static LanguageDTO toLanguage(String json) {
        // Though the local variable is named listType, the token here describes a single object,
        // and the resulting type is the same as LanguageDTO.class.
        Type listType = new TypeToken<LanguageDTO>() {
        }.getType();
        // e.g. a column holding {...} gives one LanguageDTO, while a column holding an array would
        // not match this single-object target.
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromLanguage(LanguageDTO json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<LanguageDTO> toLanguageList(String json) {
        // A single LanguageDTO and a list of them each have their own pair, so Room can tell a
        // field of one type from a field of the other by its declared type.
        Type listType = new TypeToken<List<LanguageDTO>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromLanguageList(List<LanguageDTO> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<AppSetting> toAppSettingList(String json) {
        Type listType = new TypeToken<List<AppSetting>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromAppSettingList(List<AppSetting> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<PackagePlan> toPackagePlanList(String json) {
        // Lists of plans are stored as one JSON array; a single plan has its own pair further
        // down.
        Type listType = new TypeToken<List<PackagePlan>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromPackagePlanList(List<PackagePlan> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<ResellerInfoDTO> toResellerInfoList(String json) {
        Type listType = new TypeToken<List<ResellerInfoDTO>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromResellerInfoList(List<ResellerInfoDTO> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<Banner> toBannerList(String json) {
        Type listType = new TypeToken<List<Banner>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromBannerList(List<Banner> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static FeaturedContentDTO toFeaturedContent(String json) {
        // A single featured-content object; the list form of the same class is converted by its
        // own pair.
        Type listType = new TypeToken<FeaturedContentDTO>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromFeaturedContent(FeaturedContentDTO json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static Channel toChannel(String json) {
        // Stores one Channel as a JSON object; changing Channel's fields changes the stored layout
        // of every column that uses it.
        Type listType = new TypeToken<Channel>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromChannel(Channel json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static Radio toRadio(String json) {
        Type listType = new TypeToken<Radio>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromRadio(Radio json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static Triton toTriton(String json) {
        Type listType = new TypeToken<Triton>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromTriton(Triton json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static VideoOnDemand toVideoOnDemand(String json) {
        Type listType = new TypeToken<VideoOnDemand>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromVideoOnDemand(VideoOnDemand json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<Category> toCategoryList(String json) {
        // Category lists follow the same list pattern: a JSON array goes to an ArrayList of
        // Category, and null goes to null.
        Type listType = new TypeToken<List<Category>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromCategoryList(List<Category> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<HelpDTO> toHelpDTOList(String json) {
        Type listType = new TypeToken<List<HelpDTO>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromHelpDTOList(List<HelpDTO> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<PlayerSetting> toPlayerSettingList(String json) {
        Type listType = new TypeToken<List<PlayerSetting>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromPlayerSettingList(List<PlayerSetting> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<FeaturedContentDTO> toFeaturedContentDTOList(String json) {
        // The list counterpart of toFeaturedContent; both pairs can coexist because their Java
        // types differ.
        Type listType = new TypeToken<List<FeaturedContentDTO>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromFeaturedContentDTOList(List<FeaturedContentDTO> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<AppSettingsInfoDTO> toAppSettingsInfoDTOList(String json) {
        Type listType = new TypeToken<List<AppSettingsInfoDTO>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromAppSettingsInfoDTOList(List<AppSettingsInfoDTO> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static Map<String, List<VideoOnDemand>> toMapStringVodList(String json) {
        // Map keys are stored as JSON object keys and each value as a JSON array; e.g.
        // {"news":[{...}]} gives one key holding a one-element list, and Gson chooses a concrete
        // map for the Map interface.
        Type mapType = new TypeToken<Map<String, List<VideoOnDemand>>>() {
        }.getType();
        return new Gson().fromJson(json, mapType);
    }

    @TypeConverter
    public static String fromMapStringVodList(Map<String, List<VideoOnDemand>> json) {
        // A null map is written as the text null; an empty map is written as {} and read back as
        // an empty map.
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static YoutubeVideos toYoutubeVideos(String json) {
        // One YoutubeVideos object; the list form is handled by toYoutubeVideoList.
        Type listType = new TypeToken<YoutubeVideos>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromYoutubeVideos(YoutubeVideos json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static ServiceDTO toServiceDTO(String json) {
        // Single ServiceDTO objects and lists of them each have their own pair, as with the other
        // DTOs here.
        Type listType = new TypeToken<ServiceDTO>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromServiceDTO(ServiceDTO json) {
        return new Gson().toJson(json);
    }

    /**
     * Maps a nullable stored value to a primitive: null gives false, TRUE gives true and FALSE
     * gives false.
     */
    @TypeConverter
    public static boolean toBool(Boolean value) {
        return value != null && value;
    }

    /**
     * Autoboxing turns the primitive into Boolean.TRUE or Boolean.FALSE, so this direction never
     * produces null.
     */
    @TypeConverter
    public static Boolean fromBool(boolean value) {
        return value;
    }

    @TypeConverter
    public static List<ServiceDTO> toServiceList(String json) {
        Type listType = new TypeToken<List<ServiceDTO>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromServiceList(List<ServiceDTO> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<Channel> toChannelList(String json) {
        // The list form of the Channel converter; each element is parsed with the same field
        // mapping as toChannel.
        Type listType = new TypeToken<List<Channel>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromChannelList(List<Channel> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<Radio> toRadioList(String json) {
        Type listType = new TypeToken<List<Radio>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromRadioList(List<Radio> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<YoutubeVideos> toYoutubeVideoList(String json) {
        Type listType = new TypeToken<List<YoutubeVideos>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromYoutubeVideoList(List<YoutubeVideos> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<VideoOnDemand> toVodList(String json) {
        // The plain list form of VideoOnDemand, distinct from the map of lists above.
        Type listType = new TypeToken<List<VideoOnDemand>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromVodList(List<VideoOnDemand> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<Triton> toTritonList(String json) {
        // Triton lists are stored as one JSON array, like the single Triton pair above but wrapped
        // in a list.
        Type listType = new TypeToken<List<Triton>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromTritonList(List<Triton> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<Name> toNameList(String json) {
        Type listType = new TypeToken<List<Name>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromNameList(List<Name> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<VideoOnDemandInfo> toVodInfoList(String json) {
        // VideoOnDemandInfo lists, converted separately from VideoOnDemand lists because the
        // element class differs.
        Type listType = new TypeToken<List<VideoOnDemandInfo>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromVodInfoList(List<VideoOnDemandInfo> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static PublishingPointDTO toPublishingPointDTO(String json) {
        // A single PublishingPointDTO object; no list form is defined in this class.
        Type listType = new TypeToken<PublishingPointDTO>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromPublishingPointDTO(PublishingPointDTO json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<RadioInfo> toRadioInfoList(String json) {
        Type listType = new TypeToken<List<RadioInfo>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromRadioInfoList(List<RadioInfo> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<ChannelInfo> toChannelInfoList(String json) {
        Type listType = new TypeToken<List<ChannelInfo>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromChannelInfoList(List<ChannelInfo> json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static PackagePlan toPackagePlan(String json) {
        // A single PackagePlan, alongside the list pair above; a column of one type cannot be read
        // with the other's converter.
        Type listType = new TypeToken<PackagePlan>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromPackagePlan(PackagePlan json) {
        return new Gson().toJson(json);
    }

    @TypeConverter
    public static List<AccountProfile> toAccountProfileList(String json) {
        // AccountProfile lists follow the same pattern: a JSON array gives an ArrayList and null
        // gives null.
        Type listType = new TypeToken<List<AccountProfile>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    @TypeConverter
    public static String fromAccountProfileList(List<AccountProfile> json) {
        // The last from-method; like the others it writes a null list as the text null.
        return new Gson().toJson(json);
    }
}
