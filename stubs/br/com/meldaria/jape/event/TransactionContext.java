/*
 * Stand-in (stubs/) do contexto de transação do Meldaria W; nada usa seus membros.
 */
package br.com.meldaria.jape.event;

public class TransactionContext {
}
