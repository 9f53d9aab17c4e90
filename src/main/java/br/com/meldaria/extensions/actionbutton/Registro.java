package br.com.meldaria.extensions.actionbutton;

/**
 * Interface de acesso aos campos da tela criada atraves de um botao de acao
 */
public interface Registro {
	/**
	 * Remove as linhas selecionadas, ja salvas em banco de dados
	 */
	void remove();

	/**
	 * Salva as alteracoes realizadas (bem como uma nova linha) no banco de dados
	 */
	void save();

	/**
	 * Seta um campo no objeto
	 * 
	 * @param nome nome do campo
	 * @param valor valor do campo
	 * @throws Exception
	 */
	void setCampo(String nome, Object valor) throws Exception;

	/**
	 * Obtem um campo do objeto
	 * 
	 * @param nome nome do campo
	 */
	Object getCampo(String nome);
}
