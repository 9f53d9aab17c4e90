/*
 * Stand-in (stubs/) da interface da plataforma Meldaria W que o EventoProgramavelCtx implementa.
 */
package br.com.meldaria.modelcore.helper.acaoprogramada;

import br.com.meldaria.jape.EntityFacade;

import java.util.Map;

import org.jdom.Element;

public interface ContextoAcaoProgramada {

	Class<?> getInterfaceToSearch();

	Map<String, String> getLinguagensToScript();

	String getProcedureStub(EntityFacade dwfFacade, String procName, Element actElem) throws Exception;

	String getProcName(Element actElem, EntityFacade dwfFacade) throws Exception;
}
