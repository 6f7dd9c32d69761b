/*
 * Stand-in for the app's back end (its SOAP services, the IP service and the voicemail file
 * server cannot be reached here): one local HTTPS server on the JDK's HttpsServer, with a key made
 * by the JDK's keytool for the hosts in the code. The app reaches it through the JVM's proxy
 * setting (https.proxyHost/https.proxyPort) and a CONNECT tunnel here, so the hosts in the code stay
 * as written; the device trusts that key as it would the real server's. Every answer comes from
 * this server's own state: accounts (PIN, country, voicemail number, balance, blacklist, push id,
 * voicemails), support queries and dialled numbers.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BackEnd {
    static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String UNPAID = "Payment declined: the sandbox takes no payment";

    public static class Account {
        public final String pin;
        public final String country;
        public final String vmNumber;
        public int balance;
        public String gcmId;
        public final List<String> blacklist = new ArrayList<String>();
        /** Voicemails kept on the server, each "callerid$calldate". */
        public final List<String> voicemails = new ArrayList<String>();

        Account(String pin, String country, String vmNumber, int balance) {
            this.pin = pin;
            this.country = country;
            this.vmNumber = vmNumber;
            this.balance = balance;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    /** Support queries as "phone$query", in the order they came. */
    public final List<String> queries = new ArrayList<String>();
    /** sendDtmf requests as "source$destination". */
    public final List<String> dtmf = new ArrayList<String>();
    private final File voicemailDir;
    /** The hosts that the app's URLs name. */
    static final String HOSTS = "voxline.example,callapp.example,voiceservice.example,voicecarrier.example,"
            + "callservice.example,calls.example,voiceapp.example,ipservice.example";
    private static SSLContext tls;
    private HttpsServer server;
    private ServerSocket tunnel;
    private int nextVm = 23450001;

    public BackEnd(File voicemailDir) {
        this.voicemailDir = voicemailDir;
    }

    public synchronized Account addAccount(String phone, String pin, String country, int balance) {
        Account account = new Account(pin, country, String.valueOf(nextVm++), balance);
        accounts.put(phone, account);
        return account;
    }

    /** Starts the server and its tunnel on free loopback ports and points the JVM's HTTPS proxy at it. */
    public int start() throws IOException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        int port = server.getAddress().getPort();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!tunnel.isClosed()) {
                try {
                    connect(tunnel.accept(), port);
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        return port;
    }

    public void stop() {
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** A key for the app's hosts, made once by keytool, that this server shows and the device trusts. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            try {
                File store = new File(Files.createTempDirectory("backend").toFile(), "backend.p12");
                char[] pass = "backend".toCharArray();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=backend",
                        "-ext", "SAN=dns:" + HOSTS.replace(",", ",dns:"), "-storetype", "PKCS12",
                        "-keystore", store.getPath(), "-storepass", "backend").inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, pass);
                }
                KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                km.init(keys, pass);
                TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tm.init(keys);
                tls = SSLContext.getInstance("TLS");
                tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** Answers one proxy CONNECT and then carries the bytes both ways between the app and the server. */
    private static void connect(Socket client, int port) {
        Thread t = new Thread(() -> {
            try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                InputStream in = c.getInputStream();
                int last = 0, b;
                // the request line and headers end with an empty line
                while ((b = in.read()) != -1 && !(b == '\n' && last == '\n')) {
                    if (b != '\r') {
                        last = b;
                    }
                }
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Thread back = new Thread(() -> pipe(s, c));
                back.setDaemon(true);
                back.start();
                pipe(c, s);
                back.join();
            } catch (Exception e) {
                // the app or the server closed the connection
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed first
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("GET") && path.equals("/findIp/FindIp")) {
                reply(exchange, 200, "text/plain", exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
            } else if (exchange.getRequestMethod().equals("GET") && path.startsWith("/VOICEMAIL/")) {
                File file = new File(voicemailDir, path.substring("/VOICEMAIL/".length()));
                if (file.getParentFile().equals(voicemailDir) && file.isFile()) {
                    reply(exchange, 200, "audio/mpeg", Files.readAllBytes(file.toPath()));
                } else {
                    reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } else if (exchange.getRequestMethod().equals("POST")) {
                soap(exchange);
            } else {
                reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void soap(HttpExchange exchange) throws IOException {
        Element call;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
            call = firstElement(body);
        } catch (Exception e) {
            call = null;
        }
        if (call == null) {
            fault(exchange, "Client", "no SOAP call in the request");
            return;
        }
        Map<String, String> args = new HashMap<String, String>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                args.put(n.getLocalName(), n.getTextContent().trim());
            }
        }
        String answer = answer(call.getLocalName(), args);
        if (answer == null) {
            fault(exchange, "Client", "no method " + call.getLocalName());
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV
                + "\"><soapenv:Body><ns:" + call.getLocalName() + "Response xmlns:ns=\"" + call.getNamespaceURI()
                + "\"><ns:return>" + escape(answer) + "</ns:return></ns:" + call.getLocalName()
                + "Response></soapenv:Body></soapenv:Envelope>";
        reply(exchange, 200, "text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** The answer to one SOAP method, or null for a method this back end does not have. */
    synchronized String answer(String method, Map<String, String> a) {
        Account account;
        switch (method) {
        case "primophoneSignup": {
            String phone = a.getOrDefault("phone", "");
            if (!phone.matches("[0-9]{10,11}") || !a.getOrDefault("pin", "").matches("[0-9]{4}")) {
                return "0";
            }
            if (accounts.containsKey(phone)) {
                return "2";
            }
            String carrier = a.getOrDefault("carrier", "null");
            account = addAccount(phone, a.get("pin"), carrier.equals("null") || carrier.isEmpty() ? "IN" : carrier, 30);
            account.gcmId = a.get("token");
            return "1$" + account.vmNumber;
        }
        case "loginAuth":
            account = accounts.get(a.getOrDefault("userid", "").trim());
            if (account == null || !account.pin.equals(a.getOrDefault("passwd", "").trim())) {
                return "0";
            }
            return "1$" + account.country + "$" + account.vmNumber;
        case "returnBalance":
        case "getAmount":
            account = accounts.get(a.getOrDefault(method.equals("getAmount") ? "username" : "phone", ""));
            return account == null ? "0" : String.valueOf(account.balance);
        case "email":
            if (!accounts.containsKey(a.getOrDefault("phone", ""))) {
                return "0";
            }
            queries.add(a.get("phone") + "$" + a.getOrDefault("query", ""));
            return "1";
        case "sendDtmf":
            dtmf.add(a.get("source") + "$" + a.get("destination"));
            return String.valueOf(accounts.containsKey(a.getOrDefault("source", "")));
        case "addBlacklistNumber":
            account = accounts.get(a.getOrDefault("phone", ""));
            if (account == null || a.getOrDefault("blacklistnumber", "").isEmpty()) {
                return "false";
            }
            account.blacklist.add(a.get("blacklistnumber"));
            return "true";
        case "removeCallHistory":
            account = accounts.get(a.getOrDefault("phone", ""));
            if (account != null) {
                // the app may add a country code to the number it was given
                String caller = a.getOrDefault("callerid", "").replaceAll("[^0-9]", "");
                for (String voicemail : account.voicemails) {
                    String[] v = voicemail.split("\\$");
                    String digits = v[0].replaceAll("[^0-9]", "");
                    if (v[1].equals(a.get("calldate")) && !digits.isEmpty() && (caller.endsWith(digits) || digits.endsWith(caller))) {
                        account.voicemails.remove(voicemail);
                        return "true";
                    }
                }
            }
            return "false";
        case "gcmStore":
            account = accounts.get(a.getOrDefault("phone", ""));
            if (account == null) {
                return "false";
            }
            account.gcmId = a.get("regid");
            return "true";
        case "gcmRemove":
            account = accounts.get(a.getOrDefault("phone", ""));
            if (account == null) {
                return "false";
            }
            account.gcmId = null;
            return "true";
        case "sandboxpayment12":
            return UNPAID;
        default:
            return null;
        }
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static void fault(HttpExchange exchange, String code, String text) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_ENV
                + "\"><soapenv:Body><soapenv:Fault><faultcode>soapenv:" + code + "</faultcode><faultstring>"
                + escape(text) + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>";
        reply(exchange, 500, "text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
