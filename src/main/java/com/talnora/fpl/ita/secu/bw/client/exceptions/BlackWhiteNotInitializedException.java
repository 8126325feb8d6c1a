package com.talnora.fpl.ita.secu.bw.client.exceptions;

/**
 * Exception thrown when the black and white was not initialized.
 */
public class BlackWhiteNotInitializedException extends ClientException {

    /**
     * The same fixed text is passed to logger.a; a null logger throws NullPointerException here.
     */
    public BlackWhiteNotInitializedException(k.a.b logger) {
        super("The black and white is not initialized ");
        logger.a("The black and white is not initialized ");
    }
}
