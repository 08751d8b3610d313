package com.google.firebase;

import java.util.Date;

/** Stand-in for Firebase's Timestamp: a point in time taken from a Date. */
public class Timestamp {
    private final long millis;

    public Timestamp(Date date) {
        millis = date.getTime();
    }
}
