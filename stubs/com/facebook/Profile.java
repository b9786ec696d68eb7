// Stand-in for the Facebook SDK's Profile (facebook-core): the current Facebook user's public profile.
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static Profile current;
    private final String id, firstName, lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static Profile getCurrentProfile() { return current; }

    public static void setCurrentProfile(Profile profile) { current = profile; }

    public String getId() { return id; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }

    public Uri getProfilePictureUri(int width, int height) {
        // Builds the address from a fixed example host and the id alone, unlike the SDK, which
        // builds a Graph API picture address.
        return Uri.parse("https://graph.facebook.example/" + id + "/picture?width=" + width + "&height=" + height);
    }
}
