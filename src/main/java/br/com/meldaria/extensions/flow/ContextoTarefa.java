package br.com.meldaria.extensions.flow;

import br.com.meldaria.extensions.actionbutton.QueryExecutor;
import br.com.meldaria.extensions.actionbutton.Registro;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

/**
 * Contexto da tarefa
 */
public interface ContextoTarefa {
	/**
	 * @return Query executor para a sessão corrente.
	 */
	QueryExecutor getQuery();

	/**
	 * @param codigo Codigo do parâmetro de sistema.
	 * @return Objeto retornado.
	 */
	Object getParametroSistema(String codigo);

	/**
	 * @param destinatarios Lista de destinatarios. Separe por espaço.
	 * @param assunto Assunto do e-mail
	 * @param corpo Corpo do e-mail
	 * @throws Exception
	 */
	void eMail(String destinatarios, String assunto, String corpo) throws Exception;

	/**
	 * @return CODUSU do responsável pela tarefa.
	 */
	BigDecimal getUsuarioLogado();

	/**
	 * @param nome Pode ser um nome de variável ou de campo para localiza-lo no fluxo ou dados.
	 * @return Valor do campo ou variável
	 */
	Object getCampo(String nome);

	/**
	 * @param nome Pode ser um nome de variável ou de campo para localiza-lo no fluxo ou dados.
	 * @param valor Valor a ser atribuido ao campo ou variável.
	 */
	void setCampo(String nome, String valor);

	/**
	 * @return Os nomes de todos os campos e variaveis contidos no contexto da tarefa.
	 */
	String[] getCampos();

	/**
	 * @param campo Campo da entidade a ser lido.
	 * @param entidade Entidade onde será buscado.
	 * @param criterio Critério de seleção.
	 * @param dados Objeto com os dados da pesquisa.
	 * @throws Exception
	 */
	Object buscarDado(String campo, String entidade, String criterio, Object dados) throws Exception;

	/**
	 * @param campos Lista de campos ou variáveis a serem lidos
	 * @param entidade Entidade onde será buscado.
	 * @param criterio Critério de seleção.
	 * @param dados Objeto com os dados da pesquisa.
	 * @return Um Map com chave o nome do campo ou variável e o valor associado.
	 * @throws Exception
	 */
	Map<String, Object> buscarDados(String[] campos, String entidade, String criterio, Object dados) throws Exception;

	/**
	 * @param campos
	 * @param entidade
	 * @param criterio
	 * @param dados
	 * @throws Exception
	 */
	Collection<Map<String, Object>> buscarLinhas(String[] campos, String entidade, String criterio, Object dados) throws Exception;

	void salvarCamposAlterados();

	/**
	 * @param formulario
	 * @throws Exception
	 */
	Registro[] getLinhasFormulario(String formulario) throws Exception;

	/**
	 * @param formulario
	 * @throws Exception
	 */
	Registro novaLinhaFormulario(String formulario) throws Exception;

	/**
	 * @param instancia
	 * @throws Exception
	 */
	Registro novaLinha(String instancia) throws Exception;

	/**
	 * @param instancia
	 * @param chave
	 * @throws Exception
	 */
	Registro carregaLinha(String instancia, Object[] chave) throws Exception;

	Object getIdInstanceProcesso();

	Object getIdInstanceTarefa();
}
