/*
 * Stand-in for ftp4j's FTPClient (the library is not served): a small working replacement that
 * hands on to Apache commons-net. It connects on port 21, transfers in passive mode and uploads in
 * binary type, as ftp4j does for a zip file.
 */
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FTPClient {

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

    public FTPClient() {
        // LIST replies are read as Unix listings, so no SYST round trip is needed.
        ftp.configure(new FTPClientConfig(FTPClientConfig.SYST_UNIX));
    }

    /**
     * A second connect without disconnecting gives no IllegalStateException here, unlike ftp4j.
     */
    public String[] connect(String host) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        ftp.connect(host, 21);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            FTPException e = failure();
            ftp.disconnect();
            throw e;
        }
        // connect() resets the data connection mode, so passive is chosen afterwards.
        ftp.enterLocalPassiveMode();
        return ftp.getReplyStrings();
    }

    public void login(String username, String password) throws IllegalStateException,
            IOException, FTPIllegalReplyException, FTPException {
        if (!ftp.login(username, password)) {
            throw failure();
        }
    }

    public void changeDirectory(String path) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        if (!ftp.changeWorkingDirectory(path)) {
            throw failure();
        }
    }

    public void createDirectory(String directoryName) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        if (!ftp.makeDirectory(directoryName)) {
            throw failure();
        }
    }

    public FTPFile[] list() throws IllegalStateException, IOException, FTPIllegalReplyException,
            FTPException, FTPDataTransferException, FTPAbortedException, FTPListParseException {
        // FTPListParseException is never thrown here; ftp4j throws it when no parser reads the
        // listing.
        org.apache.commons.net.ftp.FTPFile[] files = ftp.listFiles();
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            throw failure();
        }
        FTPFile[] list = new FTPFile[files.length];
        for (int i = 0; i < files.length; i++) {
            int type = files[i].isDirectory() ? FTPFile.TYPE_DIRECTORY
                    : files[i].isSymbolicLink() ? FTPFile.TYPE_LINK : FTPFile.TYPE_FILE;
            list[i] = new FTPFile(files[i].getName(), type);
        }
        return list;
    }

    /**
     * Stores the file under its own name in the current directory. As in ftp4j, started() follows
     * the opening of the data connection, an I/O error there calls failed() and throws
     * FTPDataTransferException, and completed() follows the server's final reply.
     */
    public void upload(File file, FTPDataTransferListener listener) throws IllegalStateException,
            FileNotFoundException, IOException, FTPIllegalReplyException, FTPException,
            FTPDataTransferException, FTPAbortedException {
        // Unlike ftp4j, a client that is not connected or not logged in gets no
        // IllegalStateException here.
        InputStream in = new FileInputStream(file);
        try {
            if (!ftp.setFileType(FTP.BINARY_FILE_TYPE)) {
                throw failure();
            }
            OutputStream out = ftp.storeFileStream(file.getName());
            if (out == null) {
                throw failure();
            }
            if (listener != null) {
                listener.started();
            }
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    if (listener != null) {
                        listener.transferred(len);
                    }
                }
                out.close();
            } catch (IOException e) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                if (listener != null) {
                    listener.failed();
                }
                throw new FTPDataTransferException("I/O error in data transfer", e);
            }
            if (!ftp.completePendingCommand()) {
                throw failure();
            }
        } finally {
            in.close();
        }
        if (listener != null) {
            listener.completed();
        }
    }

    private FTPException failure() {
        return new FTPException(ftp.getReplyCode(), ftp.getReplyString());
    }
}
