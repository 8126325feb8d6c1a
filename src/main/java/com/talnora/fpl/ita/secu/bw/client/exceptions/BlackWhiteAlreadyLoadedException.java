package com.talnora.fpl.ita.secu.bw.client.exceptions;

/**
 * Exception thrown when the black and white is already loaded.
 */
public class BlackWhiteAlreadyLoadedException extends ClientException{
    /**
     * The same fixed text is passed to logger.error; a null logger throws NullPointerException.
     */
    public BlackWhiteAlreadyLoadedException(org.slf4j.Logger logger) {
        super("The black and white is already loaded ");
        logger.error("The black and white is already loaded ");
    }
}
