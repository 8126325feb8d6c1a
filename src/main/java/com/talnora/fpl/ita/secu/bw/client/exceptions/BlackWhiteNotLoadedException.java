package com.talnora.fpl.ita.secu.bw.client.exceptions;

/**
 * Exception thrown when the black and white is not loaded.
 */
public class BlackWhiteNotLoadedException extends ClientException{
    /**
     * The same fixed text is passed to logger.error; a null logger throws NullPointerException.
     */
    public BlackWhiteNotLoadedException(org.slf4j.Logger logger){
        super("The black and white is not loaded ");
        logger.error("The black and white is not loaded ");
    }
}
