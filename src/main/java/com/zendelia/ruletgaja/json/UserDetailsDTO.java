/*
 * Holds the answer of getUserDetails in UserController, read by Jackson from /api/users/me. A
 * failed or unreadable request gives null instead of an instance. Each field maps to the JSON key
 * named in its annotation. NON_NULL leaves null fields out whenever the object is written as JSON.
 */
package com.zendelia.ruletgaja.json;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson model of the user's account details. id is boxed, as callers call toString() on it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserDetailsDTO {

    /**
     * Null when the answer has no id, and calling toString() on it then throws
     * NullPointerException.
     */
    @JsonProperty("id")
    private Integer id;

    @JsonProperty("firstname")
    private String firstname;

    @JsonProperty("lastname")
    private String lastname;

    @JsonProperty("city")
    private String city;

    @JsonProperty("address")
    private String address;

    /**
     * Text rather than a number, so a leading plus sign or leading zeros are kept.
     */
    @JsonProperty("phoneNumber")
    private String phoneNumber;

    /**
     * Also text, so leading zeros survive.
     */
    @JsonProperty("personalNumber")
    private String personalNumber;

    @JsonProperty("email")
    private String email;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    public void setPersonalNumber(String personalNumber) {
        this.personalNumber = personalNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
