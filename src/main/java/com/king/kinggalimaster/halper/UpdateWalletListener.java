package com.king.kinggalimaster.halper;

/** Told the wallet balance whenever the Wallet screen learns it. */
public interface UpdateWalletListener {
    void updateWallet(String value);
}
