package br.com.meldaria.extensions.eventoprogramavel;

import br.com.meldaria.jape.event.PersistenceEvent;
import br.com.meldaria.jape.event.TransactionContext;

public interface EventoProgramavelJava {
	
	/**
	 * ANTES DE inserir um registro na entidade.
	 *
	 * @param evento the evento
	 * @throws Exception the exception
	 */
	public void beforeInsert(PersistenceEvent evento) throws Exception;
	
	/**
	 * ANTES DE atualizar um registro da entidade.
	 *
	 * @param evento the evento
	 * @throws Exception the exception
	 */
	public void beforeUpdate(PersistenceEvent evento) throws Exception;
	
	/**
	 * ANTES DE excluir um registro da entidade.
	 *
	 * @param evento the evento
	 * @throws Exception the exception
	 */
	public void beforeDelete(PersistenceEvent evento) throws Exception;
	
	/**
	 * DEPOIS DE inserir um registro na entidade.
	 *
	 * @param evento the evento
	 * @throws Exception the exception
	 */
	public void afterInsert(PersistenceEvent evento) throws Exception;
	
	/**
	 * DEPOIS DE atualizar um registro da entidade.
	 *
	 * @param evento the evento
	 * @throws Exception the exception
	 */
	public void afterUpdate(PersistenceEvent evento) throws Exception;
	
	/**
	 * DEPOIS DE excluir um registro da entidade.
	 *
	 * @param evento the evento
	 * @throws Exception the exception
	 */
	public void afterDelete(PersistenceEvent evento) throws Exception;
	
	
	
	
	/** ANTES DE a transação ser efetivadas.
	 * 
	 * @param contexto the contexto
	 * @throws Exception the exception
	 */
	public void beforeCommit(TransactionContext contexto) throws Exception;
	

}
