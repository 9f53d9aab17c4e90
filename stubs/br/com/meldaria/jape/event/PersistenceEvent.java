/*
 * Stand-in (stubs/) do evento de persistência do Meldaria W; nada usa seus membros.
 */
package br.com.meldaria.jape.event;

public class PersistenceEvent {
}
