package lotteryserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the lottery results server, which cannot be had here: HTTPS on 127.0.0.1:443 for
 * the app's three host names (the build's hosts file and trust store point them here). It reads
 * the draws from a data file (see draws.txt: newest first, fields split by ';') and answers
 * xmlfile=latest, history100, history200 and hotcool in the XML that the app's handlers read.
 * A request whose Authorization is not HMAC-SHA256 of its x-date under the API key, in Base64,
 * gets 401; an xmlfile that its path does not serve gets 404.
 */
public final class LotteryServer {
    /** Balls are numbered 1 to 49; hot/cool figures cover the last 100 draws. */
    static final int BALLS = 49, STAT_DRAWS = 100;

    private final List<String[]> draws = new ArrayList<>();
    private final String apiKey;
    private final HttpsServer server;

    /** Starts on the key pair in the build's folder named by the system property lottery.tls.dir. */
    public static LotteryServer start(Path drawsFile, String apiKey) throws Exception {
        return new LotteryServer(drawsFile, apiKey, Paths.get(System.getProperty("lottery.tls.dir"), "server.p12"));
    }

    LotteryServer(Path drawsFile, String apiKey, Path keyStore) throws Exception {
        for (String line : Files.readAllLines(drawsFile, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) draws.add(line.split(";", -1));
        }
        this.apiKey = apiKey;
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/android/AppRest/RestController.php", ex -> answer(ex, Set.of("latest")));
        server.createContext("/android/RestService/RestController.php", ex -> answer(ex, Set.of("history100", "history200")));
        server.createContext("/android/StatRest/RestController.php", ex -> answer(ex, Set.of("hotcool")));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange ex, Set<String> files) throws IOException {
        String date = ex.getRequestHeaders().getFirst("x-date");
        String query = ex.getRequestURI().getQuery();
        String file = query != null && query.startsWith("xmlfile=") ? query.substring(8) : "";
        byte[] body = new byte[0];
        int status;
        if (date == null || !sign(date).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            status = 401;
        } else if (!files.contains(file)) {
            status = 404;
        } else {
            status = 200;
            String xml = file.equals("latest") ? latest() : file.equals("hotcool") ? hotCool()
                    : history(Integer.parseInt(file.substring(7)));
            body = xml.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String sign(String date) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(apiKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(date.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String[] LATEST_TAGS = {"draw_no", "draw_date", "no1", "no2", "no3", "no4", "no5", "no6",
            "specno", "jackpot", "winner1", "winner2", "winner3", "winner4", "winner5", "winner6", "winner7",
            "prize1", "prize2", "prize3", "prize4", "prize5", "prize6", "prize7", "updated"};
    private static final String[] HISTORY_TAGS = {"drawno", "drawdate", "no1", "no2", "no3", "no4", "no5", "no6", "specno"};

    /** The newest draw, with its jackpot, winners and prizes. */
    String latest() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<draws>");
        if (!draws.isEmpty()) xml.append(record("draw", null, LATEST_TAGS, draws.get(0))).append('\n');
        return xml.append("</draws>\n").toString();
    }

    /** The newest count draws (all there are, when fewer). */
    String history(int count) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Draws>\n");
        for (String[] draw : draws.subList(0, Math.min(count, draws.size()))) {
            xml.append(record("Draw", draw[0], HISTORY_TAGS, draw)).append('\n');
        }
        return xml.append("</Draws>\n").toString();
    }

    /**
     * Per ball, over the last 100 draws (main numbers and the special number alike): open, the
     * times drawn; unopen, the draws since it was last drawn (0: drawn in the newest, 100: not
     * drawn at all). A figure is hot at 1.5 times the balls' average or more, cool at half of it
     * or less.
     */
    String hotCool() {
        List<String[]> recent = draws.subList(0, Math.min(STAT_DRAWS, draws.size()));
        int[] open = new int[BALLS + 1], unopen = new int[BALLS + 1];
        Arrays.fill(unopen, recent.size());
        for (int i = recent.size() - 1; i >= 0; i--) {
            for (int k = 2; k <= 8; k++) {
                int ball = Integer.parseInt(recent.get(i)[k].trim());
                open[ball]++;
                unopen[ball] = i;
            }
        }
        double avgOpen = 0, avgUnopen = 0;
        for (int b = 1; b <= BALLS; b++) {
            avgOpen += open[b] / (double) BALLS;
            avgUnopen += unopen[b] / (double) BALLS;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Numbers>\n");
        for (int b = 1; b <= BALLS; b++) {
            xml.append(record("Number", String.valueOf(b),
                    new String[]{"no", "open", "unopen", "hotopen", "hotunopen", "coolopen", "coolunopen"},
                    new String[]{String.valueOf(b), String.valueOf(open[b]), String.valueOf(unopen[b]),
                            yesNo(open[b] >= 1.5 * avgOpen), yesNo(unopen[b] >= 1.5 * avgUnopen),
                            yesNo(open[b] <= 0.5 * avgOpen), yesNo(unopen[b] <= 0.5 * avgUnopen)})).append('\n');
        }
        return xml.append("</Numbers>\n").toString();
    }

    private static String yesNo(boolean yes) {
        return yes ? "Yes" : "No";
    }

    private static String record(String name, String id, String[] tags, String[] values) {
        StringBuilder xml = new StringBuilder("<").append(name);
        if (id != null) xml.append(" id=\"").append(escape(id)).append('"');
        xml.append('>');
        for (int i = 0; i < tags.length && i < values.length; i++) {
            xml.append('<').append(tags[i]).append('>').append(escape(values[i].trim())).append("</").append(tags[i]).append('>');
        }
        return xml.append("</").append(name).append('>').toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
