/*
 * JSON body for registration built from the five constructor arguments. Gson writes fullName under
 * full_name and the other fields under their own names; the fields stay public and can be changed
 * after construction.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {
    @SerializedName("full_name")
    public String fullName;

    @SerializedName("username")
    public String username;

    @SerializedName("email")
    public String email;

    @SerializedName("phone")
    public String phone;

    @SerializedName("password")
    public String password;

    public RegisterRequest(String fullName, String username, String email, String phone, String password) {
        this.fullName = fullName;
        this.username = username;
        this.email = email;
        this.phone = phone;
        this.password = password;
    }
}
