/*
 * Tests the action-button class Main through HostBotaoAcao, which creates Main by name, runs
 * doAction on proxy rows and returns the message Main set. An HTTP server started once for the
 * class answers under both the mge.url and the cep.url prefixes. Some tests point cep.url
 * elsewhere and always put it back. The checks cover four cases: the first row's NOMECID is filled
 * while the second row stays as it was; a failure message and an untouched row when the CEP lookup
 * fails; one close per query when two doAction calls overlap; and main printing every city as XML.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import br.com.meldaria.extensions.actionbutton.ContextoAcao;
import br.com.meldaria.extensions.actionbutton.QueryExecutor;
import br.com.meldaria.extensions.actionbutton.Registro;
import standin.Dados;
import standin.HostBotaoAcao;
import standin.Servidor;

class MainTest {

	private static HttpServer servidor;
	private static String base;

	// antes de Main ser carregada: ela lê mge.url uma só vez
	@BeforeAll
	static void iniciarServidor() throws Exception {
		servidor = Servidor.iniciar(0);
		// The base address uses the port the started server reports, so the same port appears in
		// both URLs below.
		base = "http://localhost:" + servidor.getAddress().getPort();
		System.setProperty("mge.url", base + "/mge/");
		System.setProperty("cep.url", base + "/ws/");
	}

	@AfterAll
	static void pararServidor() {
		servidor.stop(0);
	}

	/**
	 * Returns fresh mutable maps on each call, because executar writes saved fields back into
	 * them.
	 */
	private static List<Map<String, String>> linhas() {
		return List.of(Dados.registro("CODCID=10;NOMECID=Palhoça;UF=SC"),
				Dados.registro("CODCID=20;NOMECID=Florianópolis;UF=SC"));
	}

	@Test
	void botaoPreencheNomecidComOEnderecoDoCep() throws Exception {
		List<Map<String, String>> linhas = linhas();

		// Values passed to setCampo reach linhas only after save, so the NOMECID check also
		// requires Main to save the row.
		String mensagem = HostBotaoAcao.executar("Main", linhas);

		assertNull(mensagem);
		assertEquals("Rua Koesa, Kobrasol, São José - SC", linhas.get(0).get("NOMECID"));
		assertEquals(Dados.registro("CODCID=20;NOMECID=Florianópolis;UF=SC"), linhas.get(1));
	}

	@Test
	void botaoSemEnderecoMantemONomeEAvisa() throws Exception {
		int fechada;
		// The socket is opened on a free port and closed before use, so the port is known but
		// unbound.
		try (ServerSocket socket = new ServerSocket(0)) {
			fechada = socket.getLocalPort();
		}
		// nada escuta na porta; o prefixo /ws/0 faz o serviço procurar um CEP que não conhece
		for (String url : List.of("http://localhost:" + fechada + "/ws/", base + "/ws/0")) {
			System.setProperty("cep.url", url);
			List<Map<String, String>> linhas = linhas();
			try {
				assertEquals("Não foi possível atualizar!", HostBotaoAcao.executar("Main", linhas), url);
			} finally {
				// Restored in finally, so a failed assertion cannot leave a bad cep.url for the
				// tests that follow.
				System.setProperty("cep.url", base + "/ws/");
			}
			assertEquals("Palhoça", linhas.get(0).get("NOMECID"), url);
		}
	}

	// contexto de uma linha cuja getLinhas avisa em chegou e espera por liberada; conta em fechadas[i] os close da sua query
	private static ContextoAcao contexto(int[] fechadas, int i, CountDownLatch chegou, CountDownLatch liberada) {
		Registro linha = HostBotaoAcao.criar(Registro.class, (p, metodo, a) -> null);
		// Every call on this proxy, whatever the method, adds one to fechadas[i], so the expected
		// {1, 1} means exactly one call per query.
		QueryExecutor query = HostBotaoAcao.criar(QueryExecutor.class, (p, metodo, a) -> {
			fechadas[i]++;
			return null;
		});
		return HostBotaoAcao.criar(ContextoAcao.class, (p, metodo, a) -> {
			switch (metodo.getName()) {
			case "getQuery":
				return query;
			case "getLinhas":
				chegou.countDown();
				// This blocks the caller inside getLinhas. A CountDownLatch(0) returns at once.
				liberada.await();
				return new Registro[] { linha };
			default:
				return null;
			}
		});
	}

	@Test
	void duasExecucoesAoMesmoTempoFechamCadaUmaASuaQuery() throws Exception {
		int[] fechadas = new int[2];
		CountDownLatch primeiraParada = new CountDownLatch(1);
		CountDownLatch segundaTerminou = new CountDownLatch(1);
		Thread primeira = new Thread(() -> new Main().doAction(contexto(fechadas, 0, primeiraParada, segundaTerminou)));
		primeira.start();
		// The second doAction runs completely on the test thread while the first is held inside
		// getLinhas. If both closes reached one query, fechadas would end as {0, 2} or {2, 0}.
		primeiraParada.await();
		new Main().doAction(contexto(fechadas, 1, new CountDownLatch(0), new CountDownLatch(0)));
		segundaTerminou.countDown();
		primeira.join();

		assertArrayEquals(new int[] { 1, 1 }, fechadas);
	}

	@Test
	void mainListaAsCidadesDoMeldaria() throws Exception {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		PrintStream antes = System.out;
		System.setOut(new PrintStream(saida, true, StandardCharsets.UTF_8));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(antes);
		}

		String texto = saida.toString(StandardCharsets.UTF_8);
		// If either marker is missing, indexOf gives -1 and substring throws, which fails the
		// test.
		String xml = texto.substring(texto.indexOf("----inicio---"), texto.indexOf("----fim-----"));
		for (Map<String, String> cidade : Dados.linhas("Cidade")) {
			assertTrue(xml.contains("<registro><campo nome=\"CODCID\">" + cidade.get("CODCID")
					+ "</campo><campo nome=\"NOMECID\">" + cidade.get("NOMECID") + "</campo><campo nome=\"UF\">"
					+ cidade.get("UF") + "</campo></registro>"), texto);
		}
	}
}
