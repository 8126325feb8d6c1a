package com.talnora.fpl.ita.secu.bw.client.exceptions;

/**
 * Exception thrown when the black and white was not initialized.
 */
public class BlackWhiteNotInitializedException extends ClientException {

    /**
     * The same fixed text is passed to logger.error; a null logger throws NullPointerException here.
     */
    public BlackWhiteNotInitializedException(org.slf4j.Logger logger) {
        super("The black and white is not initialized ");
        logger.error("The black and white is not initialized ");
    }
}
