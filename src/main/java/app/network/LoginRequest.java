/*
 * JSON body for a login call; Gson writes the username and password under keys of the same names.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("username")
    public String username;
    
    @SerializedName("password")
    public String password;
    
    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
