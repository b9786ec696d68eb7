/*
 * A Serializable social-login record whose oauth_provider, oauth_uid, is_verified and user profile
 * fields are all private Strings with no accessors, so they are only filled reflectively or by
 * serialization.
 */
package com.calviRo.modle;

import java.io.Serializable;

public final class SocialLogin implements Serializable {
    private String created_at;

    private String from_token;

    private String is_verified;

    private String oauth_provider;

    private String oauth_uid;

    private String status;

    private String updated_at;

    private String user_email;

    private String user_fullname;

    private String user_phone;

    private String user_profile;
}
