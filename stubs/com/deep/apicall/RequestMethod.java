package com.deep.apicall;

/** Stand-in for the com.deep.apicall library (not served): how Api sends its fields. */
public enum RequestMethod {
    POST
}
