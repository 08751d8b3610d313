package com.king.kinggalimaster.model;

import java.util.HashMap;

/**
 * A player as stored under Users/<uid> in the database.
 */
public class UserModule {

    private String name, phone, points, temp, access, commission, referCode, parentId, fcmToken;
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

    public void setPoints(String points) {
        this.points = points;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setReferCode(String referCode) {
        this.referCode = referCode;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setCreatedAt(HashMap<String, String> createdAt) {
        this.createdAt = createdAt;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
