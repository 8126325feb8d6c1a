/*
 * Base exception of the safe package, and whether it logs depends on the constructor. The
 * single-String form logs to the shared "NativeSafe" logger, and the Logger forms log to the given
 * logger. The no-argument, Exception and (String, Throwable) forms log nothing.
 */
package com.talnora.fpl.ita.secu.bw.client.safe.exceptions;

import com.talnora.fpl.ita.secu.bw.client.exceptions.ClientException;

public class SafeBaseException extends ClientException {

    static private final String NATIVE_SAFE_LOGGER_NAME = "NativeSafe";
    static private final org.slf4j.Logger NativeSafeLogger = org.slf4j.LoggerFactory.getLogger(SafeBaseException.NATIVE_SAFE_LOGGER_NAME);

    public SafeBaseException() {
        super();
    }

    public SafeBaseException(Exception ex) {
        super(ex);
    }

    /**
     * A null logger throws NullPointerException.
     */
    public SafeBaseException(org.slf4j.Logger logger, String msg) {
        super(msg);
        logger.error(msg);

    }


    /**
     * Unlike the String-only form, this does not log, so subclasses that pass a cause skip
     * logging.
     */
    public SafeBaseException(String message, Throwable cause) {
        super(message, cause);
    }


    public SafeBaseException(String msg) {
        super(msg);
        NativeSafeLogger.error(msg);
    }

    public SafeBaseException(org.slf4j.Logger logger, String msg, Exception ex) {
        super(msg, ex);
        logger.error(msg);
    }

}
