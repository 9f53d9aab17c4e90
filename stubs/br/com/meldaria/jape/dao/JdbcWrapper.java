/*
 * Stand-in (stubs/) da sessão JDBC do Meldaria W: só informa o dialeto (0 Oracle, outro SQL Server).
 */
package br.com.meldaria.jape.dao;

public class JdbcWrapper {

	private int dialeto;

	public JdbcWrapper(int dialeto) {
		this.dialeto = dialeto;
	}

	public int getDialect() {
		return dialeto;
	}

	public static void closeSession(JdbcWrapper jdbc) {
		// o stand-in não abre conexão: não há o que fechar
	}
}
