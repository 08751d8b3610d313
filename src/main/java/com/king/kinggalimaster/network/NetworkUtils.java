/*
 * Empty class with no fields or methods; nothing in it runs.
 */
package com.king.kinggalimaster.network;

public class NetworkUtils {
}
