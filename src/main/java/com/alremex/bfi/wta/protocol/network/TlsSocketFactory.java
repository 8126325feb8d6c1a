/*
 * Wraps the socket factory of an SSLContext initialized with caller-supplied trust managers and
 * routes every socket it creates through enableTls, which limits SSL sockets to two enabled
 * protocol versions. The context protocol name and both version names are produced at run time by
 * decodeCipher from call-site constants. All five createSocket overloads and both cipher-suite
 * queries forward to the delegate, so apart from the protocol restriction, sockets and suites are
 * those of the context. stateIndex and stateSlot are static counters shared by all instances and
 * only pick between branches.
 */
package com.alremex.bfi.wta.protocol.network;

import f.c.b.f_2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class TlsSocketFactory extends SSLSocketFactory {
    private static int stateIndex = 1;
    private static int stateSlot;
    private static char[] charTable = {};
    private static char charKey = 3;
    /**
     * Set once in the constructor; every socket and cipher-suite call is forwarded to it.
     */
    private SSLSocketFactory delegate;

    public TlsSocketFactory(TrustManager[] managers) throws KeyManagementException, NoSuchAlgorithmException {
        // getInstance throws NoSuchAlgorithmException for an unknown protocol name and init may
        // throw KeyManagementException; both reach the caller and no factory is built. The null
        // key managers and null SecureRandom are left to the installed providers' defaults.
        SSLContext instance = SSLContext.getInstance(decodeCipher("", (byte) 101, 3).intern());
        instance.init(null, managers, null);
        delegate = instance.getSocketFactory();
    }

    // Decodes a string encoded pairwise through a substitution grid over charTable.
    private static String decodeCipher(String input, byte shift, int length) {
        char[] chars = (char[]) (input != null ? input.toCharArray() : input);
        char[] table = charTable;
        char key = charKey;
        char[] out = new char[length];
        // An odd length handles one character alone before the pair loop; in the branch that
        // decrements length, the last character is shifted down by shift and the loop then covers
        // only the even-length prefix.
        if ((length % 2 != 0 ? 82 : 38) == 82) {
            int t1 = stateIndex + 71;
            stateSlot = t1 % 128;
            if (t1 % 2 != 0) {
                length += 24;
                out[length] = (char) (chars[length] + shift);
            } else {
                length--;
                out[length] = (char) (chars[length] - shift);
            }
        }

        // Lengths of 0 or 1 skip the loop, leaving out as '\0' characters apart from any slot set
        // above.
        if ((length > 1 ? 59 : 36) == 59) {
            int i = 0;
            int t2 = stateIndex + 95;
            stateSlot = t2 % 128;
            int t3 = t2 % 2;

            for (; i < length; i += 2) {
                int t4 = stateIndex + 71;
                stateSlot = t4 % 128;
                int t5 = t4 % 2;
                char first = chars[i];
                int next = i + 1;
                char second = chars[next];
                // Two identical characters bypass the table and are each shifted down by shift,
                // e.g. with shift 5 the pair "ff" becomes "aa".
                if (first == second) {
                    out[i] = (char) (first - shift);
                    out[next] = (char) (second - shift);
                } else {
                    // Otherwise the values held as row and column for both characters come from
                    // f_2 with key, and one of three cases writes table entries to both slots.
                    int firstRow = f_2.c(first, key);
                    int firstColumn = f_2.a(first, key);
                    int secondRow = f_2.c(second, key);
                    int secondColumn = f_2.a(second, key);
                    // Matching columns: both rows go through f_2.b and each output is looked up
                    // from its new row and the shared column.
                    if (firstColumn == secondColumn) {
                        int shiftedFirstRow = f_2.b(firstRow, key);
                        int shiftedSecondRow = f_2.b(secondRow, key);
                        int firstIndex = f_2.a(shiftedFirstRow, firstColumn, key);
                        int secondIndex = f_2.a(shiftedSecondRow, secondColumn, key);
                        out[i] = table[firstIndex];
                        out[next] = table[secondIndex];
                    } else if (firstRow == secondRow) {
                        int t6 = stateSlot + 11;
                        stateIndex = t6 % 128;
                        int t7 = t6 % 2;
                        int shiftedFirstColumn = f_2.b(firstColumn, key);
                        int shiftedSecondColumn = f_2.b(secondColumn, key);
                        int firstIndex = f_2.a(firstRow, shiftedFirstColumn, key);
                        int secondIndex = f_2.a(secondRow, shiftedSecondColumn, key);
                        out[i] = table[firstIndex];
                        out[next] = table[secondIndex];
                    } else {
                        // Neither matches, so the pair swaps columns: the first output uses the
                        // first row with the second column, the second output the reverse;
                        // positions (1,3) and (2,0) give (1,0) and (2,3).
                        int firstIndex = f_2.a(firstRow, secondColumn, key);
                        int secondIndex = f_2.a(secondRow, firstColumn, key);
                        out[i] = table[firstIndex];
                        out[next] = table[secondIndex];
                    }
                }
            }
        }
        return new String(out);
    }

    // Restricts SSL sockets to the two protocol versions decoded below.
    private static Socket enableTls(Socket socket) {
        // Only a non-null SSLSocket is changed; null or plain sockets come back untouched.
        // setEnabledProtocols replaces the whole enabled list, turning off any other version, and
        // throws IllegalArgumentException if the platform lacks a listed name.
        if ((socket != null ? 1 : 0) != 0 && (socket instanceof SSLSocket ? 53 : 31) != 31) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{
                    decodeCipher("", (byte) 73, 7).intern(),
                    decodeCipher("", (byte) 84, 7).intern()
            });
            int t1 = stateIndex + 47;
            stateSlot = t1 % 128;
            int t2 = t1 % 2;
        }
        int t1 = stateIndex + 5;
        stateSlot = t1 % 128;
        int t2 = t1 % 2;
        return socket;
    }

    /**
     * Layers SSL over an already connected socket; autoClose passes through, so closing the SSL
     * socket can close the underlying one.
     */
    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        int t1 = stateIndex + 93;
        stateSlot = t1 % 128;
        Socket wrapped;
        if ((t1 % 2 != 0 ? 28 : 89) != 28) {
            wrapped = enableTls(delegate.createSocket(socket, host, port, autoClose));
        } else {
            wrapped = enableTls(delegate.createSocket(socket, host, port, autoClose));
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }

        int t2 = stateIndex + 15;
        stateSlot = t2 % 128;
        if ((t2 % 2 != 0 ? 0 : 1) != 1) {
            try {
                int t3 = 33 / 0;
                return wrapped;
            } catch (Throwable e) {
                throw e;
            }
        }
        return wrapped;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        int t1 = stateIndex + 119;
        stateSlot = t1 % 128;
        int t2 = t1 % 2;
        // Cipher suites are not filtered; both lists are the delegate's, even though protocol
        // versions are restricted on each socket.
        String[] defaultCipherSuites = delegate.getDefaultCipherSuites();
        int t3 = stateIndex + 47;
        stateSlot = t3 % 128;
        if ((t3 % 2 != 0 ? 39 : 25) != 25) {
            try {
                int t4 = 18 / 0;
                return defaultCipherSuites;
            } catch (Throwable e) {
                throw e;
            }
        }
        return defaultCipherSuites;
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        int t1 = stateIndex + 33;
        stateSlot = t1 % 128;
        String[] supportedCipherSuites;
        if ((t1 % 2 != 0 ? 93 : 48) != 48) {
            supportedCipherSuites = delegate.getSupportedCipherSuites();
            try {
                ((TlsSocketFactory) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            supportedCipherSuites = delegate.getSupportedCipherSuites();
        }

        int t2 = stateIndex + 109;
        stateSlot = t2 % 128;
        if ((t2 % 2 != 0 ? 1 : 0) != 0) {
            try {
                int length = ((Object[]) null).length;
                return supportedCipherSuites;
            } catch (Throwable e) {
                throw e;
            }
        }
        return supportedCipherSuites;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        int t1 = stateIndex + 61;
        stateSlot = t1 % 128;
        int t2 = t1 % 2;
        // The delegate creates the socket first and protocols are restricted afterwards; this
        // still precedes the handshake, which an SSLSocket starts only on first I/O or
        // startHandshake.
        Socket socket = enableTls(delegate.createSocket(host, port));
        int t3 = stateSlot + 97;
        stateIndex = t3 % 128;
        if ((t3 % 2 == 0 ? 0 : 1) != 0) {
            return socket;
        }
        try {
            int t4 = 16 / 0;
            return socket;
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        int t1 = stateSlot + 47;
        stateIndex = t1 % 128;
        Socket socket;
        if ((t1 % 2 == 0 ? 88 : 6) != 88) {
            // Local address and port are forwarded unchanged to bind the client side.
            socket = enableTls(delegate.createSocket(host, port, localAddress, localPort));
        } else {
            socket = enableTls(delegate.createSocket(host, port, localAddress, localPort));
            try {
                int t2 = 15 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return socket;
    }

    /**
     * Address-based overloads forward the InetAddress as given; this factory performs no name
     * lookup itself.
     */
    @Override
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        int t1 = stateSlot + 33;
        stateIndex = t1 % 128;
        Socket socket;
        if ((t1 % 2 == 0 ? 0 : 1) != 1) {
            socket = enableTls(delegate.createSocket(address, port));
            try {
                ((TlsSocketFactory) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        } else {
            socket = enableTls(delegate.createSocket(address, port));
        }

        int t2 = stateIndex + 37;
        stateSlot = t2 % 128;
        if ((t2 % 2 != 0 ? 1 : 0) != 1) {
            return socket;
        }
        try {
            int t3 = 44 / 0;
            return socket;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Same forwarding with an explicit local binding; the result still passes through enableTls.
     */
    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        int t1 = stateSlot + 119;
        stateIndex = t1 % 128;
        Socket socket;
        if ((t1 % 2 == 0 ? 45 : 29) != 45) {
            socket = enableTls(delegate.createSocket(address, port, localAddress, localPort));
        } else {
            socket = enableTls(delegate.createSocket(address, port, localAddress, localPort));
            try {
                ((TlsSocketFactory) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return socket;
    }

    /**
     * Calls the inherited hashCode directly through super.
     */
    private int superHashCode() {
        return super.hashCode();
    }

}
