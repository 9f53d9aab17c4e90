/*
 * Stand-in (stubs/) da linha de entidade do Meldaria W: os campos pelo nome.
 */
package br.com.meldaria.jape.vo;

import java.util.Map;

public class DynamicVO {

	private Map<String, String> campos;

	public DynamicVO(Map<String, String> campos) {
		this.campos = campos;
	}

	public String getProperty(String nome) {
		return campos.get(nome);
	}
}
