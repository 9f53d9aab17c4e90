/*
 * Supplies display text for scheduler job reports in US English or Brazilian Portuguese, looked up
 * by I18nKeys values. Both tables are static and filled once by the static initializer, so every
 * instance shares them. An instance only keeps a locale, and getString uses it to choose a table.
 * Most entries are fragments with their own punctuation and spacing, meant to be concatenated
 * around runtime values rather than shown alone.
 */
package org.garravio.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The strings for infrastructure for internationalization
 */
public class LocaleStrings {
	
	/**
	 * The locale for the strings
	 */
	private SchedulerRuntime.Locale locale = SchedulerRuntime.Locale.EN_US;
	
	/**
	 * Constructs a new LocaleStrings for the specific locale
	 * 
	 * @param locale the locale to use for the strings
	 */
	public LocaleStrings(SchedulerRuntime.Locale locale){
		// Replaces the EN_US default. With a null locale, getString throws NullPointerException at
		// locale.equals.
		this.locale = locale;
	}

	/**
	 * Locale strings for Portuguese (BR)
	 */
	private static Map<String, String> pt_BRStrings = new HashMap<String, String>();
	
	/**
	 * Locale strings for English (US)
	 */
	private static Map<String, String> en_USStrings = new HashMap<String, String>();
	
	static {
		// Fragments join in order. For example, EXECUTIONS + "10:00" + DURATION + "35" + NEXT +
		// "10:05" gives "Execution[ last: 10:00, duration: 35(ms), next: 10:05". The "(ms)" unit
		// therefore lives inside NEXT, not DURATION. Note that LISTING_RUNNING_JOBS says
		// "registered jobs", not running ones.
		en_USStrings.put(I18nKeys.NO_RUNNING_JOB.getValue(), 			"There is no running job.");
		en_USStrings.put(I18nKeys.NO_REGISTERED_JOB.getValue(), 		"There is no registered job.");
		en_USStrings.put(I18nKeys.LISTING_RUNNING_JOBS.getValue(), 		"Listing all registered jobs...\n\n");
		en_USStrings.put(I18nKeys.TOTAL_EXECUTIONS.getValue(), 			"Total executions: ");
		en_USStrings.put(I18nKeys.EXECUTIONS.getValue(), 				"Execution[ last: ");
		en_USStrings.put(I18nKeys.DURATION.getValue(), 					", duration: ");
		en_USStrings.put(I18nKeys.NEXT.getValue(), 						"(ms), next: ");
		en_USStrings.put(I18nKeys.STATUS.getValue(), 					", status: ");
		en_USStrings.put(I18nKeys.NORMAL.getValue(), 					"normal");
		en_USStrings.put(I18nKeys.ERROR.getValue(), 					"error");
		en_USStrings.put(I18nKeys.EXECUTION_INFO.getValue(), 			"Execution info:");
		en_USStrings.put(I18nKeys.NO_EXECUTION_REGISTERED.getValue(),	"No execution was registered yet\n");
		en_USStrings.put(I18nKeys.NO_JOB_IN_EXECUTION.getValue(), 		"There is no running job");
		en_USStrings.put(I18nKeys.DESCRIPTION.getValue(), 				", description: '");
		en_USStrings.put(I18nKeys.STARTED.getValue(), 					"\nStarted: ");
		en_USStrings.put(I18nKeys.THREAD.getValue(), 					", Thread: ");
		en_USStrings.put(I18nKeys.STACK_TRACE.getValue(), 				"\nCurrent stack trace:\n");
		en_USStrings.put(I18nKeys.JM_DESCRIPTION.getValue(), 			", description: '");
		en_USStrings.put(I18nKeys.JM_ACTION.getValue(), 				"action: ");
		en_USStrings.put(I18nKeys.JM_TRIGGER.getValue(), 				"trigger: ");
		en_USStrings.put(I18nKeys.JM_INTERVAL.getValue(), 				" interval ");
		
		// Must hold the same key set as en_USStrings. A key present in only one table makes
		// getString return null under the other locale.
		pt_BRStrings.put(I18nKeys.NO_RUNNING_JOB.getValue(), 			"Nehum job em execução.");
		pt_BRStrings.put(I18nKeys.NO_REGISTERED_JOB.getValue(), 		"Nenhum job cadastrado.");
		pt_BRStrings.put(I18nKeys.LISTING_RUNNING_JOBS.getValue(), 		"Lista de jobs registrados...\n\n");
		pt_BRStrings.put(I18nKeys.TOTAL_EXECUTIONS.getValue(), 			"Total de execuções: ");
		pt_BRStrings.put(I18nKeys.EXECUTIONS.getValue(), 				"Execução [ última: ");
		pt_BRStrings.put(I18nKeys.DURATION.getValue(), 					", duração: ");
		pt_BRStrings.put(I18nKeys.NEXT.getValue(), 						"(ms), próxima: ");
		pt_BRStrings.put(I18nKeys.STATUS.getValue(), 					", status: ");
		pt_BRStrings.put(I18nKeys.NORMAL.getValue(), 					"normal");
		pt_BRStrings.put(I18nKeys.ERROR.getValue(), 					"error");
		pt_BRStrings.put(I18nKeys.EXECUTION_INFO.getValue(), 			"Informações de execução: ");
		pt_BRStrings.put(I18nKeys.NO_EXECUTION_REGISTERED.getValue(),	"Nenhuma execução registrada \n");
		pt_BRStrings.put(I18nKeys.NO_JOB_IN_EXECUTION.getValue(), 		"Nenhum job em execução");
		pt_BRStrings.put(I18nKeys.DESCRIPTION.getValue(), 				", descrição: '");
		pt_BRStrings.put(I18nKeys.STARTED.getValue(), 					"\nIniciado em: ");
		pt_BRStrings.put(I18nKeys.THREAD.getValue(), 					", Thread: ");
		pt_BRStrings.put(I18nKeys.STACK_TRACE.getValue(), 				"\nStack trace atual:\n");
		pt_BRStrings.put(I18nKeys.JM_DESCRIPTION.getValue(), 			", descrição: '");
		pt_BRStrings.put(I18nKeys.JM_ACTION.getValue(), 				"ação: ");
		pt_BRStrings.put(I18nKeys.JM_TRIGGER.getValue(), 				"expressão de gatilho: ");
		pt_BRStrings.put(I18nKeys.JM_INTERVAL.getValue(), 				" intervalo ");
	}
	
	/**
	 * Adjusts the propriety strings to the defined locale
	 * 
	 * @param key the key for the specific string
	 * @return the string for the specific locale
	 */
	public String getString(String key){
		final String value;
		
		// Only EN_US selects the English table; every other locale value falls through to
		// Portuguese.
		if(locale.equals(SchedulerRuntime.Locale.EN_US)){
			value = en_USStrings.get(key);
		}else{
			value = pt_BRStrings.get(key);
		}
		
		// Returns null when the key is not in the chosen table, so callers that concatenate the
		// result will print "null".
		return value;
	}
	
	
}
