/*
 * Stand-in (stubs/) de dois servidores que não se têm aqui, num só servidor HTTP em localhost:
 * - /ws/<cep>/json/: substituto do web service de CEP (ViaCEP), com os CEPs de standin/ceps.json;
 * - /mge/service.sbr: stand-in do servidor do Meldaria W, que só responde crud.find das entidades
 *   de standin/<Entidade>.txt. Não confere senha.
 * Uso: java standin.Servidor [porta] (0 ou nada: uma porta livre).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Servidor {

	public static void main(String[] args) throws Exception {
		HttpServer servidor = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		int porta = servidor.getAddress().getPort();
		System.out.println("CEP:        http://localhost:" + porta + "/ws/");
		System.out.println("Meldaria W: http://localhost:" + porta + "/mge/");
	}

	public static HttpServer iniciar(int porta) throws Exception {
		JsonObject ceps;
		try (InputStreamReader leitor = new InputStreamReader(Servidor.class.getResourceAsStream("ceps.json"),
				StandardCharsets.UTF_8)) {
			ceps = new Gson().fromJson(leitor, JsonObject.class);
		}

		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		servidor.createContext("/ws/", troca -> {
			String[] partes = troca.getRequestURI().getPath().split("/");
			// Any path other than /ws/<cep>/json/, and any CEP not in ceps.json, gets {"erro":
			// true} with status 200; ViaCEP answers a badly formed CEP with status 400 instead,
			// which would make EnderecoDaoServer fail in getInputStream rather than on the erro
			// check.
			String cep = partes.length == 4 && "json".equals(partes[3]) ? partes[2] : "";
			String resposta = ceps.has(cep) ? ceps.get(cep).toString() : "{\"erro\": true}";
			responder(troca, "application/json; charset=utf-8", resposta);
		});
		servidor.createContext("/mge/", troca -> {
			try {
				Document pedido = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(troca.getRequestBody());
				responder(troca, "text/xml; charset=utf-8", xml(crudFind(pedido.getDocumentElement())));
			} catch (Exception e) {
				responder(troca, "text/xml; charset=utf-8", "<serviceResponse status='0'><statusMessage>"
						+ String.valueOf(e.getMessage()).replace("&", "&amp;").replace("<", "&lt;") + "</statusMessage></serviceResponse>");
			}
		});
		servidor.start();
		return servidor;
	}

	// cada linha da entidade, com os campos pedidos
	private static Document crudFind(Element pedido) throws Exception {
		if (!"crud.find".equals(pedido.getAttribute("serviceName"))) {
			throw new Exception("Serviço não disponível: " + pedido.getAttribute("serviceName"));
		}
		Element entidade = (Element) pedido.getElementsByTagName("entity").item(0);
		List<Map<String, String>> linhas = entidade == null ? null : Dados.linhas(entidade.getAttribute("name"));
		if (linhas == null) {
			throw new Exception("Entidade não encontrada.");
		}

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element resposta = doc.createElement("serviceResponse");
		resposta.setAttribute("status", "1");
		Element corpo = doc.createElement("entity");
		corpo.setAttribute("name", entidade.getAttribute("name"));
		NodeList campos = entidade.getElementsByTagName("campo");
		for (Map<String, String> linha : linhas) {
			Element registro = doc.createElement("registro");
			for (int i = 0; i < campos.getLength(); i++) {
				String nome = ((Element) campos.item(i)).getAttribute("nome");
				Element campo = doc.createElement("campo");
				campo.setAttribute("nome", nome);
				campo.setTextContent(linha.get(nome));
				registro.appendChild(campo);
			}
			corpo.appendChild(registro);
		}
		resposta.appendChild(corpo);
		doc.appendChild(resposta);
		return doc;
	}

	private static String xml(Document doc) throws Exception {
		StringWriter texto = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(texto));
		return texto.toString();
	}

	private static void responder(HttpExchange troca, String tipo, String texto) throws java.io.IOException {
		byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", tipo);
		troca.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = troca.getResponseBody()) {
			out.write(bytes);
		}
	}
}
