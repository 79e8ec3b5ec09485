package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the serial verification server that Infos posts to, which can't be reached here.
 * It listens with HTTPS on this machine's port 443 (stubs/hosts maps its host here).
 * POST /serial/getCodeCheckJson.do with {"request":[{"code",…,"mobileno",…,"name"}]} answers
 * {"response":[{"resutlcode":…,"resultmsg":…}]}: "0" for a code of stubs/codes.txt verified for the
 * first time, whose verifier it records; "1" for an unknown code; "2" for one already verified.
 * Its key and self-signed certificate are made with keytool at the first start, in the file that
 * javax.net.ssl.trustStore names, so the JVM that starts it trusts it.
 */
public class VerifyServer {
	static final String HOST = "manage.exhibit-service.example";
	static final Map<String, String> verifiedBy = new HashMap<String, String>();

	/** Starts the server, unless this JVM already has it running. */
	public static synchronized void start() throws Exception {
		String store = System.getProperty("javax.net.ssl.trustStore");
		String pass = System.getProperty("javax.net.ssl.trustStorePassword");
		if (!Files.exists(Paths.get(store))) {
			Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-genkeypair", "-keyalg", "RSA", "-alias", "stub", "-validity", "3650", "-dname", "CN=" + HOST,
					"-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12", "-keystore", store, "-storepass", pass)
					.inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
		}
		HttpsServer server;
		try {
			server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		} catch (BindException e) {
			return;
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, pass.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/serial/getCodeCheckJson.do", VerifyServer::check);
		server.start();
	}

	static void check(HttpExchange ex) throws IOException {
		String code, resultCode, message;
		try {
			JSONObject request = new JSONObject(new String(ex.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8)).getJSONArray("request").getJSONObject(0);
			code = request.optString("code");
			synchronized (verifiedBy) {
				if (!Files.readAllLines(Paths.get("stubs", "codes.txt")).contains(code)) {
					resultCode = "1";
					message = "查无此码，谨防假冒";
				} else if (verifiedBy.containsKey(code)) {
					resultCode = "2";
					message = "此码已被验证过，谨防假冒";
				} else {
					verifiedBy.put(code, request.optString("name") + " " + request.optString("mobileno"));
					resultCode = "0";
					message = "验证成功，此为正品";
				}
			}
			byte[] body = new JSONObject().put("response", new JSONArray().put(new JSONObject()
					.put("resutlcode", resultCode).put("resultmsg", message))).toString()
					.getBytes(StandardCharsets.UTF_8);
			AdServer.send(ex, "application/json;charset=UTF-8", body);
		} catch (JSONException e) {
			ex.sendResponseHeaders(400, -1);
		}
		ex.close();
	}
}
