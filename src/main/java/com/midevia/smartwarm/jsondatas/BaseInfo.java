/*
 * Base of every JSON answer type here; subclasses add payload fields.
 */
package com.midevia.smartwarm.jsondatas;

/**
 * Every server answer: code 200 is ok, 404 an unknown session, else msg says why.
 */
public class BaseInfo {
    public int code;
    public String msg;
}
