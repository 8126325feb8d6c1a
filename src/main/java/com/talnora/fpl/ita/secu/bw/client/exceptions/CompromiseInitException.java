package com.talnora.fpl.ita.secu.bw.client.exceptions;

/**
 * Exception thrown when there was no compromise in the initialization phase.
 */
public class CompromiseInitException extends ClientException {
    /**
     * The same fixed text is passed to logger.error; a null logger throws NullPointerException here.
     */
    public CompromiseInitException(org.slf4j.Logger logger){
        super("There was no compromises in the init phase ");
        logger.error("There was no compromises in the init phase ");
    }
}
