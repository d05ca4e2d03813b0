/*
 * Models a station record as a Room entity. The FeaturedContentDTO constructor looks up a row with
 * the same id through UserDatabaseProvider's user services data source. When that row exists, all
 * ten fields are copied from it, so stored values take precedence over the DTO. Otherwise the
 * record is built from the DTO with fixed values for the reseller id and the active flag.
 */
package com.garrilin.streannott.model.content;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;

import java.io.Serializable;

@Entity
public class Triton implements Serializable {

    /**
     * Room needs a non-null primary key, so the id starts as "1" until a real one is set.
     */
    @NonNull
    @PrimaryKey
    private String id = "1";
    private String stationId;
    private String resellerId;
    private String name;
    private boolean isActive;
    private String image;
    private String alternateImage;
    private int order;
    private String whatsAppNumber;
    /**
     * Defaults to 10. The DTO path keeps this default, and only a stored row overrides it.
     */
    private int numberOfHistorySongs = 10;

    public Triton(){

    }

    public Triton(FeaturedContentDTO data){
        // The lookup runs inside the constructor, so every construction from a DTO queries the
        // data source on the calling thread.
        Triton storedStation = UserDatabaseProvider.provideUserServicesDataSource().getTritonById(data.getId());

        if(storedStation != null){
            id = storedStation.getId();
            stationId = storedStation.getStationId();
            resellerId = storedStation.getResellerId();
            name = storedStation.getName();
            isActive = storedStation.isActive();
            image = storedStation.getImage();
            alternateImage = storedStation.getAlternateImage();
            order = storedStation.getOrder();
            whatsAppNumber = storedStation.getWhatsAppNumber();
            numberOfHistorySongs = storedStation.getNumberOfHistorySongs();
        }else{
            // New records get a fixed resellerId string, isActive set to true, and order from the
            // DTO. alternateImage stays null and numberOfHistorySongs keeps 10.
            id = data.getId();
            stationId = data.getStationId();
            resellerId = "RESELLER_ID_PLACEHOLDER";
            name = data.getName();
            isActive = true;
            image = data.getImage();
            order = data.getOrder();
            whatsAppNumber = data.getWhatsAppNumber();
        }

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getResellerId() {
        return resellerId;
    }

    public void setResellerId(String resellerId) {
        this.resellerId = resellerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getWhatsAppNumber() {
        return whatsAppNumber;
    }

    public void setWhatsAppNumber(String whatsAppNumber) {
        this.whatsAppNumber = whatsAppNumber;
    }

    public int getNumberOfHistorySongs() {
        return numberOfHistorySongs;
    }

    public void setNumberOfHistorySongs(int numberOfHistorySongs) {
        this.numberOfHistorySongs = numberOfHistorySongs;
    }

    public String getAlternateImage() {
        return alternateImage;
    }

    public void setAlternateImage(String alternateImage) {
        this.alternateImage = alternateImage;
    }


    @Override
    public String toString() {
        // Leaves out whatsAppNumber and numberOfHistorySongs, and prints order inside quotes like
        // a string.
        return "Triton{" +
                "id='" + id + '\'' +
                ", stationId='" + stationId + '\'' +
                ", resellerId='" + resellerId + '\'' +
                ", name='" + name + '\'' +
                ", isActive=" + isActive +
                ", image='" + image + '\'' +
                ", alternateImage='" + alternateImage + '\'' +
                ", order='" + order + '\'' +
                '}';
    }
}
