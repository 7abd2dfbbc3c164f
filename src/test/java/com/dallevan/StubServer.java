package com.dallevan;

import schoolstub.SchoolServer;

/**
 * Starts the stand-in school server (stubs/server) on a free port and points the JVM's HTTP proxy at it,
 * so every host the app names reaches it. server.stop() alone leaves the proxy on the closed port: the
 * server is down and calls get no answer.
 */
public final class StubServer {

    public static SchoolServer start() {
        SchoolServer server = SchoolServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.clearProperty("http.nonProxyHosts");
        return server;
    }

    /** Stops the server and clears the proxy properties. */
    public static void stop(SchoolServer server) {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
