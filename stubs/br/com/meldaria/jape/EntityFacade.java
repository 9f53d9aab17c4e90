/*
 * Stand-in (stubs/) da fachada de entidades do Meldaria W: guarda em memória as linhas de uma
 * entidade e o dialeto do banco, no lugar do banco do servidor.
 */
package br.com.meldaria.jape;

import br.com.meldaria.jape.dao.JdbcWrapper;
import br.com.meldaria.jape.vo.DynamicVO;

import java.util.Arrays;
import java.util.List;

public class EntityFacade {

	private int dialeto;
	private String entidade;
	private String campoChave;
	private List<DynamicVO> linhas;

	public EntityFacade(int dialeto, String entidade, String campoChave, List<DynamicVO> linhas) {
		this.dialeto = dialeto;
		this.entidade = entidade;
		this.campoChave = campoChave;
		this.linhas = linhas;
	}

	public JdbcWrapper getJdbcWrapper() {
		return new JdbcWrapper(dialeto);
	}

	public DynamicVO findEntityByPrimaryKeyAsVO(String entity, Object[] key) throws Exception {
		if (entidade.equals(entity)) {
			for (DynamicVO linha : linhas) {
				if (String.valueOf(key[0]).equals(linha.getProperty(campoChave))) {
					return linha;
				}
			}
		}
		throw new Exception("Registro não encontrado: " + entity + " " + Arrays.toString(key));
	}
}
