package br.com.meldaria.extensions.actionbutton;

import java.math.BigDecimal;

/**
 * Definicao do contexto de execucao do botao de acao</br>
 * Responsavel por fornecer as informacoes necessarias para que o desenvolvedor consiga executar acoes diversas
 */
public interface ContextoAcao {
	/**
	 * Objeto responsavel por executar queryes
	 */
	QueryExecutor getQuery();

	/** Acessa a linha pai.
	 */
	Registro getLinhaPai();

	/**
	 * Acessa as linhas selecionadas no ponto de chamada onde o botao esta acoplado
	 * 
	 * @return lista de linhas do formulario no qual o botao esta acoplado
	 */
	Registro[] getLinhas();

	/**
	 * Acessa o codigo do usuario logado no momento da execucao da acao
	 */
	BigDecimal getUsuarioLogado();

	/**
	 * Obtem uma nova linha de acordo com a instancia relacionada a acao
	 * 
	 * @throws Exception
	 */
	Registro novaLinha() throws Exception;

	/**
	 * Obtem uma nova linha de acordo com a entidade pesquisada
	 * 
	 * @param instancia nome da entidade/instancia do sistema
	 * @throws Exception
	 */
	Registro novaLinha(String instancia) throws Exception;

	/**
	 * Acessa um parametro da acao chamada pelo botao de acao
	 * 
	 * @param nome nome do parametro
	 */
	Object getParam(String nome);

	/**
	 * Acessa um parametro do sistema do Meldaria W
	 * 
	 * @param nome nome do parametro
	 */
	Object getParametroSistema(String nome);

	/**
	 * Executa uma pergunta para o usuario de acordo com o tipo
	 * 
	 * @param titulo
	 * @param mensagem
	 * @param tipo
	 */
	boolean confirmarSimNao(String titulo, String mensagem, int tipo);

	/**
	 * Executa uma pergunta para o usuario permitindo multiplas respostas de acordo com o tipo
	 * 
	 * @param titulo
	 * @param mensagem
	 * @param tipo
	 */
	void confirmar(String titulo, String mensagem, int tipo);

	/**
	 * Envia um e-mail
	 * @param destinatarios: Lista de destinatários: separado por espaço.
	 * @param assunto: Assunto do e-mail
	 * @param mensagem: Mensagem que deve ser encaminhada
	 */
	void eMail(String destinatarios, String assunto, String mensagem) throws Exception;

	/** Para que o usuário finalizado do Meldaria W veja uma mensagem no rodapé como retorno
	 * da execucao da acao
	 */
	void setMensagemRetorno(String mensagem);

	/** Lanca uma excessao de execucao, com rollback automatico, de modo amigavel informando a falha
	 */
	void mostraErro(String mensagem) throws Exception;
	
	
}
