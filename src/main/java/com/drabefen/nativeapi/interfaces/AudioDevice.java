/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.drabefen.nativeapi.interfaces;

public class AudioDevice {

}
