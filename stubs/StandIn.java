// StandIn: a small stand-in for the real backend of this application (a PHP service over a
// database and a report server). Neither is rebuilt here: no business rules, no real reports.
//
// Run from the repository root:  java stubs/StandIn.java PORT SITE_DIR
// It listens on 127.0.0.1:PORT and serves
//   /                           the compiled site from SITE_DIR ("/" gives index.html)
//   /propiedades.json           stubs/propiedades.json, "${base}" replaced by http://127.0.0.1:PORT/
//   /service/<mod>/<op>.json    fetch, add, update, remove over in-memory records seeded from stubs/datos.json;
//                               an add stores an empty estado/activo as true (a database default) and an empty
//                               vigencia key as the vigencia of stubs/propiedades.json; an add to comision
//                               without no_comision numbers it (highest stored + 1) as the backend does; a
//                               request other than a fetch that carries a progress_key records that key's
//                               progress as done (memCacheHandler: resultado "100")
//   /service/file/upload.json   multipart upload (field "archivo"); file/list.json lists or returns a file
//   /report/<servicio>/<pdf|excel>?k=v…  a plain document naming the report and its parameters
//   /_stub/store/<mod>, /_stub/reports, /_stub/requests/<mod>  what was stored or received (for tests)
// stubs/datos.json: {"pk": {mod: "field" or "f1,f2" for a composite key}, "seed": {mod: [records]}}.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandIn {

	static final Map<String, String> MIME = Map.of("html", "text/html; charset=utf-8", "js", "application/javascript",
			"css", "text/css", "png", "image/png", "gif", "image/gif", "ico", "image/x-icon",
			"json", "application/json; charset=utf-8", "xml", "application/xml", "pdf", "application/pdf");

	static String base;
	static Path site;
	static Map<String, Object> pk;
	static final Map<String, List<Map<String, Object>>> store = new HashMap<>();
	static final Map<String, List<Object>> requests = new HashMap<>();
	static final List<Object> reports = new ArrayList<>();
	static final List<Map<String, Object>> files = new ArrayList<>();
	static final Map<String, byte[]> fileBytes = new HashMap<>();

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		site = Path.of(args[1]);
		base = "http://127.0.0.1:" + port + "/";
		Map<String, Object> datos = (Map<String, Object>) new Json(Files.readString(Path.of("stubs/datos.json"))).value();
		pk = (Map<String, Object>) datos.get("pk");
		((Map<String, Object>) datos.get("seed")).forEach((mod, rows) -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Object r : (List<Object>) rows) list.add((Map<String, Object>) r);
			store.put(mod, list);
		});
		// the default executor runs one exchange at a time, so the maps need no locking
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", StandIn::handle);
		server.start();
		System.out.println("StandIn listening on " + base + " (site " + site.toAbsolutePath() + ")");
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/propiedades.json")) send(ex, 200, "json", propiedades());
			else if (path.startsWith("/service/file/")) file(ex, path.substring("/service/file/".length()));
			else if (path.startsWith("/service/")) dataSource(ex, path.substring("/service/".length()));
			else if (path.startsWith("/report/")) report(ex, path.substring("/report/".length()));
			else if (path.startsWith("/_stub/")) stub(ex, path.substring("/_stub/".length()));
			else staticFile(ex, path);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "txt", String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	// ---- site and properties ----

	static void staticFile(HttpExchange ex, String path) throws IOException {
		Path f = site.resolve(path.equals("/") ? "index.html" : path.substring(1)).normalize();
		if (!f.startsWith(site.normalize()) || !Files.isRegularFile(f)) {
			send(ex, 404, "txt", "No encontrado: " + path);
			return;
		}
		send(ex, 200, ext(f.toString()), Files.readAllBytes(f));
	}

	/** The settings file with "${base}" replaced; fecha_ini (epoch ms of Jan 1 of the vigencia) is computed when not given. */
	@SuppressWarnings("unchecked")
	static String propiedades() throws IOException {
		String text = Files.readString(Path.of("stubs/propiedades.json")).replace("${base}", base);
		Map<String, Object> props = (Map<String, Object>) new Json(text).value();
		Map<String, Object> usuario = (Map<String, Object>) props.get("usuario");
		if (str(usuario.get("fecha_ini")).isEmpty()) {
			int year = Integer.parseInt(str(((Map<String, Object>) props.get("aplicacion")).get("vigencia")));
			long ms = LocalDate.of(year, 1, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
			usuario.put("fecha_ini", String.valueOf(ms));
		}
		return Json.write(props);
	}

	// ---- DataSource operations ----

	static void dataSource(HttpExchange ex, String rest) throws IOException {
		int slash = rest.indexOf('/');
		if (slash < 0 || !rest.endsWith(".json")) {
			send(ex, 404, "txt", "Servicio desconocido: " + rest);
			return;
		}
		String mod = rest.substring(0, slash), op = rest.substring(slash + 1, rest.length() - ".json".length());
		Map<String, String> params = params(ex);
		requests.computeIfAbsent(mod, k -> new ArrayList<>()).add(Map.of("op", op, "params", params));
		Map<String, Object> values = new LinkedHashMap<>();
		params.forEach((k, v) -> {
			if (!k.startsWith("_") && !k.startsWith("isc_")) values.put(k, typed(v));
		});
		List<Map<String, Object>> rows = store.computeIfAbsent(mod, k -> new ArrayList<>());
		String progreso = str(params.get("progress_key"));
		if (!op.equals("fetch") && !progreso.isEmpty()) {
			List<Map<String, Object>> memCache = store.computeIfAbsent("memCacheHandler", k -> new ArrayList<>());
			memCache.removeIf(r -> progreso.equals(r.get("progress_key")));
			memCache.add(new LinkedHashMap<>(Map.of("progress_key", progreso, "resultado", "100")));
		}
		String[] keys = str(pk.getOrDefault(mod, "id")).split(",");
		Map<String, Object> resp;
		switch (op) {
		case "fetch":
			resp = fetch(rows, values, params);
			break;
		case "add":
			// a new row is active unless the client said otherwise, as a database default would
			for (String k : new String[] { "estado", "activo" })
				if (str(values.get(k)).isEmpty()) values.put(k, true);
			// the backend numbers a new comisión unless the client sent its number
			if (mod.equals("comision") && str(values.get("no_comision")).isEmpty())
				values.put("no_comision", siguiente(rows, "no_comision"));
			resp = ok(add(rows, keys, values));
			break;
		case "update": {
			// merges into the row with the same key; a row not held yet is stored as sent
			Map<String, Object> row = find(rows, keys, values);
			if (row == null) row = add(rows, keys, values);
			else row.putAll(values);
			resp = ok(row);
			break;
		}
		case "remove": {
			Map<String, Object> row = find(rows, keys, values);
			rows.remove(row);
			resp = ok(row != null ? row : values);
			break;
		}
		default:
			resp = new LinkedHashMap<>(Map.of("status", -1, "data", "Operación desconocida: " + op));
		}
		send(ex, 200, "json", Json.write(Map.of("response", resp)));
	}

	static Map<String, Object> fetch(List<Map<String, Object>> rows, Map<String, Object> criteria, Map<String, String> params) {
		String style = params.getOrDefault("_textMatchStyle", "substring");
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> row : rows)
			if (matches(row, criteria, style, rows)) found.add(row);
		// a summary DataSource (ID "…SUMDS_n") gets one row: the totals of the numeric fields
		if (params.getOrDefault("_dataSource", "").matches(".*SUMDS_[0-9]+")) found = new ArrayList<>(List.of(totals(found)));
		String sortBy = params.get("_sortBy");
		if (sortBy != null && !sortBy.isEmpty()) found.sort(comparator(sortBy));
		int total = found.size();
		int start = Math.min(total, Integer.parseInt(params.getOrDefault("_startRow", "0")));
		int end = params.containsKey("_endRow") ? Math.min(total, Integer.parseInt(params.get("_endRow"))) : total;
		end = Math.max(start, end);
		Map<String, Object> resp = new LinkedHashMap<>();
		resp.put("status", 0);
		resp.put("startRow", start);
		resp.put("endRow", end);
		resp.put("totalRows", total);
		resp.put("data", found.subList(start, end));
		return resp;
	}

	static Map<String, Object> totals(List<Map<String, Object>> rows) {
		Map<String, Object> sum = new LinkedHashMap<>();
		for (Map<String, Object> r : rows)
			r.forEach((k, v) -> {
				if (v instanceof Number && !k.startsWith("id")) sum.merge(k, v, (a, b) -> a instanceof Long && b instanceof Long
						? (Object) ((Long) a + (Long) b) : (Object) (((Number) a).doubleValue() + ((Number) b).doubleValue()));
			});
		return sum;
	}

	/**
	 * Empty values are ignored, and so is a key that no row of the service holds (not a column);
	 * "input" is the text typed in a picker, looked for in any value. Keys starting with "id" and
	 * numeric values match exactly; other text by the match style. All case-insensitive.
	 */
	static boolean matches(Map<String, Object> row, Map<String, Object> criteria, String style, List<Map<String, Object>> rows) {
		for (Map.Entry<String, Object> c : criteria.entrySet()) {
			String k = c.getKey(), want = str(c.getValue()).toLowerCase();
			// "todos" is the reports' value for "any state"
			if (want.isEmpty() || want.equals("todos")) continue;
			// a filter form's date range (fecha_ini..fecha_fin) is not applied
			if (k.equals("fecha_ini") || k.equals("fecha_fin")) continue;
			if (k.equals("input")) {
				if (row.values().stream().noneMatch(v -> str(v).toLowerCase().contains(want))) return false;
				continue;
			}
			if (rows.stream().noneMatch(r -> r.containsKey(k))) continue;
			Object v = row.get(k);
			// a flag is asked for as 1/0
			String have = v instanceof Boolean && want.matches("[01]") ? ((Boolean) v ? "1" : "0") : str(v).toLowerCase();
			// a comma list ("0,1,2,4") also matches a row holding one of its entries
			if (want.contains(",") && java.util.Arrays.asList(want.split(" *, *")).contains(have)) continue;
			boolean ok;
			if (k.startsWith("id") || c.getValue() instanceof Number || style.startsWith("exact")) ok = have.equals(want);
			else if (style.equals("startsWith")) ok = have.startsWith(want);
			else ok = have.contains(want);
			if (!ok) return false;
		}
		return true;
	}

	/** "a,-b": by a ascending, then by b descending; numbers compare as numbers, text ignoring case. */
	static Comparator<Map<String, Object>> comparator(String sortBy) {
		Comparator<Map<String, Object>> cmp = (a, b) -> 0;
		for (String s : sortBy.split(",")) {
			boolean desc = s.startsWith("-");
			String k = desc ? s.substring(1) : s;
			Comparator<Map<String, Object>> c = (a, b) -> compare(a.get(k), b.get(k));
			cmp = cmp.thenComparing(desc ? c.reversed() : c);
		}
		return cmp;
	}

	static int compare(Object a, Object b) {
		if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		return str(a).compareToIgnoreCase(str(b));
	}

	/**
	 * Stores the row; an empty vigencia key takes the vigencia of the settings, and each other key
	 * field left empty gets the next value (max + 1).
	 */
	static Map<String, Object> add(List<Map<String, Object>> rows, String[] keys, Map<String, Object> values) throws IOException {
		Map<String, Object> row = new LinkedHashMap<>(values);
		for (String k : keys) {
			if (!str(row.get(k)).isEmpty()) continue;
			if (k.equals("vigencia")) {
				row.put(k, typed(vigencia()));
				continue;
			}
			row.put(k, siguiente(rows, k));
		}
		rows.add(row);
		return row;
	}

	/** The highest number stored in the field, plus one. */
	static long siguiente(List<Map<String, Object>> rows, String k) {
		long max = 0;
		for (Map<String, Object> r : rows)
			if (r.get(k) instanceof Number) max = Math.max(max, ((Number) r.get(k)).longValue());
		return max + 1;
	}

	@SuppressWarnings("unchecked")
	static String vigencia() throws IOException {
		Map<String, Object> props = (Map<String, Object>) new Json(Files.readString(Path.of("stubs/propiedades.json"))).value();
		return str(((Map<String, Object>) props.get("aplicacion")).get("vigencia"));
	}

	static Map<String, Object> find(List<Map<String, Object>> rows, String[] keys, Map<String, Object> values) {
		for (Map<String, Object> r : rows) {
			boolean same = true;
			for (String k : keys) same &= str(r.get(k)).equals(str(values.get(k)));
			if (same) return r;
		}
		return null;
	}

	static Map<String, Object> ok(Map<String, Object> row) {
		Map<String, Object> resp = new LinkedHashMap<>();
		resp.put("status", 0);
		resp.put("data", List.of(row));
		return resp;
	}

	/** Values arrive as text: plain numbers (no leading zero) and true/false are stored typed, the rest as sent. */
	static Object typed(String v) {
		if (v.equals("true") || v.equals("false")) return Boolean.valueOf(v);
		if (v.length() < 16 && v.matches("-?(0|[1-9][0-9]*)")) return Long.valueOf(v);
		if (v.length() < 16 && v.matches("-?(0|[1-9][0-9]*)\\.[0-9]+")) return Double.valueOf(v);
		return v;
	}

	// ---- reports ----

	/** /report/<servicio>/<pdf|excel>: a PDF with text lines, or CSV text sent as Excel. */
	static void report(HttpExchange ex, String rest) throws IOException {
		int slash = rest.lastIndexOf('/');
		String servicio = slash < 0 ? rest : rest.substring(0, slash), format = rest.substring(slash + 1);
		if (!format.equals("pdf") && !format.equals("excel")) {
			send(ex, 404, "txt", "Formato desconocido: " + format);
			return;
		}
		Map<String, String> params = params(ex);
		reports.add(Map.of("servicio", servicio, "format", format, "params", params));
		List<String> lines = new ArrayList<>();
		lines.add("Reporte: " + servicio);
		lines.add("Parametros:");
		params.forEach((k, v) -> lines.add(k + " = " + v));
		if (format.equals("pdf")) {
			ex.getResponseHeaders().set("Content-Disposition", "inline; filename=\"" + servicio + ".pdf\"");
			send(ex, 200, "pdf", pdf(lines));
		} else {
			StringBuilder csv = new StringBuilder("reporte;" + servicio + "\r\nparametro;valor\r\n");
			params.forEach((k, v) -> csv.append(k).append(';').append(v).append("\r\n"));
			ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + servicio + ".xls\"");
			ex.getResponseHeaders().set("Content-Type", "application/vnd.ms-excel; charset=utf-8");
			send(ex, 200, null, csv.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A one-page PDF (Helvetica, WinAnsi text) with one line of text per entry. */
	static byte[] pdf(List<String> lines) {
		StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
		for (String l : lines)
			text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
		text.append("ET");
		String stream = text.toString();
		String[] objs = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + stream + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objs.length; i++) {
			offsets.add(pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length);
			pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
		}
		int xref = pdf.toString().getBytes(StandardCharsets.ISO_8859_1).length;
		pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
		for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
		pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	// ---- files ----

	/** upload.json: multipart field "archivo", kept in memory; list.json: the list, or with file_name that file's bytes. */
	static void file(HttpExchange ex, String op) throws IOException {
		if (op.equals("upload.json")) {
			Map<String, String> params = params(ex);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = ex.getRequestBody().readAllBytes();
			String[] part = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), "archivo");
			// the answer goes to a form's hidden frame, so it is sent as text/html
			if (part == null) {
				send(ex, 200, "html", Json.write(Map.of("response", Map.of("status", -1, "data", "Falta el archivo"))));
				return;
			}
			String funcionalidad = params.getOrDefault("funcionalidad", "");
			String name = params.getOrDefault("file_name", "").isEmpty() ? part[0] : params.get("file_name");
			byte[] bytes = part[1].getBytes(StandardCharsets.ISO_8859_1);
			files.removeIf(f -> f.get("funcionalidad").equals(funcionalidad) && f.get("file_name").equals(name));
			Map<String, Object> rec = new LinkedHashMap<>();
			rec.put("file_name", name);
			rec.put("funcionalidad", funcionalidad);
			rec.put("size", bytes.length);
			files.add(rec);
			fileBytes.put(funcionalidad + "/" + name, bytes);
			send(ex, 200, "html", Json.write(Map.of("response", ok(rec))));
		} else if (op.equals("list.json")) {
			Map<String, String> params = params(ex);
			String funcionalidad = params.getOrDefault("funcionalidad", ""), name = params.getOrDefault("file_name", "");
			if (!name.isEmpty()) {
				byte[] bytes = fileBytes.get(funcionalidad + "/" + name);
				if (bytes == null) send(ex, 404, "txt", "No existe el archivo " + name);
				else {
					ex.getResponseHeaders().set("Content-Disposition", "inline; filename=\"" + name + "\"");
					send(ex, 200, ext(name), bytes);
				}
				return;
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> f : files)
				if (funcionalidad.isEmpty() || f.get("funcionalidad").equals(funcionalidad)) list.add(f);
			Map<String, Object> resp = new LinkedHashMap<>();
			resp.put("status", 0);
			resp.put("startRow", 0);
			resp.put("endRow", list.size());
			resp.put("totalRows", list.size());
			resp.put("data", list);
			send(ex, 200, "json", Json.write(Map.of("response", resp)));
		} else send(ex, 404, "txt", "Operación desconocida: " + op);
	}

	/** {file name, content as ISO-8859-1 text (byte for byte)} of the named part, or null. */
	static String[] multipart(byte[] body, String boundary, String field) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int sep = part.indexOf("\r\n\r\n");
			if (sep < 0) continue;
			String head = part.substring(0, sep);
			if (!head.contains("name=\"" + field + "\"")) continue;
			int fn = head.indexOf("filename=\"");
			String name = fn < 0 ? field : head.substring(fn + 10, head.indexOf('"', fn + 10));
			return new String[] { name, part.substring(sep + 4, part.length() - 2) };
		}
		return null;
	}

	// ---- for tests ----

	static void stub(HttpExchange ex, String rest) throws IOException {
		Object out;
		if (rest.startsWith("store/")) out = store.getOrDefault(rest.substring(6), List.of());
		else if (rest.startsWith("requests/")) out = requests.getOrDefault(rest.substring(9), List.of());
		else if (rest.equals("reports")) out = reports;
		else {
			send(ex, 404, "txt", "Desconocido: " + rest);
			return;
		}
		send(ex, 200, "json", Json.write(out));
	}

	// ---- HTTP helpers ----

	/** Query and form-urlencoded body merged; a repeated _sortBy is joined with commas. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		decode(ex.getRequestURI().getRawQuery(), p);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded"))
			decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		return p;
	}

	static void decode(String query, Map<String, String> p) {
		if (query == null || query.isEmpty()) return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			p.merge(k, v, (a, b) -> k.equals("_sortBy") ? a + "," + b : b);
		}
	}

	static void send(HttpExchange ex, int code, String ext, String body) throws IOException {
		send(ex, code, ext, body.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String ext, byte[] body) throws IOException {
		if (ext != null) ex.getResponseHeaders().set("Content-Type", MIME.getOrDefault(ext, ext.equals("txt")
				? "text/plain; charset=utf-8" : "application/octet-stream"));
		ex.getResponseHeaders().set("Cache-Control", "no-store");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String ext(String name) {
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	// ---- JSON: just enough to read the stubs/ files and to write answers ----

	static class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				for (skip(); s.charAt(i) != '}'; skip()) {
					String k = (String) value();
					skip();
					i++; // ':'
					m.put(k, value());
					skip();
					if (s.charAt(i) == ',') i++;
				}
				i++;
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				for (skip(); s.charAt(i) != ']'; skip()) {
					l.add(value());
					skip();
					if (s.charAt(i) == ',') i++;
				}
				i++;
				return l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					char ch = s.charAt(i);
					if (ch != '\\') {
						b.append(ch);
						continue;
					}
					ch = s.charAt(++i);
					switch (ch) {
					case 'n': b.append('\n'); break;
					case 't': b.append('\t'); break;
					case 'r': b.append('\r'); break;
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'u': b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
					default: b.append(ch);
					}
				}
				i++;
				return b.toString();
			}
			int start = i;
			while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0) i++;
			String w = s.substring(start, i);
			if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
			if (w.equals("null")) return null;
			return w.matches("-?[0-9]+") ? (Object) Long.valueOf(w) : (Object) Double.valueOf(w);
		}

		void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		}

		static String write(Object o) {
			StringBuilder b = new StringBuilder();
			write(o, b);
			return b.toString();
		}

		static void write(Object o, StringBuilder b) {
			if (o instanceof Map) {
				b.append('{');
				String sep = "";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
					b.append(sep);
					write(String.valueOf(e.getKey()), b);
					b.append(':');
					write(e.getValue(), b);
					sep = ",";
				}
				b.append('}');
			} else if (o instanceof List) {
				b.append('[');
				String sep = "";
				for (Object v : (List<?>) o) {
					b.append(sep);
					write(v, b);
					sep = ",";
				}
				b.append(']');
			} else if (o instanceof String) {
				b.append('"');
				for (char c : ((String) o).toCharArray()) {
					if (c == '"' || c == '\\') b.append('\\').append(c);
					else if (c == '\n') b.append("\\n");
					else if (c == '\r') b.append("\\r");
					else if (c == '\t') b.append("\\t");
					else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
					else b.append(c);
				}
				b.append('"');
			} else b.append(o); // numbers, booleans, null
		}
	}
}
