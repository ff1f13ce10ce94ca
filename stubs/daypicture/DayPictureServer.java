// Stand-in for the picture-of-the-day archive server: answers the splash's archive JSON request and serves the picture it names, on localhost.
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

import javax.imageio.ImageIO;

/**
 * Run: java -cp target/classes daypicture.DayPictureServer [port] (default 8080), then start the
 * app with -Ddaypicture.address=http://localhost:PORT so the splash asks this server.
 */
public class DayPictureServer {

    /** The archive request the splash makes (its query is ignored). */
    public static final String ARCHIVE_PATH = "/HPImageArchive.aspx";
    public static final String PICTURE_PATH = "/daypicture.png";
    public static final String COPYRIGHT = "Picture of the day, served by the local stand-in server";

    private final HttpServer server;

    public DayPictureServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final byte[] json = ("{\"images\":[{\"url\":\"" + PICTURE_PATH + "\",\"copyright\":\"" + COPYRIGHT + "\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        final byte[] picture = picture();
        server.createContext(ARCHIVE_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "application/json", json);
            }
        });
        server.createContext(PICTURE_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, "image/png", picture);
            }
        });
    }

    /** A plain 360 x 640 landscape: sky over grass. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x4FC3F7));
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
        System.out.println("Picture-of-the-day stand-in on http://localhost:" + server.getPort()
                + " (start the app with -Ddaypicture.address=http://localhost:" + server.getPort() + ")");
    }
}
