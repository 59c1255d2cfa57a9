/*
 * Stand-in for ftp4j's FTPDataTransferException (the library is not served): an I/O error on the
 * data connection of a transfer.
 */
package it.sauronsoftware.ftp4j;

public class FTPDataTransferException extends Exception {

    public FTPDataTransferException(String message, Throwable cause) {
        super(message, cause);
    }
}
