package app.network;

import sa.c_2;

public class RegisterRequest {
    @c_2("full_name")
    public String fullName;

    @c_2("username")
    public String username;

    @c_2("email")
    public String email;

    @c_2("phone")
    public String phone;

    @c_2("password")
    public String password;

    /**
     * No argument is checked; null values are stored as given in the public fields.
     */
    public RegisterRequest(String fullName, String username, String email, String phone, String password) {
        this.fullName = fullName;
        this.username = username;
        this.email = email;
        this.phone = phone;
        this.password = password;
    }
}
