/*
 * Tests EventoProgramavelCtx against an EntityFacade holding two EventoProgramavel rows keyed by
 * NUEVENTO, each with a CONFIG XML whose dbCall names a procedure.
 */
package br.com.meldaria.extensions.eventoprogramavel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.meldaria.jape.EntityFacade;
import br.com.meldaria.jape.vo.DynamicVO;

import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

class EventoProgramavelCtxTest {

	private static EntityFacade facade(int dialeto) {
		return new EntityFacade(dialeto, "EventoProgramavel", "NUEVENTO", List.of(
				new DynamicVO(Map.of("NUEVENTO", "7", "CONFIG", "<s><eventConfig><dbCall name='STP_A'/></eventConfig></s>")),
				new DynamicVO(Map.of("NUEVENTO", "8", "CONFIG", "<s><eventConfig><dbCall name='STP_B'/></eventConfig></s>"))));
	}

	@Test
	void getProcNameDaONomeDoDbCallDoEventoPeloNuevento() throws Exception {
		// NUEVENTO 8 matches the second row, whose dbCall names STP_B.
		Element acao = new Element("action").setAttribute("NUEVENTO", "8");

		assertEquals("STP_B", new EventoProgramavelCtx().getProcName(acao, facade(0)));
	}

	@Test
	void getProcedureStubDaOStubDoDialetoComONomeDaProcedure() throws Exception {
		EventoProgramavelCtx ctx = new EventoProgramavelCtx();
		Element acao = new Element("action");

		// The same action element and name are used with dialect 0 and dialect 1, so the two
		// expected stubs differ only by dialect.
		assertEquals("CREATE OR REPLACE PROCEDURE STP_A AS\nBEGIN\n\tNULL;\nEND;\n",
				ctx.getProcedureStub(facade(0), "STP_A", acao));
		assertEquals("CREATE PROCEDURE STP_A AS\nBEGIN\n\tRETURN;\nEND\n", ctx.getProcedureStub(facade(1), "STP_A", acao));
	}
}
