/*
 * Base crypto exception that logs its message at error level when built from text. The
 * single-String form uses the shared "NativeCrypto" logger, and the Logger forms use the caller's
 * logger. The no-argument and Exception forms log nothing.
 */
package com.talnora.fpl.ita.secu.bw.client.crypto.exceptions;

import com.talnora.fpl.ita.secu.bw.client.exceptions.ClientException;

public class CryptoException extends ClientException
{
    static private final String NATIVE_CRYPTO_LOGGER_NAME = "NativeCrypto";
    static private final org.slf4j.Logger NativeCryptoLogger = org.slf4j.LoggerFactory.getLogger(CryptoException.NATIVE_CRYPTO_LOGGER_NAME);



    public CryptoException() {
        super();
    }


    public CryptoException(Exception ex) {
        super(ex);
    }

    /**
     * A null logger throws NullPointerException here, after the message has already been set.
     */
    public CryptoException(org.slf4j.Logger logger, String msg){
        super(msg);
        logger.error(msg);

    }

    public CryptoException(String msg){
        super(msg);
        CryptoException.NativeCryptoLogger.error(msg);
    }


    public CryptoException(org.slf4j.Logger logger, String msg, Exception ex){
        super(msg, ex);
        logger.error(msg);

    }

}
