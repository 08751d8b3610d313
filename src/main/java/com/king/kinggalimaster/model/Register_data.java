/*
 * Gson record for one player entry in Register_Result's data list, with each field bound to a
 * snake_case JSON key by @SerializedName and @Expose. All values except code are kept as Strings,
 * so wallet amounts and the rate reach callers as text and need parsing before any arithmetic.
 * Gson binds by annotation, so the scattered declaration order has no effect on parsing.
 */
package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Register_data {

    @SerializedName("p_id")
    @Expose
    private String p_id;

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }
    @SerializedName("p_f_name")
    @Expose
    private String pFName;

    @SerializedName("winwallet")
    @Expose
    private String winWallet;

    public String getWinWallet() {
        return winWallet;
    }

    public void setWinWallet(String winWallet) {
        this.winWallet = winWallet;
    }

    @SerializedName("p_l_name")
    @Expose
    private String pLName;
    @SerializedName("p_mobile")
    @Expose
    private String pMobile;

    @SerializedName("c_rate")
    @Expose
    private String cRate;


    public String getcRate() {
        return cRate;
    }

    public void setcRate(String cRate) {
        this.cRate = cRate;
    }



    @SerializedName("p_password")
    @Expose
    private String pPassword;
    @SerializedName("id")
    @Expose
    private String playerId;
    @SerializedName("parent_id")
    @Expose
    private String parentId;
    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("wallet")
    @Expose
    private String wallet;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("photo")
    @Expose
    private String photo;


    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }



    @SerializedName("firebase_id")
    @Expose
    private String firebaseId;



    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }


    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getpFName() {
        return pFName;
    }

    public void setpFName(String pFName) {
        this.pFName = pFName;
    }

    public String getpLName() {
        return pLName;
    }

    public void setpLName(String pLName) {
        this.pLName = pLName;
    }

    public String getpMobile() {
        return pMobile;
    }

    public void setpMobile(String pMobile) {
        this.pMobile = pMobile;
    }

    public String getpPassword() {
        return pPassword;
    }

    public void setpPassword(String pPassword) {
        this.pPassword = pPassword;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }
}
