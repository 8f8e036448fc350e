// Stands in for the unlock-mail service (an outside server): takes GET ?email=..&code=.., keeps
// the last e-mail and code, answers "OK" to a request holding both and 400 "ERROR" otherwise.
// No mail is sent.
package mail.unlock;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UnlockMailServer {
    public volatile String email;
    public volatile String code;
    HttpServer server;

    /** Listens on a free port of this machine. */
    public UnlockMailServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/unlock", exchange -> {
            Uri uri = Uri.parse(exchange.getRequestURI().toString());
            String email = uri.getQueryParameter("email");
            String code = uri.getQueryParameter("code");
            boolean ok = email != null && email.contains("@") && code != null && !code.isEmpty();
            if (ok) {
                this.email = email;
                this.code = code;
            }
            byte[] body = (ok ? "OK" : "ERROR").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 400, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return this;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/unlock";
    }

    public void stop() {
        server.stop(0);
    }
}
