package com.talnora.fpl.ita.secu.bw.client.exceptions;

/**
 * Exception thrown when the black and white is already loaded.
 */
public class BlackWhiteAlreadyLoadedException extends ClientException{
    /**
     * The same fixed text is passed to logger.a; a null logger throws NullPointerException.
     */
    public BlackWhiteAlreadyLoadedException(k.a.b logger) {
        super("The black and white is already loaded ");
        logger.a("The black and white is already loaded ");
    }
}
