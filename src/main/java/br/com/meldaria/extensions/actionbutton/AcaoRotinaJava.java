package br.com.meldaria.extensions.actionbutton;

/**
 * Defini a interface que o ponto de chamada irá utilizar para referenciar a classe de sua acao
 */
public interface AcaoRotinaJava {

	/**
	 * Invoca a classe pelo ponto de chamada para que o desenvolvedor execute sua acao
	 * 
	 * @param contexto contexto da acao ativa
	 * @throws Exception
	 */
	void doAction(ContextoAcao contexto) throws Exception;
}
