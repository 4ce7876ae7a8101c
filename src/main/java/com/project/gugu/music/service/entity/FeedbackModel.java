package com.project.gugu.music.service.entity;

/**
 * A user's suggestion with an optional contact and the device maker and model, stored in
 * Firebase under user_suggestion/com_gugu_music.
 */
public class FeedbackModel {

    /**
     * Firebase maps these through the getters and setters, so renaming them changes the stored
     * keys.
     */
    private String suggestion;
    /**
     * Optional; it may be left unset.
     */
    private String contact;
    private String manufacturer;
    private String model;

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
