/*
 * Exception for an expired session; its message is logged by SafeBaseException's String
 * constructor.
 */
package com.talnora.fpl.ita.secu.bw.client.safe.exceptions;

public class SafeExpiredException extends SafeBaseException {

    public SafeExpiredException(String msg){
        super(msg);
    }

}
