/*
 * Gives out SSL sockets whose enabled protocols are narrowed to a fixed pair. The constructor
 * builds an SSLContext from the given managers and keeps its factory as the delegate, which must
 * exist before any other call. Cipher-suite queries go straight to the delegate. Each of the five
 * createSocket overloads asks the delegate for a socket and passes it through enableTls before
 * returning it. Protocol names come from decodeProtocolName at the moment they are used.
 */
package com.ta.android.diagtool.network;

import f.c.a.b;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

class TlsSocketFactory extends SSLSocketFactory {
    private static int rotA = 1;
    private static int rotB = 0;
    private static long xorKey = 3120698897458763068L;
    private SSLSocketFactory delegate;

    TlsSocketFactory(KeyManager[] keyManagers, TrustManager[] trustManagers, SecureRandom secureRandom) throws KeyManagementException, NoSuchAlgorithmException {
        // getInstance throws NoSuchAlgorithmException if the platform lacks the named protocol,
        // and init may throw KeyManagementException. Both propagate to the caller, so no
        // half-built factory is left behind.
        SSLContext sslContext = SSLContext.getInstance(decodeProtocolName("").intern());
        sslContext.init(keyManagers, trustManagers, secureRandom);
        this.delegate = sslContext.getSocketFactory();
    }

    // Restricts the enabled protocols of every SSL socket created by the delegate.
    private Socket enableTls(Socket socket) {
        // A null socket or a plain non-SSL socket is returned unchanged. An SSLSocket gets exactly
        // the two names as its enabled protocols, which drops any others the delegate had on.
        // setEnabledProtocols rejects unsupported names with IllegalArgumentException.
        if (socket != null) {
            int i = rotA + 37;
            rotB = i % 128;
            int i1 = i % 2;
            if (socket instanceof SSLSocket) {
                int i2 = rotB + 25;
                rotA = i2 % 128;
                int i3 = i2 % 2;
                ((SSLSocket) socket).setEnabledProtocols(new String[]{decodeProtocolName("").intern(), decodeProtocolName("").intern()});
                int i4 = rotA + 43;
                rotB = i4 % 128;
                int i5 = i4 % 2;
            }
        }
        return socket;
    }

    // Decodes an obfuscated string constant.
    private static String decodeProtocolName(String input) {
        char[] encrypted = null;
        if (input != null) {
            int i1 = rotA + 47;
            rotB = i1 % 128;
            encrypted = input.toCharArray();
            int i2 = rotA + 69;
            rotB = i2 % 128;
        }
        // Only indices from 4 onward reach the result: the returned String starts at offset 4 with
        // length minus 4. For example, a 10-char array gives a 6-char string.
        char[] decrypted = b.a(xorKey, encrypted);
        int i = 4;
        while (i < decrypted.length) {
            int i2 = rotA + 9;
            rotB = i2 % 128;
            if (i2 % 2 == 0) {
                // In this branch char i is XORed with header char i mod 4 and with (i - 4) times
                // xorKey, then narrowed to char. For example, i = 6 mixes in decrypted[2].
                decrypted[i] = (char) (int) (decrypted[i] ^ decrypted[i % 4] ^ (i - 4) * xorKey);
                i++;
            } else {
                decrypted[i] = (char) (int) (decrypted[i] ^ decrypted[i / 3] ^ (i >>> 4) % xorKey);
                i += 119;
            }
        }
        return new String(decrypted, 4, decrypted.length - 4);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        int i = rotA + 37;
        rotB = i % 128;
        // Only protocols are narrowed by this class; the cipher suites are exactly those the
        // delegate reports.
        String[] defaultCipherSuites = this.delegate.getDefaultCipherSuites();
        int i2 = rotA + 101;
        rotB = i2 % 128;
        return defaultCipherSuites;
    }

    @Override
    public String[] getSupportedCipherSuites() {
        int i = rotB + 89;
        rotA = i % 128;
        String[] supportedCipherSuites = this.delegate.getSupportedCipherSuites();
        if (i % 2 == 0) {
            int i1 = 74 / 0;
        }
        return supportedCipherSuites;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        int i1 = rotB + 13;
        rotA = i1 % 128;
        // This overload layers SSL over an existing socket, and autoClose goes to the delegate
        // unchanged. When it is true, closing the returned socket also closes the underlying one.
        Socket socketCreateSocket = enableTls(this.delegate.createSocket(socket, host, port, autoClose));
        if (i1 % 2 == 0) {
            int i2 = 35 / 0;
        }
        return socketCreateSocket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        rotA = (rotB + 5) % 128;
        Socket socket = enableTls(this.delegate.createSocket(host, port));
        rotA = (rotB + 115) % 128;
        int i = rotA % 2;
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        rotB = (rotA + 27) % 128;
        Socket socket = enableTls(this.delegate.createSocket(host, port, localHost, localPort));
        rotA = (rotB + 53) % 128;
        int i = rotA % 2;
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        rotB = (rotA + 1) % 128;
        Socket socket = enableTls(this.delegate.createSocket(host, port));
        rotA = (rotB + 87) % 128;
        int i = rotA % 2;
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        rotA = (rotB + 59) % 128;
        Socket socket = enableTls(this.delegate.createSocket(address, port, localAddress, localPort));
        rotA = (rotB + 97) % 128;
        int i = rotA % 2;
        return socket;
    }
}
