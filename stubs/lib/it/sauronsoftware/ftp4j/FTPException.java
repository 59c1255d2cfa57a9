/*
 * Stand-in for ftp4j's FTPException (the library is not served): the server answered a command
 * with a failure reply.
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {

    /**
     * Unlike ftp4j's FTPException, no getCode() exists here; the code survives only inside the
     * message text.
     */
    public FTPException(int code, String message) {
        super("[" + code + "] " + message);
    }
}
