package com.cashfree.pg.utils;

/** Stand-in for Cashfree's constants (a payment SDK, not served): the request code of its payment screen. */
public class ApiConstants {
    public static final int REQ_CODE = 9919;
}
