/*
 * A mutable bean that the Firebase Realtime Database reads and writes, matching each getter/setter
 * pair to a child key of the same name under the user's node. Deserialization relies on the
 * implicit no-argument constructor. A node written with only some keys, as the tests write just
 * access, leaves the other fields null.
 */
package com.king.kinggalimaster.model;

import java.util.HashMap;

/**
 * A player as stored under Users/<uid> in the database.
 */
public class UserModule {

    /**
     * All of these are Strings, points and commission included, so numeric use needs parsing;
     * access and fcmToken are the keys the tests write or read.
     */
    private String name, phone, points, temp, access, commission, referCode, parentId, fcmToken;
    /**
     * A map from text to text, not a single timestamp value.
     */
    private HashMap<String, String> createdAt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getReferCode() {
        return referCode;
    }

    public void setReferCode(String referCode) {
        this.referCode = referCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public HashMap<String, String> getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(HashMap<String, String> createdAt) {
        this.createdAt = createdAt;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
