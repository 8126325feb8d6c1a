/*
 * Extends Exception directly, outside the ClientException hierarchy, and declares no constructors.
 */
package com.talnora.fpl.ita.secu.bw.client.safe.exceptions;

public class SafeException extends Exception {


}
