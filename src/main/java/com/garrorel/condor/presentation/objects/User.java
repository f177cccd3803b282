/*
 * Holds the logged-in user's fields, each set and read on its own with no checks.
 */
package com.garrorel.condor.presentation.objects;

/**
 * The logged-in user.
 */
public class User {

    /**
     * Boxed, so it stays null until setId is called.
     */
    private Long id;

    private String name;

    /**
     * Stores whatever text it is given; this class does no encryption.
     */
    private String encryptedPassword;

    private String companyName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
