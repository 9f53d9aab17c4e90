/*
 * Stand-in (stubs/): lê as linhas de entidade dos arquivos de dados dos stand-ins (standin/<Entidade>.txt),
 * uma linha por registro, no formato CAMPO=valor;CAMPO=valor.
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Dados {

	// null quando a entidade não tem arquivo
	public static List<Map<String, String>> linhas(String entidade) throws Exception {
		InputStream in = Dados.class.getResourceAsStream(entidade + ".txt");
		if (in == null) {
			return null;
		}
		List<Map<String, String>> linhas = new ArrayList<Map<String, String>>();
		try (BufferedReader leitor = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			for (String linha = leitor.readLine(); linha != null; linha = leitor.readLine()) {
				if (!linha.isBlank()) {
					linhas.add(registro(linha));
				}
			}
		}
		return linhas;
	}

	public static Map<String, String> registro(String linha) {
		Map<String, String> campos = new LinkedHashMap<String, String>();
		for (String campo : linha.split(";")) {
			int i = campo.indexOf('=');
			campos.put(campo.substring(0, i).trim(), campo.substring(i + 1).trim());
		}
		return campos;
	}
}
