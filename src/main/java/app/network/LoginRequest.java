package app.network;

import sa.c_2;

public class LoginRequest {
    @c_2("username")
    public String username;
    
    @c_2("password")
    public String password;
    
    /**
     * Arguments are stored unchecked; null is kept as given.
     */
    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
