// Stand-in of the app's backend (the real one can't be had): the entry that starts it in-process or beside the app.
package server;

/**
 * Starts the stand-in of the backend on a free port of 127.0.0.1 and points the app at it through
 * the system property {@code formaintenance.server} (read where the app builds its OkHttp clients).
 * Tests call {@code TestServer.start()} (idempotent within one JVM) and may call {@code reset()} to
 * put the seed data back; {@code store()} gives what a phone would see beside the app (the SMS codes).
 */
public final class TestServer {

    public static final String PROPERTY = "formaintenance.server";

    private static Backend backend;

    private TestServer() {
    }

    /** Starts the server once and sets the property; returns its base URL (http://127.0.0.1:PORT). */
    public static synchronized String start() {
        if (backend == null) {
            backend = new Backend(new Store(), 0);
        }
        System.setProperty(PROPERTY, backend.url());
        return backend.url();
    }

    /** Puts the store back to the seed data (sessions, codes and uploads included). */
    public static synchronized void reset() {
        start();
        backend.store.reset();
    }

    public static synchronized Store store() {
        start();
        return backend.store;
    }

    /** Beside the app: {@code java -cp <test class path> server.TestServer [port]} serves until stopped. */
    public static void main(String[] args) {
        Backend started = new Backend(new Store(), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in on " + started.url() + " (-D" + PROPERTY + "=" + started.url() + ")");
    }
}
