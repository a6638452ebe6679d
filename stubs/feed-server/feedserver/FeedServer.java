/*
 * Feed stand-in: the feed and image servers that the app names can't be reached here, so this
 * serves them from files on this machine. It answers each GET with the file kept for the URL's
 * host and path (the query left off) under a folder, 404 where there is none, over http and, with
 * a certificate made for the folder's hosts, over https. It points the JVM's standard proxy
 * settings at itself and makes the run trust its certificate, so no URL in the app changes; close()
 * puts those settings back. MockWebServer from okhttp does the serving.
 */
package feedserver;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class FeedServer implements Closeable {
    private static final String[] PROXY_SETTINGS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};

    private final File root;
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    private final String[] savedSettings = new String[PROXY_SETTINGS.length];
    private final SSLSocketFactory savedSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    /** Serves the files under root, whose first-level folders are named after the hosts. */
    public FeedServer(File root) throws IOException {
        this.root = root;
        HeldCertificate.Builder certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost");
        File[] hosts = root.listFiles();
        for (File host : hosts == null ? new File[0] : hosts) {
            certificate.addSubjectAlternativeName(host.getName());
        }
        HeldCertificate held = certificate.build();

        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return serve(request);
            }
        });
        https.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return "CONNECT".equals(request.getMethod()) ? peek() : serve(request);
            }

            // The proxy tunnel switches to TLS after the CONNECT that peek() is asked about.
            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        https.useHttps(new HandshakeCertificates.Builder().heldCertificate(held).build().sslSocketFactory(), true);
        http.start();
        https.start();

        String[] values = {http.getHostName(), String.valueOf(http.getPort()), https.getHostName(), String.valueOf(https.getPort())};
        for (int i = 0; i < PROXY_SETTINGS.length; i++) {
            savedSettings[i] = System.setProperty(PROXY_SETTINGS[i], values[i]);
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(
                new HandshakeCertificates.Builder().addTrustedCertificate(held.certificate()).build().sslSocketFactory());
    }

    /** The file that answers the given URL. */
    public static File fileFor(File root, String url) {
        URI uri = URI.create(url);
        return new File(new File(root, uri.getHost()), uri.getRawPath());
    }

    private MockResponse serve(RecordedRequest request) {
        // Through the http proxy the request line holds the whole URL; inside the https tunnel it
        // holds the path, and the host is in the Host header.
        String target = request.getRequestLine().split(" ")[1];
        if (!target.startsWith("http")) {
            target = "https://" + request.getHeader("Host") + target;
        }
        File file = fileFor(root, target);
        try {
            return file.isFile() ? new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())))
                    : new MockResponse().setResponseCode(404);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    @Override
    public void close() throws IOException {
        for (int i = 0; i < PROXY_SETTINGS.length; i++) {
            if (savedSettings[i] == null) {
                System.clearProperty(PROXY_SETTINGS[i]);
            } else {
                System.setProperty(PROXY_SETTINGS[i], savedSettings[i]);
            }
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(savedSocketFactory);
        http.shutdown();
        https.shutdown();
    }
}
