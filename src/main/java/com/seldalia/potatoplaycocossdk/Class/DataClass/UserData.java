/*
 * Holds a user's id, name and avatar as strings; the constructor sets them once and, with no
 * setters, the getters only read them.
 */
package com.seldalia.potatoplaycocossdk.Class.DataClass;

/**
 * The signed-in user as the login callback reports it.
 */
public class UserData {
    private String id;
    private String name;
    private String avatar;

    public UserData(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
