/*
 * Stand-in (stubs/) do Meldaria W no papel de botão de ação: cria a classe AcaoRotinaJava indicada,
 * chama doAction com as linhas dadas e depois mostra os campos de cada linha e a mensagem de retorno.
 * Como no Meldaria W, o que setCampo altera só fica na linha depois de save.
 * Só getLinhas, getQuery, setMensagemRetorno, Registro.getCampo/setCampo/save e QueryExecutor.close
 * funcionam; os demais membros lançam UnsupportedOperationException.
 * Uso: java standin.HostBotaoAcao Main "CODCID=10;NOMECID=Palhoça;UF=SC" ...
 */
package standin;

import br.com.meldaria.extensions.actionbutton.AcaoRotinaJava;
import br.com.meldaria.extensions.actionbutton.ContextoAcao;
import br.com.meldaria.extensions.actionbutton.QueryExecutor;
import br.com.meldaria.extensions.actionbutton.Registro;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostBotaoAcao {

	public static void main(String[] args) throws Exception {
		List<Map<String, String>> linhas = new ArrayList<Map<String, String>>();
		for (int i = 1; i < args.length; i++) {
			linhas.add(Dados.registro(args[i]));
		}

		String mensagem = executar(args[0], linhas);

		for (Map<String, String> linha : linhas) {
			System.out.println(linha);
		}
		System.out.println("Mensagem de retorno: " + mensagem);
	}

	// devolve a mensagem de retorno da ação (null se não houver)
	public static String executar(String classe, List<Map<String, String>> linhas) throws Exception {
		AcaoRotinaJava acao = (AcaoRotinaJava) Class.forName(classe).getDeclaredConstructor().newInstance();

		Registro[] registros = new Registro[linhas.size()];
		for (int i = 0; i < registros.length; i++) {
			Map<String, String> campos = linhas.get(i);
			Map<String, String> alterados = new HashMap<String, String>();
			registros[i] = criar(Registro.class, (p, metodo, a) -> {
				switch (metodo.getName()) {
				case "getCampo":
					return campos.get(a[0]);
				case "setCampo":
					alterados.put((String) a[0], String.valueOf(a[1]));
					return null;
				case "save":
					campos.putAll(alterados);
					return null;
				default:
					throw new UnsupportedOperationException(metodo.getName());
				}
			});
		}
		QueryExecutor query = criar(QueryExecutor.class, (p, metodo, a) -> {
			if ("close".equals(metodo.getName())) {
				System.out.println("Query fechada.");
				return null;
			}
			throw new UnsupportedOperationException(metodo.getName());
		});

		String[] mensagem = new String[1];
		acao.doAction(criar(ContextoAcao.class, (p, metodo, a) -> {
			switch (metodo.getName()) {
			case "getLinhas":
				return registros;
			case "getQuery":
				return query;
			case "setMensagemRetorno":
				mensagem[0] = (String) a[0];
				return null;
			default:
				throw new UnsupportedOperationException(metodo.getName());
			}
		}));
		return mensagem[0];
	}

	@SuppressWarnings("unchecked")
	public static <T> T criar(Class<T> tipo, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[] { tipo }, handler);
	}
}
