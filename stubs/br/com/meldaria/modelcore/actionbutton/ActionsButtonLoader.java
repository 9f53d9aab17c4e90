/*
 * Stand-in (stubs/) do carregador de ações do Meldaria W: lê o XML de configuração (campo CONFIG)
 * de um evento programável. Os scripts EVPSTUB*.sql ficam ao lado desta classe, em src/main/resources.
 */
package br.com.meldaria.modelcore.actionbutton;

import br.com.meldaria.jape.vo.DynamicVO;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ActionsButtonLoader {

	public static Element getSource(DynamicVO vo, boolean evento) throws Exception {
		return new SAXBuilder().build(new StringReader(vo.getProperty("CONFIG"))).getRootElement();
	}
}
