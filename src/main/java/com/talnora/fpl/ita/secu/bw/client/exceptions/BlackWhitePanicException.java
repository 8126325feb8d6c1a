package com.talnora.fpl.ita.secu.bw.client.exceptions;

/**
 * Exception thrown when the black and white is in panic mode.
 */
public class BlackWhitePanicException extends ClientException {
    /**
     * The same fixed text is passed to logger.error; a null logger throws NullPointerException.
     */
    public BlackWhitePanicException(org.slf4j.Logger logger){
        super("The black and white is in panic mode");
        logger.error("The black and white is in panic mode");

    }
}
