/*
 * Stand-in for ftp4j's FTPIllegalReplyException (the library is not served): a reply the client
 * could not understand. Apache commons-net reports those as IOException, so it is only declared
 * and caught.
 */
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {
}
