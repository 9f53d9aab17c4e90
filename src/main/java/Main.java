/*
 * Two entry points share the static helpers here. `main` builds a `SWServiceInvoker`, calls
 * `crud.find` on entity Cidade asking for three fields, and prints the returned DOM as XML text.
 * `doAction` runs as an action button: it takes the first selected row, fetches an address for a
 * fixed CEP through `EnderecoDaoServer`, and stores `EnderecoBO`'s complete address into that
 * row's NOMECID before saving it.
 */
import br.com.meldaria.extensions.actionbutton.AcaoRotinaJava;
import br.com.meldaria.extensions.actionbutton.ContextoAcao;
import br.com.meldaria.extensions.actionbutton.QueryExecutor;
import br.com.meldaria.extensions.actionbutton.Registro;
import br.com.meldaria.service.SWServiceInvoker;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import model.bo.EnderecoBO;
import model.dao.EnderecoDaoServer;
import model.vo.EnderecoServer;

import org.w3c.dom.Document;

public class Main implements AcaoRotinaJava {

	/**
	 * Assigned only by `listarCidade`; the instance methods declare local invokers that shadow it.
	 */
	public static SWServiceInvoker si;
	public static QueryExecutor query;

	// endereço do servidor do Meldaria W; -Dmge.url aponta para outro
	private static final String URL_MGE = System.getProperty("mge.url", "http://10.0.30.154:8080/mge/");

	public static void main(String[] args) {

		try {

			listarCidade();
		} catch (Exception ex) {
			ex.printStackTrace();

		}

	}

	private static void listarCidade() throws Exception {
		si = new SWServiceInvoker(URL_MGE, "SUP", "<PASSWORD>");

		// The request carries no filter element, only the entity name and the fields to return.
		String xmlAsString = "<entity name='Cidade'><campo nome='CODCID'/><campo nome='NOMECID'/>"
				+ "<campo nome='UF'/></entity>";

		Document docRet = si.call("crud.find", "mge", xmlAsString);
		printDocument(docRet);
	}

	// método para imprimir o XML retornado pelo Meldaria W
	private static void printDocument(Document doc) throws Exception {

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// The DOM is serialized without added indentation.
		transformer.setOutputProperty(OutputKeys.INDENT, "no");

		StreamResult result = new StreamResult(new StringWriter());
		DOMSource source = new DOMSource(doc);

		transformer.transform(source, result);

		// The `StringWriter` behind the result now holds the whole serialized document.
		String xmlString = result.getWriter().toString();

		System.out.println("----inicio---");
		System.out.println(xmlString);
		System.out.println("----fim-----");

	}

	private static StreamResult retornaXml(Document doc) throws Exception {

		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "no");

		StreamResult result = new StreamResult(new StringWriter());
		DOMSource source = new DOMSource(doc);

		transformer.transform(source, result);

		result.getWriter().toString();

		return result;
	}

	@Override
	public void doAction(ContextoAcao ctx) {
		novoMetodo(ctx);

	}

	private void metodoSalvarAnterior(ContextoAcao ctx) {
		SWServiceInvoker si = new SWServiceInvoker(URL_MGE, "SUP", "<PASSWORD>");
		int resultado = 0;
		try {
			// CODCID of the first selected row is concatenated as text into the XML, so at least
			// one row must be selected.
			String xmlAsString = "<entity name='Cidade'><campo nome='CODCID'>"
					+ ctx.getLinhas()[0].getCampo("CODCID") + "</campo>" + "<campo nome='NOMECID'>Campo Novo</campo>"
					+ "<campo nome='UF'>5</campo></entity>";

			Document docRet = si.call("crud.save", "mge", xmlAsString);
			// After the remote save, the local row is changed and saved as well, so two separate
			// writes happen.
			ctx.getLinhas()[0].setCampo("NOMECID", "Novo Campo");
			ctx.getLinhas()[0].save();
			printDocument(docRet);

		} catch (Exception e) {
			// Any failure, remote or local, only sets the footer message and the exception is
			// dropped.
			ctx.setMensagemRetorno("Não foi possível atualizar!");

		}
	}

	private void novoMetodo(ContextoAcao ctx) {
		QueryExecutor query = null;
		try {

			SWServiceInvoker si = new SWServiceInvoker(URL_MGE, "SUP", "<PASSWORD>");
			query = ctx.getQuery();

			// Only the first selected row is used, and the rest are ignored.
			Registro cidade = ctx.getLinhas()[0];

			EnderecoServer enderecoServer = new EnderecoServer();
			enderecoServer.setCep("88107386");

			// The fixed CEP goes in via `getCep()` and the looked-up object replaces the local
			// one.
			enderecoServer = EnderecoDaoServer.getEndereco(enderecoServer.getCep());
			EnderecoBO enderecoBO = new EnderecoBO(enderecoServer);

			cidade.setCampo("NOMECID", enderecoBO.getEnderecoCompleto());
			cidade.save();

			// On success the query is closed after the row is saved.
			query.close();

		} catch (Exception e) {
			ctx.setMensagemRetorno("Não foi possível atualizar!");
			query.close();
		}
	}

}
