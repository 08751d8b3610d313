package com.king.kinggalimaster.model;

/** Reply type of a script that no screen calls yet: it has no fields to read. */
public class QrModule {
}
