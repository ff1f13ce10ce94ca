// Stand-in for the picture-of-the-day archive server: answers the splash's archive JSON request and serves the pictures it names, on localhost.
package daypicture;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Run: java -cp target/classes daypicture.DayPictureServer [port] (default 8080), then start the app with
 * -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT: the app's own addresses then reach this server, which
 * answers them by their paths.
 */
public class DayPictureServer {

    /** The archive request: idx days back from today, n entries. */
    public static final String ARCHIVE_PATH = "/HPImageArchive.aspx";
    /** A day's picture: PICTURE_PATH + yyyyMMdd + ".png". */
    public static final String PICTURE_PATH = "/daypicture/";

    private final HttpServer server;

    public DayPictureServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ARCHIVE_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The format parameter is ignored and JSON always comes back, whereas the archive
                // answers with XML unless format=js is asked for.
                String query = exchange.getRequestURI().getQuery();
                int idx = parameter(query, "idx", 0);
                int n = parameter(query, "n", 1);
                StringBuilder json = new StringBuilder("{\"images\":[");
                // Any n is honoured here, while the archive returns at most eight entries.
                for (int i = 0; i < n; i++) {
                    LocalDate day = LocalDate.now().minusDays(idx + i);
                    json.append(i > 0 ? "," : "").append("{\"url\":\"").append(PICTURE_PATH)
                            .append(day.format(DateTimeFormatter.BASIC_ISO_DATE)).append(".png\",\"copyright\":\"")
                            .append(copyright(day)).append("\"}");
                }
                send(exchange, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext(PICTURE_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(PICTURE_PATH.length()).replace(".png", "");
                send(exchange, "image/png", picture(LocalDate.parse(name, DateTimeFormatter.BASIC_ISO_DATE)));
            }
        });
    }

    /** The copyright line of a day's picture, naming the day. */
    public static String copyright(LocalDate day) {
        return "Picture of " + day.format(DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH))
                + ", served by the local stand-in server";
    }

    private static int parameter(String query, String name, int otherwise) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return Integer.parseInt(pair.substring(name.length() + 1));
            }
        }
        return otherwise;
    }

    /** A plain 360 x 640 landscape, sky over grass, whose sky's hue follows the day of the year. */
    private static byte[] picture(LocalDate day) throws IOException {
        // The archive serves full-size JPEG photographs, whereas this draws a small PNG.
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(day.getDayOfYear() * 37 % 360 / 360f, 0.6f, 0.95f));
        g.fillRect(0, 0, 360, 400);
        g.setColor(new Color(0x388E3C));
        g.fillRect(0, 400, 360, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        DayPictureServer server = new DayPictureServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Picture-of-the-day stand-in on localhost:" + server.getPort()
                + " (start the app with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + server.getPort() + ")");
    }
}
