/*
 * The HTTP methods Api can send; POST is the only one.
 */
package com.king.kinggalimaster.halper.api;

public enum RequestMethod {
    POST
}
