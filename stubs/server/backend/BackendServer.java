/*
 * Stand-in for the app's backend REST server (BuildConfig.BASE_URL): a small HTTP server on
 * 127.0.0.1 serving every route of mvp/VisitorsApi.kt (adi/, ayc/, ome/ and api/) from in-memory
 * state loaded from a seed file (stubs/server/seed.json) and changed by the requests.
 * Errors are JSON {title, message, reason}; 401 = access token expired, 403 = session not valid.
 * System properties: backend.seed (seed path), backend.tokenSeconds (token life, default 3600),
 * backend.codeSeconds (recovery code life, default 900).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile BackendServer last;

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject state;
    private final long tokenMillis = Long.getLong("backend.tokenSeconds", 3600) * 1000;
    private final long codeMillis = Long.getLong("backend.codeSeconds", 900) * 1000;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<Integer, JsonObject> visits = new HashMap<>();
    private int nextId = 1000;

    private static final class Session {
        final String system; final JsonObject user; long expiresAt;
        Session(String system, JsonObject user, long expiresAt) { this.system = system; this.user = user; this.expiresAt = expiresAt; }
    }

    private static final class Code {
        final String code; long expiresAt; boolean used;
        Code(String code, long expiresAt) { this.code = code; this.expiresAt = expiresAt; }
    }

    private static final class Fail extends RuntimeException {
        final int status; final String title, reason;
        Fail(int status, String title, String message, String reason) { super(message); this.status = status; this.title = title; this.reason = reason; }
    }

    private BackendServer(int port, Path seed) throws IOException {
        state = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            LocalDateTime when = LocalDate.now().plusDays(o.has("dias") ? o.get("dias").getAsInt() : 0)
                    .atTime(LocalTime.parse(o.get("hora").getAsString()));
            o.addProperty("fecha_turno", when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server with a fresh state from the seed (system property backend.seed); port 0 = any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port, Path.of(System.getProperty("backend.seed", "stubs/server/seed.json")));
            server.http.start();
            last = server;
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last recovery code issued for this e-mail by the server started last (the stand-in for the e-mail). */
    public static String lastRecoveryCode(String email) {
        Code code = last.codeFor(email);
        return code == null ? null : code.code;
    }

    /** Makes the current recovery code of this e-mail expired (server started last). */
    public static void expireRecoveryCode(String email) {
        Code code = last.codeFor(email);
        if (code != null) code.expiresAt = 0;
    }

    /** Makes every access token issued so far expired, as if its lifetime had passed. */
    public synchronized void expireTokens() {
        sessions.values().forEach(s -> s.expiresAt = 0);
    }

    private synchronized Code codeFor(String email) {
        Code idi = codes.get("idi:" + email.toLowerCase()), ayc = codes.get("ayc:" + email.toLowerCase());
        return idi == null ? ayc : ayc == null || idi.expiresAt > ayc.expiresAt ? idi : ayc;
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] serving on " + server.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            out = route(exchange.getRequestMethod(), path, query, body, exchange.getRequestHeaders().getFirst("Authorization"));
        } catch (Fail f) {
            status = f.status;
            out = apiError(f.title, f.getMessage(), f.reason);
        } catch (RuntimeException e) {
            status = 400;
            out = apiError("Solicitud inválida", "No se pudo procesar la solicitud.", "solicitud_invalida");
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private synchronized JsonElement route(String method, String path, Map<String, String> query, JsonObject body, String auth) {
        if (method.equals("GET") && path.equals("api/tipos-servicio")) return state.getAsJsonArray("services");
        int slash = path.indexOf('/');
        String prefix = slash < 0 ? path : path.substring(0, slash), rest = slash < 0 ? "" : path.substring(slash + 1);
        String system = prefix.equals("adi") ? "idi" : prefix.equals("ayc") || prefix.equals("ome") ? prefix : null;
        if (system == null) throw notFound();
        String r = (system.equals("ome") ? "ome " : "") + method + " " + rest;
        switch (r) {
            case "POST auth/login": case "ome POST auth/login": return login(system, body);
            case "POST auth/register": return register(system, body);
            case "POST auth/recover": return recover(system, body);
            case "POST auth/refresh": case "ome POST auth/refresh": return refresh(system, auth);
        }
        JsonObject user = session(system, auth).user;
        switch (r) {
            case "GET auth/me": return userJson(user);
            case "GET prestadora": return addCompany(user, query.get("cuit"));
            case "DELETE prestadora": return removeCompany(user, query.get("cuit"));
            case "POST afiliado": return findAffiliate(body);
            case "GET afiliados": return recentAffiliates(query.get("cuit"));
            case "POST dni": return validateDni(user, body);
            case "GET visitas": return currentVisit(system, user);
            case "POST visitas": return startVisit(system, user, body);
            case "ome GET ordenes-medicas": return orders(o -> dateOf(o).equals(LocalDate.now().toString()));
            case "ome GET ordenes-medicas/afiliado":
                String number = digits(query.get("numeroAfiliado"));
                return orders(o -> !number.isEmpty() && digits(str(o, "afiliado_numero")).startsWith(number));
            case "ome POST validar": return validateOrder(user, body);
        }
        if (method.equals("PUT") && !system.equals("ome") && rest.matches("visitas/\\d+")) return finishVisit(system, user, Integer.parseInt(rest.substring(8)));
        throw notFound();
    }

    // ---- session ----

    private JsonObject login(String system, JsonObject body) {
        String name = system.equals("ome") ? str(body, "usuario") : str(body, "email");
        JsonObject user = find(users(system), u -> name != null && name.equalsIgnoreCase(str(u, system.equals("ome") ? "usuarioCup" : "email")));
        if (user == null || !str(user, "password").equals(str(body, "password")))
            throw new Fail(422, "Datos incorrectos", "El usuario o la contraseña no son correctos.", "credenciales_invalidas");
        if (!system.equals("ome") && str(body, "uuid") != null) user.addProperty("uuid", str(body, "uuid"));
        JsonObject out = token(system, user);
        out.add("user", system.equals("ome") ? omeUserJson(user) : userJson(user));
        return out;
    }

    private JsonObject token(String system, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(system, user, System.currentTimeMillis() + tokenMillis));
        JsonObject out = new JsonObject();
        out.addProperty("access_token", token);
        out.addProperty("token_type", "bearer");
        return out;
    }

    private Session session(String system, String auth) {
        Session s = auth == null ? null : sessions.get(auth.replaceFirst("^(?i)bearer\\s+", "").trim());
        if (s == null || !s.system.equals(system)) throw new Fail(403, "Sesión finalizada", "Tu sesión ya no es válida. Ingresá nuevamente.", "sesion_invalida");
        if (System.currentTimeMillis() >= s.expiresAt) throw new Fail(401, "Sesión vencida", "El token de acceso venció.", "token_expirado");
        return s;
    }

    private JsonObject refresh(String system, String auth) {
        try {
            return token(system, session(system, auth).user);
        } catch (Fail f) {
            if (f.status != 401) throw f;
            return token(system, sessions.get(auth.replaceFirst("^(?i)bearer\\s+", "").trim()).user);
        }
    }

    // ---- accounts ----

    private JsonObject register(String system, JsonObject body) {
        String email = str(body, "email"), password = str(body, "password");
        if (email == null || !email.contains("@")) throw new Fail(422, "Datos incorrectos", "Ingresá un e-mail válido.", "email_invalido");
        if (password == null || password.isEmpty() || !password.equals(str(body, "password_confirmation")))
            throw new Fail(422, "Datos incorrectos", "Las contraseñas no coinciden.", "password_invalida");
        if (find(users(system), u -> email.equalsIgnoreCase(str(u, "email"))) != null)
            throw new Fail(409, "Usuario existente", "Ya hay una cuenta con ese e-mail.", "usuario_existente");
        JsonObject company = company(str(body, "cuit"));
        int serviceId = body.has("tipoServicioId") ? body.get("tipoServicioId").getAsInt() : 0;
        JsonObject service = find(state.getAsJsonArray("services"), s -> s.get("id").getAsInt() == serviceId);
        String matricula = str(body, "matricula") == null ? "" : str(body, "matricula");
        if (system.equals("idi") && service == null) throw new Fail(422, "Datos incorrectos", "Elegí un tipo de servicio.", "servicio_invalido");
        if (service != null && service.get("matriculaRequerida").getAsBoolean() && matricula.isBlank())
            throw new Fail(422, "Datos incorrectos", "El servicio elegido requiere matrícula.", "matricula_requerida");
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId++);
        user.addProperty("nombre", email.substring(0, email.indexOf('@')));
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("tipoServicioId", serviceId);
        user.addProperty("matricula", matricula);
        user.addProperty("dni", "");
        user.addProperty("verificado", false);
        user.addProperty("uuid", "");
        JsonArray companies = new JsonArray();
        companies.add(str(company, "cuit"));
        user.add("prestadoras", companies);
        users(system).add(user);
        return apiError("Cuenta creada", "Tu cuenta fue creada. Ya podés ingresar con tu e-mail y contraseña.", "usuario_registrado");
    }

    private JsonObject recover(String system, JsonObject body) {
        String email = str(body, "email"), code = str(body, "code"), password = str(body, "password");
        JsonObject user = find(users(system), u -> email != null && email.equalsIgnoreCase(str(u, "email")));
        if (user == null) throw new Fail(404, "Usuario inexistente", "No hay una cuenta con ese e-mail.", "no_existe_user");
        String key = system + ":" + email.toLowerCase();
        Code current = codes.get(key);
        long now = System.currentTimeMillis();
        if (code == null) {
            boolean forceRenew = body.has("forceRenew") && !body.get("forceRenew").isJsonNull() && body.get("forceRenew").getAsBoolean();
            if (current != null && !current.used && now < current.expiresAt && !forceRenew)
                throw new Fail(409, "Código activo", "Ya te enviamos un código a " + email + ". Ingresalo para continuar.", "codigo_activo");
            String issued = String.format("%04d", RANDOM.nextInt(10000));
            codes.put(key, new Code(issued, now + codeMillis));
            System.out.println("[backend] recovery code for " + email + " (" + system + "): " + issued);
            return apiError("Código enviado", "Te enviamos un código de 4 dígitos a " + email + ".", "codigo_enviado");
        }
        if (current == null || !current.code.equals(code)) throw new Fail(422, "Código incorrecto", "El código ingresado no es válido.", "codigo_incorrecto");
        if (current.used) throw new Fail(422, "Código usado", "Ese código ya fue usado. Pedí uno nuevo.", "codigo_usado");
        if (now >= current.expiresAt) throw new Fail(422, "Código expirado", "El código expiró. Pedí uno nuevo.", "codigo_expirado");
        if (password == null) return apiError("Código verificado", "Ahora elegí tu nueva contraseña.", "codigo_valido");
        String confirmation = str(body, "password_confirmation");
        if (password.isEmpty() || (confirmation != null && !confirmation.equals(password)))
            throw new Fail(422, "Datos incorrectos", "Las contraseñas no coinciden.", "password_invalida");
        user.addProperty("password", password);
        current.used = true;
        return apiError("Contraseña actualizada", "Ya podés ingresar con tu nueva contraseña.", "password_actualizada");
    }

    private JsonObject validateDni(JsonObject user, JsonObject body) {
        String dni = digits(str(body, "dni")), sex = str(body, "sexo"), procedure = str(body, "numeroTramite");
        if (dni.length() < 7 || dni.length() > 8 || procedure == null || !procedure.matches("\\d+") || !("M".equals(sex) || "F".equals(sex)))
            throw new Fail(422, "Datos incorrectos", "Revisá el DNI, el número de trámite y el sexo.", "datos_invalidos");
        if (!str(user, "dni").isEmpty() && !digits(str(user, "dni")).equals(dni))
            throw new Fail(422, "DNI incorrecto", "El DNI no coincide con el de tu cuenta.", "dni_no_coincide");
        user.addProperty("dni", dni);
        user.addProperty("verificado", true);
        return apiError("Identidad validada", "Tu identidad fue validada.", "usuario_verificado");
    }

    // ---- companies ----

    private JsonObject addCompany(JsonObject user, String cuit) {
        JsonObject company = company(cuit);
        if (linked(user, company) >= 0) throw new Fail(409, "Prestadora existente", "La prestadora ya está en tu cuenta.", "prestadora_existente");
        user.getAsJsonArray("prestadoras").add(str(company, "cuit"));
        return apiError("Prestadora agregada", "Se agregó " + str(company, "nombre") + " a tu cuenta.", "prestadora_agregada");
    }

    private JsonObject removeCompany(JsonObject user, String cuit) {
        JsonObject company = company(cuit);
        int index = linked(user, company);
        if (index < 0) throw new Fail(404, "Prestadora no asociada", "La prestadora no está en tu cuenta.", "prestadora_no_asociada");
        user.getAsJsonArray("prestadoras").remove(index);
        return apiError("Prestadora eliminada", "Se quitó " + str(company, "nombre") + " de tu cuenta.", "prestadora_eliminada");
    }

    private JsonObject company(String cuit) {
        JsonObject company = find(state.getAsJsonArray("companies"), c -> digits(str(c, "cuit")).equals(digits(cuit)));
        if (company == null) throw new Fail(404, "Prestadora inexistente", "No encontramos una prestadora con el CUIT " + cuit + ".", "prestadora_inexistente");
        return company;
    }

    private int linked(JsonObject user, JsonObject company) {
        JsonArray list = user.getAsJsonArray("prestadoras");
        for (int i = 0; i < list.size(); i++) if (digits(list.get(i).getAsString()).equals(digits(str(company, "cuit")))) return i;
        return -1;
    }

    // ---- affiliates ----

    private JsonObject findAffiliate(JsonObject body) {
        JsonObject affiliate;
        if (str(body, "credencial") != null) {
            affiliate = affiliate(a -> str(body, "credencial").equalsIgnoreCase(str(a, "credencial")));
            check(str(affiliate, "seguridad").equalsIgnoreCase(String.valueOf(str(body, "seguridad"))), "Código incorrecto", "El código de seguridad no corresponde a la credencial.", "codigo_incorrecto");
        } else {
            affiliate = affiliate(a -> digits(str(a, "numeroAfiliacion")).equals(digits(str(body, "numeroAfiliado"))));
            if (str(body, "token") != null) check(str(affiliate, "token").equalsIgnoreCase(str(body, "token")), "Token incorrecto", "El token no corresponde al afiliado.", "token_invalido");
            else check(digits(str(affiliate, "dni")).equals(digits(str(body, "dni"))), "DNI incorrecto", "El DNI no corresponde al afiliado.", "dni_incorrecto");
        }
        if (str(body, "celular") != null) affiliate.addProperty("celular", str(body, "celular"));
        JsonObject company = find(state.getAsJsonArray("companies"), c -> digits(str(c, "cuit")).equals(digits(str(body, "cuit"))));
        if (company != null) {
            JsonArray recent = company.getAsJsonArray("recientes");
            for (int i = recent.size() - 1; i >= 0; i--) if (recent.get(i).getAsInt() == affiliate.get("id").getAsInt()) recent.remove(i);
            JsonArray updated = new JsonArray();
            updated.add(affiliate.get("id"));
            updated.addAll(recent);
            company.add("recientes", updated);
        }
        JsonObject out = affiliateJson(affiliate);
        out.addProperty("celular", str(body, "celular"));
        return out;
    }

    private JsonArray recentAffiliates(String cuit) {
        JsonArray out = new JsonArray();
        for (JsonElement id : company(cuit).getAsJsonArray("recientes"))
            out.add(affiliateJson(affiliate(a -> a.get("id").getAsInt() == id.getAsInt())));
        return out;
    }

    private JsonObject affiliate(java.util.function.Predicate<JsonObject> test) {
        JsonObject affiliate = find(state.getAsJsonArray("affiliates"), test);
        if (affiliate == null) throw new Fail(404, "Afiliado inexistente", "No encontramos al afiliado.", "afiliado_inexistente");
        return affiliate;
    }

    private static JsonObject affiliateJson(JsonObject a) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "nombre", "numeroAfiliacion", "celular"}) if (a.has(key)) out.add(key, a.get(key));
        return out;
    }

    // ---- visits ----

    private JsonObject currentVisit(String system, JsonObject user) {
        JsonObject open = openVisit(system, user);
        if (open == null) throw new Fail(404, "Sin visita", "No tenés una visita en curso.", "sin_visita");
        JsonObject out = new JsonObject();
        out.add("visita", open.get("id"));
        return out;
    }

    private JsonObject startVisit(String system, JsonObject user, JsonObject body) {
        if (openVisit(system, user) != null) throw new Fail(409, "Visita en curso", "Ya tenés una visita en curso.", "visita_en_curso");
        JsonObject company = company(str(body, "cuit"));
        check(linked(user, company) >= 0, "Prestadora no asociada", "La prestadora no está en tu cuenta.", "prestadora_no_asociada");
        JsonObject affiliate = affiliate(a -> body.has("afiliadoId") && !body.get("afiliadoId").isJsonNull() && a.get("id").getAsInt() == body.get("afiliadoId").getAsInt());
        JsonObject visit = body.deepCopy();
        visit.addProperty("id", nextId++);
        visit.addProperty("afiliadoNombre", str(affiliate, "nombre"));
        visit.addProperty("afiliadoNumero", str(affiliate, "numeroAfiliacion"));
        visit.addProperty("createdAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        visit.addProperty("offline", false);
        visits.put(visit.get("id").getAsInt(), visit);
        visit.addProperty("system", system);
        visit.addProperty("userId", user.get("id").getAsInt());
        visit.addProperty("open", true);
        return visitJson(visit);
    }

    private JsonObject finishVisit(String system, JsonObject user, int id) {
        JsonObject visit = visits.get(id);
        if (visit == null || !str(visit, "system").equals(system) || visit.get("userId").getAsInt() != user.get("id").getAsInt())
            throw new Fail(404, "Visita inexistente", "No encontramos la visita " + id + ".", "visita_inexistente");
        if (!visit.get("open").getAsBoolean()) throw new Fail(409, "Visita finalizada", "La visita ya fue finalizada.", "visita_finalizada");
        visit.addProperty("open", false);
        return visitJson(visit);
    }

    private JsonObject openVisit(String system, JsonObject user) {
        return visits.values().stream().filter(v -> str(v, "system").equals(system) && v.get("open").getAsBoolean()
                && v.get("userId").getAsInt() == user.get("id").getAsInt()).findFirst().orElse(null);
    }

    private static JsonObject visitJson(JsonObject visit) {
        JsonObject out = visit.deepCopy();
        out.remove("system");
        out.remove("userId");
        out.remove("open");
        return out;
    }

    // ---- medical orders ----

    private JsonArray orders(java.util.function.Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        state.getAsJsonArray("orders").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(o -> !o.has("validadaPor") && test.test(o))
                .sorted(java.util.Comparator.comparing(o -> str(o, "fecha_turno")))
                .forEach(o -> out.add(orderJson(o)));
        return out;
    }

    private JsonObject orderJson(JsonObject o) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "practica", "afiliado_numero", "fecha_turno", "numero", "codigo_practica"}) out.add(key, o.get(key));
        JsonObject affiliate = find(state.getAsJsonArray("affiliates"), a -> digits(str(a, "numeroAfiliacion")).equals(digits(str(o, "afiliado_numero"))));
        out.addProperty("afiliado_nombre", affiliate == null ? "-" : str(affiliate, "nombre"));
        return out;
    }

    private JsonObject validateOrder(JsonObject user, JsonObject body) {
        JsonObject given = body.getAsJsonObject("orden");
        JsonObject order = find(state.getAsJsonArray("orders"), o -> o.get("id").getAsInt() == given.get("id").getAsInt() && !o.has("validadaPor"));
        if (order == null) throw new Fail(404, "Orden inexistente", "La orden no está pendiente de validación.", "orden_inexistente");
        if (order.has("aceptadaPor")) throw new Fail(409, "Orden ya aceptada", "La orden ya fue aceptada por " + str(order, "aceptadaPor") + ".", "aceptada_otro_prestador");
        JsonObject a = affiliate(x -> digits(str(x, "numeroAfiliacion")).equals(digits(str(order, "afiliado_numero"))));
        if (str(body, "token") != null)
            check(str(body, "token").equalsIgnoreCase(str(a, "token")), "Token incorrecto", "El token no corresponde al afiliado de la orden.", "token_invalido");
        else if (str(body, "credencial") != null)
            check(str(body, "credencial").equalsIgnoreCase(str(a, "credencial")) && str(a, "seguridad").equalsIgnoreCase(String.valueOf(str(body, "seguridad"))),
                    "Código incorrecto", "La credencial o el código de seguridad no corresponden al afiliado.", "codigo_incorrecto");
        else if (str(body, "hash") != null)
            check(str(body, "hash").equalsIgnoreCase(str(a, "hash")) && str(a, "version").equals(str(body, "version")),
                    "Credencial incorrecta", "La credencial no corresponde al afiliado de la orden.", "credencial_invalida");
        else if (str(body, "numeroAfiliado") != null)
            check(digits(str(body, "numeroAfiliado")).equals(digits(str(a, "numeroAfiliacion"))), "Afiliado incorrecto", "El afiliado no corresponde a la orden.", "afiliado_incorrecto");
        order.addProperty("validadaPor", str(user, "usuarioCup"));
        return apiError("Orden validada", "La orden " + str(order, "numero") + " fue validada.", "orden_validada");
    }

    // ---- helpers ----

    private JsonArray users(String system) { return state.getAsJsonObject("users").getAsJsonArray(system); }

    private JsonObject userJson(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "nombre", "email", "tipoServicioId", "matricula", "dni", "verificado", "uuid"}) out.add(key, user.get(key));
        JsonArray companies = new JsonArray();
        for (JsonElement cuit : user.getAsJsonArray("prestadoras")) {
            JsonObject c = company(cuit.getAsString()), company = new JsonObject();
            for (String key : new String[]{"id", "nombre", "cuit", "sapUgl"}) company.add(key, c.get(key));
            company.add("usuarioAdiId", user.get("id"));
            company.addProperty("selectedSAP", "");
            company.addProperty("selectedUGL", "");
            companies.add(company);
        }
        out.add("prestadoras", companies);
        return out;
    }

    private static JsonObject omeUserJson(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"usuarioCup", "nombre", "apellido", "cuil"}) out.add(key, user.get(key));
        return out;
    }

    private static String dateOf(JsonObject order) { return str(order, "fecha_turno").substring(0, 10); }

    private static JsonObject find(JsonArray array, java.util.function.Predicate<JsonObject> test) {
        for (JsonElement e : array) if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    private static void check(boolean ok, String title, String message, String reason) {
        if (!ok) throw new Fail(422, title, message, reason);
    }

    private static Fail notFound() { return new Fail(404, "No encontrado", "La ruta pedida no existe.", "ruta_inexistente"); }

    private static JsonObject apiError(String title, String message, String reason) {
        JsonObject out = new JsonObject();
        out.addProperty("title", title);
        out.addProperty("message", message);
        out.addProperty("reason", reason);
        return out;
    }
}
