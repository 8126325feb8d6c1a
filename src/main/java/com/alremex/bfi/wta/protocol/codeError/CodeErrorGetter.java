/*
 * Turns error inputs into enum constants. Three lookups scan CodeErrorHighLevel, CodeErrorLowLevel
 * and CodeErrorServer for the constant whose value equals a given code string.
 * getLabelErrorNetwork sorts an Exception into a CodeErrorNetwork, first by its type and then, for
 * a plain IOException, by its message. The message texts it compares against, and the prefix that
 * uniformCode adds, are not literals; decodeString rebuilds them on each call from the static
 * decodeTable and decodeKey. Only those static fields are shared, and they are never written, so
 * the public methods can be called in any order.
 */
package com.alremex.bfi.wta.protocol.codeError;

import android.annotation.TargetApi;
import android.app.AuthenticationRequiredException;
import android.media.DeniedByServerException;
import android.os.Build;
import android.os.NetworkOnMainThreadException;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.UnresolvedAddressException;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileSystemException;
import java.nio.file.FileSystemLoopException;
import java.nio.file.FileSystemNotFoundException;
import java.security.AccessControlException;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.CertificateRevokedException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.security.cert.CertificateException;

public class CodeErrorGetter {

    /**
     * Source characters for decodeString; each call reads the slice from start up to start + len.
     * Slot 0 is read by uniformCode and slots 1 to 199 by the message checks in
     * getLabelErrorNetwork, so changing an entry changes what those callers compare against.
     */
    private static char[] decodeTable = {  };
    /**
     * Multiplied by the position i inside a slice, so each position gets a different long mask;
     * only the low 16 bits of the combined result survive the cast to char.
     */
    private static long decodeKey = -1062663760597889751L;

