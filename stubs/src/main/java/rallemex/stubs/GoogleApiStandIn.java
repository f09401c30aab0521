/*
 * Stand-in for Google's OAuth token server, Sheets API and Search Console API, which cannot be
 * reached here. It serves HTTPS on 127.0.0.1:443 with the self-signed keystore of stubs/ (the JVM's
 * javax.net.ssl.trustStore), and stubs/hosts maps Google's names to 127.0.0.1. It issues service
 * account keys and answers from the spreadsheets and search rows put in.
 */
package rallemex.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class GoogleApiStandIn {
  public static final String TOKEN_URI = "https://oauth2.googleapis.com/token";

  private record SearchRow(Map<String, String> dimensions, double clicks, double impressions, double position) {
  }

  private interface Answer {
    Object answer(HttpExchange exchange) throws Exception;
  }

  /** Refusal of a request: its HTTP status and message. */
  private static class Refused extends Exception {
    final int status;

    Refused(int status, String message) {
      super(message);
      this.status = status;
    }
  }

  private final HttpsServer server;
  private final Map<String, PublicKey> keysByClientEmail = new ConcurrentHashMap<>();
  private final Map<String, String> scopesByToken = new ConcurrentHashMap<>();
  private final Map<String, List<String>> sheetTitles = new ConcurrentHashMap<>();
  private final Map<String, List<SearchRow>> searchRows = new ConcurrentHashMap<>();

  public GoogleApiStandIn() throws Exception {
    char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
      keyStore.load(in, password);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keyStore, password);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(keyManagers.getKeyManagers(), null, null);

    server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/token", exchange -> serve(exchange, this::token));
    server.createContext("/v4/spreadsheets/", exchange -> serve(exchange, this::spreadsheet));
    server.createContext("/webmasters/v3/sites/", exchange -> serve(exchange, this::searchAnalytics));
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  /** A new service account key as JSON, whose signed requests the token endpoint accepts. */
  public String issueKey(String clientEmail) throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair pair = generator.generateKeyPair();
    keysByClientEmail.put(clientEmail, pair.getPublic());

    JsonObject key = new JsonObject();
    key.addProperty("type", "service_account");
    key.addProperty("private_key_id", UUID.randomUUID().toString());
    key.addProperty("private_key", "-----BEGIN PRIVATE KEY-----\n"
        + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(pair.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n");
    key.addProperty("client_email", clientEmail);
    key.addProperty("client_id", String.valueOf(Math.abs(clientEmail.hashCode())));
    key.addProperty("token_uri", TOKEN_URI);
    return key.toString();
  }

  public void putSpreadsheet(String spreadsheetId, String... titles) {
    sheetTitles.put(spreadsheetId, Arrays.asList(titles));
  }

  /** A row of a site's search analytics; dimensions by name (date as yyyy-MM-dd, query, page...). */
  public void putSearchRow(String site, Map<String, String> dimensions, double clicks, double impressions, double position) {
    searchRows.computeIfAbsent(site, s -> new ArrayList<>()).add(new SearchRow(dimensions, clicks, impressions, position));
  }

  private void serve(HttpExchange exchange, Answer answer) {
    int status = 200;
    Object body;
    try {
      body = answer.answer(exchange);
    } catch (Refused refused) {
      status = refused.status;
      body = Map.of("error", Map.of("code", status, "message", refused.getMessage()));
    } catch (Exception ex) {
      status = 500;
      body = Map.of("error", Map.of("code", status, "message", String.valueOf(ex)));
    }
    byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
    try (OutputStream out = exchange.getResponseBody()) {
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
      exchange.sendResponseHeaders(status, bytes.length);
      out.write(bytes);
    } catch (Exception ignored) {
      // the client went away
    }
  }

  private static String body(HttpExchange exchange) throws Exception {
    InputStream in = exchange.getRequestBody();
    if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
      in = new GZIPInputStream(in);
    }
    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
  }

  /** Checks the JWT signed with an issued key, and answers a bearer token for its scope. */
  private Object token(HttpExchange exchange) throws Exception {
    Map<String, String> form = new HashMap<>();
    for (String pair : body(exchange).split("&")) {
      String[] nameValue = pair.split("=", 2);
      form.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
    }
    String[] jwt = form.getOrDefault("assertion", "").split("\\.");
    if (jwt.length != 3) {
      throw new Refused(400, "invalid_grant: no signed assertion");
    }
    JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject();
    PublicKey key = keysByClientEmail.get(claims.get("iss").getAsString());
    if (key == null) {
      throw new Refused(400, "invalid_grant: unknown service account");
    }
    Signature signature = Signature.getInstance("SHA256withRSA");
    signature.initVerify(key);
    signature.update((jwt[0] + "." + jwt[1]).getBytes(StandardCharsets.US_ASCII));
    if (!signature.verify(Base64.getUrlDecoder().decode(jwt[2])) || claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) {
      throw new Refused(400, "invalid_grant: bad or expired signature");
    }
    String token = UUID.randomUUID().toString();
    scopesByToken.put(token, claims.get("scope").getAsString());
    return Map.of("access_token", token, "token_type", "Bearer", "expires_in", 3600);
  }

  private void authorize(HttpExchange exchange, String scope) throws Refused {
    String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
    String scopes = scopesByToken.get(authorization.replaceFirst("^Bearer ", ""));
    if (scopes == null || !Arrays.asList(scopes.split(" ")).contains(scope)) {
      throw new Refused(401, "Request is missing valid authentication credential for " + scope);
    }
  }

  private static String pathPart(HttpExchange exchange, String prefix, String suffix) {
    String path = exchange.getRequestURI().getRawPath();
    return URLDecoder.decode(path.substring(prefix.length(), path.length() - suffix.length()), StandardCharsets.UTF_8);
  }

  private Object spreadsheet(HttpExchange exchange) throws Exception {
    authorize(exchange, "https://www.googleapis.com/auth/spreadsheets.readonly");
    String id = pathPart(exchange, "/v4/spreadsheets/", "");
    List<String> titles = sheetTitles.get(id);
    if (titles == null) {
      throw new Refused(404, "Requested entity was not found.");
    }
    List<Object> sheets = new ArrayList<>();
    titles.forEach(title -> sheets.add(Map.of("properties", Map.of("title", title))));
    return Map.of("spreadsheetId", id, "sheets", sheets);
  }

  /** The rows of a site put in, within the dates, grouped by the asked dimensions, at most rowLimit of them. */
  private Object searchAnalytics(HttpExchange exchange) throws Exception {
    authorize(exchange, "https://www.googleapis.com/auth/webmasters.readonly");
    String site = pathPart(exchange, "/webmasters/v3/sites/", "/searchAnalytics/query");
    if (!searchRows.containsKey(site)) {
      throw new Refused(403, "User does not have sufficient permission for site " + site);
    }
    JsonObject query = JsonParser.parseString(body(exchange)).getAsJsonObject();
    String startDate = query.get("startDate").getAsString();
    String endDate = query.get("endDate").getAsString();
    JsonArray dimensions = query.has("dimensions") ? query.getAsJsonArray("dimensions") : new JsonArray();
    int rowLimit = query.has("rowLimit") ? query.get("rowLimit").getAsInt() : 1000;

    // keys -> clicks, impressions, position x impressions
    Map<List<String>, double[]> groups = new LinkedHashMap<>();
    for (SearchRow row : searchRows.get(site)) {
      String date = row.dimensions().get("date");
      if (date.compareTo(startDate) >= 0 && date.compareTo(endDate) <= 0) {
        List<String> keys = new ArrayList<>();
        dimensions.forEach(dimension -> keys.add(row.dimensions().get(dimension.getAsString())));
        double[] sums = groups.computeIfAbsent(keys, k -> new double[3]);
        sums[0] += row.clicks();
        sums[1] += row.impressions();
        sums[2] += row.position() * row.impressions();
      }
    }
    List<Object> rows = new ArrayList<>();
    groups.entrySet().stream().limit(rowLimit).forEach(group -> rows.add(Map.of("keys", group.getKey(),
        "clicks", group.getValue()[0], "impressions", group.getValue()[1],
        "ctr", group.getValue()[0] / group.getValue()[1], "position", group.getValue()[2] / group.getValue()[1])));
    return Map.of("rows", rows);
  }
}
