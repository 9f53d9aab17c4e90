/*
 * Stand-in (stubs/) do Meldaria W no papel de quem prepara eventos programáveis: monta a fachada de
 * entidades com os eventos de standin/EventoProgramavel.txt e o elemento da ação com o NUEVENTO dado,
 * e mostra o que os quatro métodos de EventoProgramavelCtx devolvem.
 * Uso: java standin.HostEventoProgramavel <dialeto: 0 Oracle, 1 SQL Server> <NUEVENTO>
 */
package standin;

import br.com.meldaria.extensions.eventoprogramavel.EventoProgramavelCtx;
import br.com.meldaria.jape.EntityFacade;
import br.com.meldaria.jape.vo.DynamicVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class HostEventoProgramavel {

	public static void main(String[] args) throws Exception {
		List<DynamicVO> eventos = new ArrayList<DynamicVO>();
		for (Map<String, String> linha : Dados.linhas("EventoProgramavel")) {
			eventos.add(new DynamicVO(linha));
		}
		EntityFacade facade = new EntityFacade(Integer.parseInt(args[0]), "EventoProgramavel", "NUEVENTO", eventos);
		Element acao = new Element("action").setAttribute("NUEVENTO", args[1]);

		EventoProgramavelCtx ctx = new EventoProgramavelCtx();
		String procName = ctx.getProcName(acao, facade);
		System.out.println("getInterfaceToSearch: " + ctx.getInterfaceToSearch().getName());
		System.out.println("getLinguagensToScript: " + ctx.getLinguagensToScript());
		System.out.println("getProcName: " + procName);
		System.out.println("getProcedureStub:\n" + ctx.getProcedureStub(facade, procName, acao));
	}
}
