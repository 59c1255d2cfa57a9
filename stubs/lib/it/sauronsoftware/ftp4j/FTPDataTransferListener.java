/*
 * Stand-in for ftp4j's FTPDataTransferListener (the library is not served): progress and outcome
 * of one upload. transferred(int) gets the size of each chunk sent, not the running total.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
