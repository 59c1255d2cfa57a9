/*
 * Stand-in for ftp4j's FTPListParseException (the library is not served): a LIST reply that could
 * not be parsed. Apache commons-net skips such lines, so it is only declared and caught.
 */
package it.sauronsoftware.ftp4j;

public class FTPListParseException extends Exception {
}
