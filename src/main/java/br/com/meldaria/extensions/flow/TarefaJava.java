package br.com.meldaria.extensions.flow;

public interface TarefaJava {
	/**
	 * @param contexto Contexto de execucao da tarefa.
	 * @throws java.lang.Exception
	 */
	void executar(ContextoTarefa contexto) throws Exception;
}
