/*
 * Looks up one CEP over HTTP: it builds the service URL, reads the JSON reply, turns a not-found
 * answer into an exception and maps the rest onto an EnderecoServer.
 */
package model.dao;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import model.vo.EnderecoServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Busca o endereço de um CEP no web service de CEP (ViaCEP ou o indicado em cep.url).
 */
public class EnderecoDaoServer {

	public static EnderecoServer getEndereco(String cep) throws Exception {
		// The cep is appended unchanged, and the cep.url property replaces only the base, which
		// must end with a slash as the default does.
		String url = System.getProperty("cep.url", "https://viacep.com.br/ws/") + cep + "/json/";

		Gson gson = new Gson();
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// On an HTTP error status getInputStream throws an IOException, which reaches the caller
		// as is.
		try (Reader leitor = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8)) {
			JsonObject json = gson.fromJson(leitor, JsonObject.class);
			// An empty body parses to null, and a body carrying an erro key is the service's
			// answer for an unknown CEP.
			if (json == null || json.has("erro")) {
				throw new Exception("CEP não encontrado: " + cep);
			}

			// Gson binds keys to fields by name: unknown keys are ignored and absent ones stay
			// null.
			return gson.fromJson(json, EnderecoServer.class);
		} finally {
			// Runs whether parsing succeeded or threw.
			con.disconnect();
		}
	}
}
