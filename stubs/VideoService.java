import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the video service, which can't be had here: a small HTTP server on 127.0.0.1 whose
 * answers are computed from a data folder. The app reaches it through the http.proxyHost and
 * http.proxyPort properties, so it answers by path and query, whatever host the URL names:
 * clip.aspx?getreq=2&get_id=ID lists the part files of folder clips/ID, clip.aspx?getreq=1 lists
 * the recommended apps of apps/stores.txt, and /data/... serves the files themselves.
 * Run: java -cp target/classes VideoService PORT stubs/videoservice
 */
public class VideoService implements HttpHandler {

    private final File data;

    VideoService(File data) {
        this.data = data;
    }

    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new VideoService(data));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Video service stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/data/";
        byte[] body = null;
        if (path.endsWith("/clip.aspx") && query != null && query.indexOf("getreq=2") >= 0) {
            body = parts(query.substring(query.indexOf("get_id=") + 7), base);
        } else if (path.endsWith("/clip.aspx") && query != null && query.indexOf("getreq=1") >= 0) {
            body = apps(base);
        } else if (path.startsWith("/data/") && path.indexOf("..") < 0) {
            File file = new File(data, path.substring(6));
            body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        if (body != null) {
            out.write(body);
        }
        out.close();
    }

    /** showlist is the number of parts + 1, since the app leaves slot 0 empty. */
    private byte[] parts(String id, String base) {
        File clip = new File(new File(data, "clips"), id);
        String[] names = id.indexOf('.') < 0 && id.indexOf('/') < 0 ? clip.list() : null;
        if (names == null) {
            return null;
        }
        Arrays.sort(names);
        StringBuffer list = new StringBuffer("showlist=" + (names.length + 1) + "#");
        for (int i = 1; i <= names.length; i++) {
            list.append("nm" + i + "=" + names[i - 1] + "#urlvid" + i + "=" + base + "clips/" + id + "/" + names[i - 1] + "#");
        }
        return list.toString().getBytes();
    }

    /** Each line of apps/stores.txt is a thumbnail's file name and the app's store link. */
    private byte[] apps(String base) throws IOException {
        String[] lines = new String(Files.readAllBytes(new File(data, "apps/stores.txt").toPath())).trim().split("\n");
        StringBuffer list = new StringBuffer("showlist=" + lines.length + "#");
        for (int i = 0; i < lines.length; i++) {
            String[] app = lines[i].trim().split(" ");
            list.append("imgurl" + i + "=" + base + "apps/" + app[0] + "#st_plate" + i + "=" + app[1] + "#");
        }
        return list.toString().getBytes();
    }
}
