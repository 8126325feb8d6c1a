/*
 * Root checked exception for the client. Each constructor forwards unchanged to Exception, so
 * message and cause behave exactly as in Exception.
 */
package com.talnora.fpl.ita.secu.bw.client.exceptions;

/**
 * Base class for the other client exceptions.
 */
public class ClientException extends Exception {

    public ClientException(Throwable cause) {
        super(cause);
    }

    public ClientException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ClientException(String msg) {
        super(msg);
    }

    public ClientException() {
        super();
    }

}