    /**
     * Rebuilds a string of len chars from decodeTable starting at start, mixing each entry with
     * the position-dependent mask and the caller's pass char; a slice that runs past the end of
     * decodeTable throws ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int start, int len, char pass) {
        char chars[] = new char[len];

        for (int i = 0; i < len; i++) {
            // Multiplication binds tighter than XOR, so this is entry ^ (i * decodeKey) ^ pass,
            // computed as a long and then cut to 16 bits; at i = 0 the product is 0, so the first
            // char is just decodeTable[start] ^ pass.
            chars[i] = (char) (decodeTable[start + i] ^ i * decodeKey ^ pass);
        }

        return new String(chars);
    }

    //region Error Code High

    public CodeErrorHighLevel getErrorCodeHigh(String codeError) {

        // Linear scan in declaration order over values(), which returns a new array on each call;
        // if two constants share a value, the one declared first wins.
        for(CodeErrorHighLevel codeErrorHighLevel : CodeErrorHighLevel.values()) {

            if (codeErrorHighLevel.getValue().equals(codeError)) {
                return codeErrorHighLevel;
            }
        }

        // Reached when no constant's value equals codeError, so callers must treat null as an
        // unknown code.
        return null;

    }

    //endregion



    //region Error Code Low

    public CodeErrorLowLevel getErrorCodeLow(String codeError) {

        // Same first-match scan as getErrorCodeHigh, over the low-level constants.
        for(CodeErrorLowLevel codeErrorLowLevel : CodeErrorLowLevel.values()) {

            if (codeErrorLowLevel.getValue().equals(codeError)) {
                return codeErrorLowLevel;
            }

        }

        // No low-level constant matched; null, not a default constant, signals this.
        return null;

    }

    //endregion



    //region Error Code Server

    public CodeErrorServer getErrorCodeServer(String codeError) {

        // Same first-match scan, over the server constants.
        for(CodeErrorServer codeErrorServer : CodeErrorServer.values()) {

            if (codeErrorServer.getValue().equals(codeError)) {
                return codeErrorServer;
            }

        }

        // No server constant matched; callers must check for null.
        return null;

    }

    //endregion



    //region Getting Erreur Network Label

    @TargetApi(Build.VERSION_CODES.O)
    public CodeErrorNetwork getLabelErrorNetwork(Exception e) {

        // A null exception gets the same generic ERROR_NETWORK code as the fallback at the end
        // instead of throwing.
        if(e == null) {
            return CodeErrorNetwork.ERROR_NETWORK;
        }

        //region Network errors

        if (e instanceof AccessControlException) {
            // The first matching test returns, so a subtype must be tested before its supertype;
            // AccessControlException extends SecurityException and must stay above the
            // SECURITY_VIOLATION check near the end.
            return CodeErrorNetwork.ACCESS_CONTROL;
        }

        // The SDK test comes first and short-circuits, so these java.nio.file and
        // AuthenticationRequiredException tests only run on API 26 (O) and above; @TargetApi only
        // silences lint's API warnings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && e instanceof AccessDeniedException) {
            return CodeErrorNetwork.ACCESS_DENIED;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && e instanceof AuthenticationRequiredException) {
            return CodeErrorNetwork.AUTHENT_REQUIRED;
        }

        if (e instanceof BindException) {
            // BindException, ConnectException and NoRouteToHostException all extend
            // SocketException, so they are matched here before the broader SOCKET_FAILED check
            // below.
            return CodeErrorNetwork.BIND_FAILED;
        }

        if (e instanceof CertPathBuilderException) {
            return CodeErrorNetwork.CERT_PATH_ERROR_BUILD;
        }

        if (e instanceof CertPathValidatorException) {
            return CodeErrorNetwork.CERT_PATH_ERROR_VALIDATION;
        }

        if (e instanceof CertificateEncodingException) {
            // These java.security.cert exceptions do not extend the
            // javax.security.cert.CertificateException tested later, so their position relative to
            // CERT_FAILED does not change the result.
            return CodeErrorNetwork.CERT_ERROR_ENCODING;
        }

        if (e instanceof CertificateExpiredException) {
            return CodeErrorNetwork.CERT_EXPIRED;
        }

        if (e instanceof CertificateNotYetValidException) {
            return CodeErrorNetwork.CERT_INVALID;
        }

        if (e instanceof CertificateParsingException) {
            return CodeErrorNetwork.CERT_ERROR_PARSING;
        }

        if (e instanceof CertificateRevokedException) {
            return CodeErrorNetwork.CERT_REVOKED;
        }

        if (e instanceof ConnectException) {
            return CodeErrorNetwork.CONNECT_FAILED;
        }

        if (e instanceof DeniedByServerException) {
            return CodeErrorNetwork.DENIED_BY_SERVER;
        }

        if (e instanceof FileNotFoundException) {
            // FileNotFoundException is an IOException, so matching it here keeps it out of the
            // message comparison below.
            return CodeErrorNetwork.FILE_NOT_FOUND;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && e instanceof FileSystemLoopException) {
            return CodeErrorNetwork.FILE_SYSTEM_LOOP;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && e instanceof FileSystemNotFoundException) {
            return CodeErrorNetwork.FILE_SYSTEM_NOT_FOUND;
        }

        if (e instanceof HttpRetryException) {
            return CodeErrorNetwork.HTTP_RETRY;
        }

        if (e instanceof NoRouteToHostException) {
            return CodeErrorNetwork.NO_ROUTE_TO_HOST;
        }

        if (e instanceof ParseException) {
            // ParseException from java.text is not an IOException; any such exception maps to
            // URL_PARSING_FAILED, whatever text was being parsed.
            return CodeErrorNetwork.URL_PARSING_FAILED;
        }

        if (e instanceof ProtocolException) {
            return CodeErrorNetwork.PROTOCOL_FAILED;
        }

        if (e instanceof SSLProtocolException) {
            // SSLProtocolException extends SSLException, not ProtocolException, so it must stay
            // above the SSL_FAILED check.
            return CodeErrorNetwork.SSL_PROTOCOL_FAILED;
        }

        if (e instanceof SocketTimeoutException) {
            // SocketTimeoutException extends InterruptedIOException rather than SocketException,
            // but it still has to precede the IOException branch.
            return CodeErrorNetwork.SOCKET_TIMEOUT;
        }

        if (e instanceof UnknownHostException) {
            // A failed host lookup is reported as NO_NETWORK rather than as a separate DNS code.
            return CodeErrorNetwork.NO_NETWORK;
        }

        if (e instanceof UnknownServiceException) {
            return CodeErrorNetwork.UNKNOWN_SERVICE;
        }

        if (e instanceof UnresolvedAddressException) {
            // UnresolvedAddressException, NetworkOnMainThreadException and
            // FileSystemNotFoundException are unchecked, so they only arrive here if the caller
            // catches them and passes them in.
            return CodeErrorNetwork.UNRESOLVED_ADDRESS;
        }

        if (e instanceof TimeoutException) {
            return CodeErrorNetwork.TIMEOUT;
        }

        if (e instanceof SSLPeerUnverifiedException) {
            // SSLPeerUnverifiedException is also an SSLException and must be tested before the
            // SSL_FAILED catch-all.
            return CodeErrorNetwork.CERTIFICATE_PINNING;
        }

        if (e instanceof EOFException) {
            // EOFException is an IOException subtype, so it is matched before the message
            // comparison.
            return CodeErrorNetwork.NO_SERVER;
        }

        if (e instanceof NetworkOnMainThreadException) {
            return CodeErrorNetwork.NETWORK_MAIN_THREAD;
        }

        if (e instanceof SSLException) {
            // Catches every SSLException subtype not matched above, such as SSLHandshakeException.
            return CodeErrorNetwork.SSL_FAILED;
        }

        if (e instanceof CertificateException) {
            // Only the javax.security.cert CertificateException and its subtypes reach this
            // return.
            return CodeErrorNetwork.CERT_FAILED;
        }

        if (e instanceof SocketException) {
            // Any SocketException whose subtype was not listed above, for example a reset
            // connection.
            return CodeErrorNetwork.SOCKET_FAILED;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && e instanceof FileSystemException) {
            // AccessDeniedException and FileSystemLoopException, both FileSystemException
            // subtypes, were already matched above under the same SDK guard.
            return CodeErrorNetwork.FILE_SYSTEM_FAILED;
        }

        if (e instanceof SecurityException) {
            // Any remaining SecurityException; it comes after AccessControlException so that the
            // more specific code wins.
            return CodeErrorNetwork.SECURITY_VIOLATION;
        }

        if (e instanceof IOException) {

            // Only an IOException that matched none of the types above reaches here; its message
            // alone picks one of the HTTP_ constants.
            String message = e.getMessage();

            if (message == null) {
                // Without a message nothing can be compared, so the generic code is returned.
                return CodeErrorNetwork.ERROR_NETWORK;
            }

            // Each check decodes a fresh slice and compares by content, so intern() does not
            // affect the result. The first equal slice wins. Starts run from 1 in steps of 3,
            // except the slice at 25, which reads 31 chars and moves the next start to 56.
            if (message.equals(decodeString(1, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_400;
            }
            if (message.equals(decodeString(4, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_401;
            }
            if (message.equals(decodeString(7, 3, '\u8ed4').intern())) {
                return CodeErrorNetwork.HTTP_402;
            }
            if (message.equals(decodeString(10, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_403;
            }
            if (message.equals(decodeString(13, 3, '\ueeec').intern())) {
                return CodeErrorNetwork.HTTP_404;
            }
            if (message.equals(decodeString(16, 3, '\u68a8').intern())) {
                return CodeErrorNetwork.HTTP_405;
            }
            if (message.equals(decodeString(19, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_406;
            }
            if (message.equals(decodeString(22, 3, '\u3647').intern())) {
                return CodeErrorNetwork.HTTP_407;
            }
            if (message.equals(decodeString(25, 31, '\uc97f').intern())) {
                return CodeErrorNetwork.HTTP_408;
            }
            if (message.equals(decodeString(56, 3, '\uf74d').intern())) {
                return CodeErrorNetwork.HTTP_409;
            }
            if (message.equals(decodeString(59, 3, '\ue08f').intern())) {
                return CodeErrorNetwork.HTTP_410;
            }
            if (message.equals(decodeString(62, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_411;
            }
            if (message.equals(decodeString(65, 3, '\uae55').intern())) {
                return CodeErrorNetwork.HTTP_412;
            }
            if (message.equals(decodeString(68, 3, '\u8242').intern())) {
                return CodeErrorNetwork.HTTP_413;
            }
            if (message.equals(decodeString(71, 3, '\u750c').intern())) {
                return CodeErrorNetwork.HTTP_414;
            }
            if (message.equals(decodeString(74, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_415;
            }
            if (message.equals(decodeString(77, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_416;
            }
            if (message.equals(decodeString(80, 3, '\u8852').intern())) {
                return CodeErrorNetwork.HTTP_417;
            }
            if (message.equals(decodeString(83, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_418;
            }
            if (message.equals(decodeString(86, 3, '\u5df3').intern())) {
                return CodeErrorNetwork.HTTP_421;
            }
            if (message.equals(decodeString(89, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_422;
            }
            if (message.equals(decodeString(92, 3, '\u4a0f').intern())) {
                return CodeErrorNetwork.HTTP_423;
            }
            if (message.equals(decodeString(95, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_424;
            }
            if (message.equals(decodeString(98, 3, '\uabe1').intern())) {
                return CodeErrorNetwork.HTTP_425;
            }
            if (message.equals(decodeString(101, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_426;
            }
            if (message.equals(decodeString(104, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_428;
            }
            if (message.equals(decodeString(107, 3, '\u07b8').intern())) {
                return CodeErrorNetwork.HTTP_429;
            }
            if (message.equals(decodeString(110, 3, '\u4f1c').intern())) {
                return CodeErrorNetwork.HTTP_431;
            }
            if (message.equals(decodeString(113, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_444;
            }
            if (message.equals(decodeString(116, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_449;
            }
            if (message.equals(decodeString(119, 3, '\u4619').intern())) {
                return CodeErrorNetwork.HTTP_450;
            }
            if (message.equals(decodeString(122, 3, '\uf6ce').intern())) {
                return CodeErrorNetwork.HTTP_450;
            }
            if (message.equals(decodeString(125, 3, '\u745b').intern())) {
                return CodeErrorNetwork.HTTP_456;
            }
            if (message.equals(decodeString(128, 3, '\u49dc').intern())) {
                return CodeErrorNetwork.HTTP_495;
            }
            if (message.equals(decodeString(131, 3, '\u1057').intern())) {
                return CodeErrorNetwork.HTTP_496;
            }
            if (message.equals(decodeString(134, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_497;
            }
            if (message.equals(decodeString(137, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_499;
            }
            if (message.equals(decodeString(140, 3, '\u6031').intern())) {
                return CodeErrorNetwork.HTTP_500;
            }
            if (message.equals(decodeString(143, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_501;
            }
            if (message.equals(decodeString(146, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_502;
            }
            if (message.equals(decodeString(149, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_503;
            }
            if (message.equals(decodeString(152, 3, '\u0465').intern())) {
                return CodeErrorNetwork.HTTP_504;
            }
            if (message.equals(decodeString(155, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_505;
            }
            if (message.equals(decodeString(158, 3, '\u848c').intern())) {
                return CodeErrorNetwork.HTTP_506;
            }
            if (message.equals(decodeString(161, 3, '\u5c93').intern())) {
                return CodeErrorNetwork.HTTP_507;
            }
            if (message.equals(decodeString(164, 3, '\ue0be').intern())) {
                return CodeErrorNetwork.HTTP_508;
            }
            if (message.equals(decodeString(167, 3, '\u20d3').intern())) {
                return CodeErrorNetwork.HTTP_509;
            }
            if (message.equals(decodeString(170, 3, '\ud8ba').intern())) {
                return CodeErrorNetwork.HTTP_510;
            }
            if (message.equals(decodeString(173, 3, '\u04e8').intern())) {
                return CodeErrorNetwork.HTTP_511;
            }
            if (message.equals(decodeString(176, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_520;
            }
            if (message.equals(decodeString(179, 3, '\u088b').intern())) {
                return CodeErrorNetwork.HTTP_521;
            }
            if (message.equals(decodeString(182, 3, '\u047c').intern())) {
                return CodeErrorNetwork.HTTP_522;
            }
            if (message.equals(decodeString(185, 3, '\ub723').intern())) {
                return CodeErrorNetwork.HTTP_523;
            }
            if (message.equals(decodeString(188, 3, '\u6335').intern())) {
                return CodeErrorNetwork.HTTP_524;
            }
            if (message.equals(decodeString(191, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_525;
            }
            if (message.equals(decodeString(194, 3, '\0').intern())) {
                return CodeErrorNetwork.HTTP_526;
            }
            if (message.equals(decodeString(197, 3, '\u6e22').intern())) {
                return CodeErrorNetwork.HTTP_527;
            }

            // An IOException whose message equals none of the slices gets the same generic code as
            // one with a null message.
            return CodeErrorNetwork.ERROR_NETWORK;

        }

        // Any other exception type, for example IllegalStateException, ends up here with the
        // generic code.
        return CodeErrorNetwork.ERROR_NETWORK;

    }

    //endregion



    //region Conformation des Erreur Code Reçu

    public String uniformCode(String errorCode) {

        // Only one-character codes are padded: the single char decoded from slot 0 is put in
        // front, so "5" becomes two chars, while "12" or "" come back unchanged; a null errorCode
        // throws NullPointerException at length().
        return (errorCode.length() == 1) ? decodeString(0, 1, '\u3dc5').intern() + errorCode : errorCode;

    }

    //endregion

}
