/*
 * Stand-in for ftp4j's FTPAbortedException (the library is not served): thrown when a data
 * transfer is aborted. Nothing here aborts a transfer, so it is only declared and caught.
 */
package it.sauronsoftware.ftp4j;

public class FTPAbortedException extends Exception {
}
