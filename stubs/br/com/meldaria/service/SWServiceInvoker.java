/*
 * Substituto (stubs/) do cliente de serviços do Meldaria W: envia o pedido de um serviço
 * por HTTP ao servidor em url (no teste, o stand-in standin.Servidor) e devolve o XML da resposta.
 */
package br.com.meldaria.service;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class SWServiceInvoker {

	private String url;
	private String user;

	public SWServiceInvoker(String url, String user, String password) {
		this.url = url;
		this.user = user;
	}

	public Document call(String serviceName, String module, String body) throws Exception {
		String pedido = "<serviceRequest serviceName='" + serviceName + "' module='" + module + "' user='" + user
				+ "'><requestBody>" + body + "</requestBody></serviceRequest>";

		HttpURLConnection con = (HttpURLConnection) new URL(url + "service.sbr").openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		try (OutputStream out = con.getOutputStream()) {
			out.write(pedido.getBytes(StandardCharsets.UTF_8));
		}

		Document doc;
		try (InputStream in = con.getInputStream()) {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			con.disconnect();
		}

		if (!"1".equals(doc.getDocumentElement().getAttribute("status"))) {
			throw new Exception(doc.getDocumentElement().getTextContent());
		}
		return doc;
	}
}
