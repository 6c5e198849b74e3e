/*
 * Error result holder: flag (false by default), status code and message.
 */
package com.eltalia.clashroyalechests.model;

public class Error {

    public boolean error = false;

    public int status;

    public String msg;
}
