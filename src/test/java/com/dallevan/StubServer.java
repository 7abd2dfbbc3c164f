package com.dallevan;

import schoolstub.SchoolServer;

import javax.net.ssl.HttpsURLConnection;

/**
 * Starts the stand-in school server (stubs/server) on a free port, points the JVM's HTTPS proxy at it,
 * so every host the app names reaches it, and trusts its certificate. server.stop() alone leaves the
 * proxy on the closed port: the server is down and calls get no answer.
 */
public final class StubServer {

    public static SchoolServer start() {
        SchoolServer server = SchoolServer.start(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        System.clearProperty("http.nonProxyHosts");
        HttpsURLConnection.setDefaultSSLSocketFactory(server.ssl().getSocketFactory());
        return server;
    }

    /** Stops the server and clears the proxy properties. */
    public static void stop(SchoolServer server) {
        server.stop();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }
}
