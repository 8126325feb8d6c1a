package com.talnora.fpl.ita.secu.bw.client.crypto.exceptions;

import com.talnora.fpl.ita.secu.bw.client.exceptions.ClientException;

public class CryptoException extends ClientException
{
    static private final String NATIVE_CRYPTO_LOGGER_NAME = "NativeCrypto";
    /**
     * Created once when the class loads; only the String-only constructor passes its message to
     * this instance.
     */
    static private final k.a.b NativeCryptoLogger = k.a.c_2.a(CryptoException.NATIVE_CRYPTO_LOGGER_NAME);



    public CryptoException() {
        super();
    }


    public CryptoException(Exception ex) {
        super(ex);
    }

    /**
     * A null logger makes this constructor throw NullPointerException after super has run.
     */
    public CryptoException(k.a.b logger, String msg){
        super(msg);
        logger.a(msg);

    }

    public CryptoException(String msg){
        super(msg);
        CryptoException.NativeCryptoLogger.a(msg);
    }


    public CryptoException(k.a.b logger, String msg, Exception ex){
        super(msg, ex);
        logger.a(msg);

    }

}
