/*
 * Declares a class with no members.
 */
package com.jh.amapcomponent.mapgroup.utils;

public class GetLocationUtils {
}
