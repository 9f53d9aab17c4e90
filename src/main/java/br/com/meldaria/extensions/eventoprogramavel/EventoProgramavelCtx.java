/*
 * Answers a set of lookups for a scheduled-action host: the Java interface to search for, the
 * offered script languages, an SQL procedure stub, and a procedure name. The stub comes from a
 * bundled SQL resource picked by the database dialect, with the procedure name filled in. The name
 * is read from the XML configuration stored on the entity record whose key is the element's
 * NUEVENTO attribute.
 */
package br.com.meldaria.extensions.eventoprogramavel;

import br.com.meldaria.jape.EntityFacade;
import br.com.meldaria.jape.dao.JdbcWrapper;
import br.com.meldaria.jape.sql.NativeSql;
import br.com.meldaria.jape.vo.DynamicVO;
import br.com.meldaria.modelcore.actionbutton.ActionsButtonLoader;
import br.com.meldaria.modelcore.helper.acaoprogramada.ContextoAcaoProgramada;

import com.meldaria.util.StringUtils;
import com.meldaria.util.XMLUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

/**
 * The Class EventoProgramavelCtx.
 */
@SuppressWarnings("all")
public class EventoProgramavelCtx implements ContextoAcaoProgramada {

	@Override
	public Class<?> getInterfaceToSearch() {
		return EventoProgramavelJava.class;
	}

	@Override
	public Map<String, String> getLinguagensToScript() {
		Map<String, String> linguagensMap = new HashMap<String, String>();
		// The map holds a single entry, so JavaScript is the only scripting choice offered.
		linguagensMap.put("javascript", "JavaScript");

		return linguagensMap;
	}

	@Override
	public String getProcedureStub(EntityFacade dwfFacade, String procName, Element actElem) throws Exception {
		JdbcWrapper jdbc = null;
		try {
			jdbc = dwfFacade.getJdbcWrapper();

			// dialeto 0: Oracle
			StringBuffer buf = NativeSql.getStringBufferSQLFromResource(ActionsButtonLoader.class,
					jdbc.getDialect() == 0 ? "EVPSTUBORCL.sql" : "EVPSTUBMSSQL.sql");
			// Replaces the ${NOMEPROC} placeholder inside the buffer itself, so the returned text
			// already names the procedure.
			StringUtils.replaceString("${NOMEPROC}", procName, buf);

			return buf.toString();
		} finally {
			// Runs even when loading the resource fails, so the session from getJdbcWrapper is
			// released on every path.
			JdbcWrapper.closeSession(jdbc);
		}
	}

	@Override
	public String getProcName(Element actElem, EntityFacade dwfFacade) throws Exception {
		// NUEVENTO is the single-column primary key used for the lookup below.
		BigDecimal nuEvento = XMLUtils.getAttributeAsBigDecimal(actElem, "NUEVENTO");

		DynamicVO event = (DynamicVO) dwfFacade.findEntityByPrimaryKeyAsVO("EventoProgramavel",
				new Object[] { nuEvento });
		Element actionSource = ActionsButtonLoader.getSource(event, true).getChild("eventConfig");

		// If eventConfig or dbCall is absent, getChild returns null and this line throws
		// NullPointerException.
		return actionSource.getChild("dbCall").getAttributeValue("name");
	}

}
