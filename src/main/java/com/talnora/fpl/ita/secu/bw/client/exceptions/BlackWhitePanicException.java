package com.talnora.fpl.ita.secu.bw.client.exceptions;

/**
 * Exception thrown when the black and white is in panic mode.
 */
public class BlackWhitePanicException extends ClientException {
    /**
     * The same fixed text is passed to logger.a; a null logger throws NullPointerException.
     */
    public BlackWhitePanicException(k.a.b logger){
        super("The black and white is in panic mode");
        logger.a("The black and white is in panic mode");

    }
}
