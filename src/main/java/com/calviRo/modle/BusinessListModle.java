/*
 * A Serializable record of a business's contact details and social links, held as private String
 * fields. Most fields are reached through camelCase getters and setters that map onto the
 * snake_case names; for example, getBusinessEmail reads business_email. Every field is a String,
 * so default Java serialization writes all of them.
 */
package com.calviRo.modle;

import java.io.Serializable;

public final class BusinessListModle implements Serializable{

    private String business_address;
    private String business_email;
    private String business_fullname;
    /**
     * business_logo has no getter or setter, so it can only be filled or read reflectively or
     * through serialization.
     */
    private String business_logo;
    private String business_phone;
    private String business_website;
    /**
     * created_at and updated_at likewise have no accessors.
     */
    private String created_at;
    private String facebook;
    private String id;
    private String instagram;
    private String linkedin;

    private String twitter;

    private String updated_at;

    /**
     * url and user_id can be read but have no setter, so code that builds this object by hand
     * cannot fill them.
     */
    private String url;
    private String user_id;

    private String whatsapp;

    private String youtube;

    public final void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    /**
     * Each getter returns the stored reference as it is, which is null for any field that was
     * never assigned.
     */
    public final String getBusinessAddress() {
        return this.business_address;
    }

    public final String getBusinessEmail() {
        return this.business_email;
    }

    public final String getBusinessFullname() {
        return this.business_fullname;
    }

    public final String getBusinessPhone() {
        return this.business_phone;
    }

    public final String getBusinessWebsite() {
        return this.business_website;
    }

    public final String getFacebook() {
        return this.facebook;
    }

    public final String getId() {
        return this.id;
    }

    public final String getInstagram() {
        return this.instagram;
    }

    public final String getLinkedin() {
        return this.linkedin;
    }

    public final String getTwitter() {
        return this.twitter;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getUserId() {
        return this.user_id;
    }

    public final String getWhatsapp() {
        return this.whatsapp;
    }

    public final String getYoutube() {
        return this.youtube;
    }

    /**
     * Each setter stores its argument unchanged with no check, so null or empty strings are kept
     * as given.
     */
    public final void setBusinessAddress(String businessAddress) {
        this.business_address = businessAddress;
    }

    public final void setBusinessEmail(String businessEmail) {
        this.business_email = businessEmail;
    }

    public final void setBusinessFullname(String businessFullname) {
        this.business_fullname = businessFullname;
    }

    public final void setBusinessPhone(String businessPhone) {
        this.business_phone = businessPhone;
    }

    public final void setBusinessWebsite(String businessWebsite) {
        this.business_website = businessWebsite;
    }

    public final void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public final void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public final void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public final void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }
}
