package br.com.meldaria.extensions.actionbutton;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/** Interface para a executar as querys
 */
public interface QueryExecutor {
	/** Irá buscar a proxima linha, caso exista uma
	 * 
	 * @throws Exception
	 */
	boolean next() throws Exception;

	/** Fecha a query e permite que execute a mesma aberta
	 */
	void reset();

	/** Executa uma consulta a partir do sql passado
	 * 
	 * @param sql: query que deve ser executada
	 * @throws Exception
	 */
	void nativeSelect(String sql) throws Exception;

	/** Executa uma atualizacao a partir do sql passado
	 * 
	 * @param sql: query que deve ser executada
	 * @throws Exception
	 */
	void update(String sql) throws Exception;

	/**
	 * Executa uma procedure a partir dos dados passados (nome, parametros e campos a recuperar)
	 * 
	 * @param nome
	 * @param parametros
	 * @param campos
	 * @throws Exception
	 */
	Map<String, Object> executeProcedure(String nome, Collection<Object> parametros, Collection<String> campos)
			throws Exception;

	/** Seta o parametro recebido para a query a ser executada
	 * 
	 * @param nome
	 * @param valor
	 */
	void setParam(String nome, Object valor);

	/** Fecha a query, sem necessidade de chamar qualquer outro metodo posterior
	 */
	void close();

	/** Recupera um BigDecimal da query ativa (executada por nativeSelect ou executeProcedure)
	 * 
	 * @param indice numero do parametro
	 * @throws Exception
	 */
	BigDecimal getBigDecimal(int indice) throws Exception;

	/**
	 * Recupera um BigDecimal da query ativa (executada por nativeSelect ou executeProcedure)
	 * 
	 * @param alias nome do alias
	 * @throws Exception
	 */
	BigDecimal getBigDecimal(String alias) throws Exception;

	/**
	 * Recupera um Double da query ativa (executada por nativeSelect ou executeProcedure)
	 * 
	 * @param indice numero do parametro
	 * @throws Exception
	 */
	double getDouble(int indice) throws Exception;

	/**
	 * Recupera um Double da query ativa (executada por nativeSelect ou executeProcedure)
	 * 
	 * @param alias nome do Alias
	 * @throws Exception
	 */
	double getDouble(String alias) throws Exception;

	/**
	 * Recupera um Int da query ativa (executada por nativeSelect ou executeProcedure)
	 * 
	 * @param indice numero do parametro
	 * @throws Exception
	 */
	int getInt(int indice) throws Exception;

	/**
	 * Recupera um Int da query ativa (executada por nativeSelect ou executeProcedure)
	 * 
	 * @param alias nome do alias
	 * @throws Exception
	 */
	int getInt(String alias) throws Exception;

	/**
	 * Recupera um String da query ativa (executada por nativeSelect ou executeProcedure)
	 * 
	 * @param indice numero do parametro
	 * @throws Exception
	 */
	String getString(int indice) throws Exception;

	/**
	 * Recupera um String da query ativa (executada por nativeSelect ou executeProcedure)
	 * 
	 * @param alias nome do alias
	 * @throws Exception
	 */
	String getString(String alias) throws Exception;

	/**
	 * Recupera um Timestamp da query ativa (executada por nativeSelect ou executeProcedure)
	 * 
	 * @param indice numero do parametro
	 * @throws Exception
	 */
	Timestamp getTimestamp(int indice) throws Exception;

	/**
	 * Recupera um Timestamp da query ativa (executada por nativeSelect ou executeProcedure)
	 * 
	 * @param alias nome do alias
	 * @throws Exception
	 */
	Timestamp getTimestamp(String alias) throws Exception;

	/**
	 * Recupera um Date da query ativa (executada por nativeSelect ou executeProcedure)
	 * 
	 * @param indice numero do parametro
	 * @throws Exception
	 */
	Date getDate(int indice) throws Exception;

	/**
	 * Recupera um Date da query ativa (executada por nativeSelect ou executeProcedure)
	 * 
	 * @param alias nome do alias
	 * @throws Exception
	 */
	Date getDate(String alias) throws Exception;
}
