/*
 * Supplies TLS sockets to Apache HttpClient's connection layer, both for direct connections and
 * layered over an existing socket. Each instance lazily creates one SSLContext with the platform's
 * default key and trust managers. Every socket handed out by connectSocket or the layering
 * createSocket is handshaken and checked against the default HostnameVerifier before being
 * returned. equals and hashCode depend only on the class, so any two instances compare equal.
 */
package com.obratix.android.uo.api;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class EasySSLSocketFactory implements LayeredSocketFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until getSSLContext first runs, then shared by every socket this instance creates.
     */
    public SSLContext sslcontext = null;

    public static SSLContext createEasySSLContext() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2576,
                new Class[0], SSLContext.class);
        if (result.isSupported) {
            return (SSLContext) result.result;
        }
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers, trust managers and random source make the context use the
            // platform defaults.
            context.init(null, null, null);
            return context;
        } catch (Exception e) {
            // Only the message of the original failure is kept.
            throw new IOException(e.getMessage());
        }
    }

    private SSLContext getSSLContext() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2577,
                new Class[0], SSLContext.class);
        if (result.isSupported) {
            return (SSLContext) result.result;
        }
        if (this.sslcontext == null) {
            this.sslcontext = createEasySSLContext();
        }
        return this.sslcontext;
    }

    private static void verifyHostname(SSLSocket socket, String host) throws IOException {
        // The handshake is forced here so the session and peer certificates exist before
        // verification. On a mismatch the socket is closed before SSLPeerUnverifiedException is
        // thrown.
        socket.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
            socket.close();
            throw new SSLPeerUnverifiedException("Hostname " + host + " not verified");
        }
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port,
                                InetAddress localAddress, int localPort,
                                HttpParams params) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sock, host, new Integer(port), localAddress,
                new Integer(localPort), params}, this, changeQuickRedirect, false, 2578,
                new Class[]{Socket.class, String.class, int.class, InetAddress.class, int.class, HttpParams.class},
                Socket.class);
        if (result.isSupported) {
            return (Socket) result.result;
        }
        // Both timeouts come from the HttpParams: connTimeout bounds the connect call and
        // soTimeout then applies to each read. As with Socket, 0 means no limit.
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);


        InetSocketAddress remoteAddress;
        remoteAddress = new InetSocketAddress(host, port);
        // A socket passed in is reused and must already be an SSLSocket; otherwise a new
        // unconnected one comes from createSocket.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());
        try {
        // Binds only when a local address or a positive port is asked for.
        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0)
                localPort = 0; // indicates "any"
            InetSocketAddress isa = new InetSocketAddress(localAddress,
                    localPort);
            sslsock.bind(isa);
        }
        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);
        verifyHostname(sslsock, host);
        } catch (IOException e) {
            // Only a socket created here is closed on failure; one supplied by the caller stays
            // the caller's to close.
            if (sock == null) {
                try {
                    sslsock.close();
                } catch (IOException ignored) {
                }
            }
            throw e;
        }
        return sslsock;

    }

    @Override
    public Socket createSocket() throws IOException

    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2579,
                new Class[0], Socket.class);
        if (result.isSupported) {
            return (Socket) result.result;
        }
        // Returns an unconnected socket, which connectSocket then connects and verifies.
        return getSSLContext().getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException

    {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{socket, host, new Integer(port),
                new Byte(autoClose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2580,
                new Class[]{Socket.class, String.class, int.class, boolean.class}, Socket.class);
        if (result.isSupported) {
            return (Socket) result.result;
        }
        // Wraps an already connected plain socket in TLS for the given host and port. autoClose
        // decides whether closing the TLS socket also closes the underlying one.
        SSLSocket sslsock = (SSLSocket) getSSLContext().getSocketFactory().createSocket(socket, host,

                port, autoClose);
        verifyHostname(sslsock, host);
        return sslsock;
    }

    @Override
    public boolean isSecure(Socket socket) {
        // Every socket is reported as secure, whatever is passed in.
        return true;
    }


    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2581,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Any instance of exactly this class is equal and subclasses are not, matching the
        // class-based hashCode below.
        return ((obj != null) && obj.getClass().equals(EasySSLSocketFactory.class));
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2582,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return EasySSLSocketFactory.class.hashCode();
    }
}
