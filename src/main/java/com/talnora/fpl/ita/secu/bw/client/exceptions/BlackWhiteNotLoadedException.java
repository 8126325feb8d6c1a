package com.talnora.fpl.ita.secu.bw.client.exceptions;

/**
 * Exception thrown when the black and white is not loaded.
 */
public class BlackWhiteNotLoadedException extends ClientException{
    /**
     * The same fixed text is passed to logger.a; a null logger throws NullPointerException.
     */
    public BlackWhiteNotLoadedException(k.a.b logger){
        super("The black and white is not loaded ");
        logger.a("The black and white is not loaded ");
    }
}
