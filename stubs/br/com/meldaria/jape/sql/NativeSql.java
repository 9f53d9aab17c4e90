/*
 * Stand-in (stubs/) do utilitário de SQL do Meldaria W: lê um recurso ao lado da classe.
 */
package br.com.meldaria.jape.sql;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class NativeSql {

	public static StringBuffer getStringBufferSQLFromResource(Class<?> classe, String recurso) throws Exception {
		try (InputStream in = classe.getResourceAsStream(recurso)) {
			if (in == null) {
				throw new Exception("Recurso não encontrado: " + recurso);
			}
			return new StringBuffer(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
