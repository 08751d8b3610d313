/*
 * Gson shape of the wallet_check.php reply: a res status and the wallet balance, both kept as
 * strings, so callers parse the amount themselves.
 */
package com.king.kinggalimaster.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wallet_balance {

@SerializedName("res")
@Expose
private String res;
@SerializedName("wallet")
@Expose
private String wallet;

public String getRes() {
return res;
}

public void setRes(String res) {
this.res = res;
}

public String getWallet() {
return wallet;
}

public void setWallet(String wallet) {
this.wallet = wallet;
}

}
