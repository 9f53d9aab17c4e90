/*
 * Wraps one EnderecoServer and joins its street, neighbourhood, city and state into one display
 * line.
 */
package model.bo;

import model.vo.EnderecoServer;

/**
 * Regras do endereço.
 */
public class EnderecoBO {

	private EnderecoServer endereco;

	public EnderecoBO(EnderecoServer endereco) {
		this.endereco = endereco;
	}

	// logradouro, bairro, cidade - UF
	public String getEnderecoCompleto() {
		// Plain string concatenation, so a missing part prints as "null", e.g. "Rua A, null,
		// Recife - PE".
		return endereco.getLogradouro() + ", " + endereco.getBairro() + ", " + endereco.getLocalidade() + " - "
				+ endereco.getUf();
	}
}
