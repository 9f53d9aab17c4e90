package org.garravio.core;

/**
 * Metadata for the scheduled job, is used by
 * {@link SchedulerRuntime} to know how to handle the registered job,
 * <br><br>
 * the metadata is also used for showing information
 * to the user by the command line infra structure
 */
public class JobMetadata {

	/**
	 * The job action on scheduled time
	 */
	private ScheduledAction jobAction;
	
	/**
	 * The type of the registered action:<br>
	 * 	<ul>
	 * 		<li><b>0 - </b>A java class ({@link ScheduledAction})</li>
	 * 		<li><b>1 - </b>A database procedure</li>
	 * 	</ul>
	 * 
	 * 	@see ACTION_TYPE to specify the value correctly
	 */
	private int actionType;

	/**
	 * The type of transaction that will be used:<br>
	 * 	<ul>
	 * 		<li><b>0 - </b>Auto commit</li>
	 * 		<li><b>1 - </b>Manual commit</li>
	 * 	</ul>
	 * 	@see TRANSACTION
	 */
	private int txType;
	
	/**
	 * The uid of the job is used in the command line
	 */
	private String uid;
	
	/**
	 * Describes what is the job
	 */
	private String description;
	
	/**
	 * The type of the trigger that will be used:<br>
	 * 	<ul>
	 * 		<li><b>0 - </b>Cron expression</li>
	 * 		<li><b>1 - </b>Time interval</li>
	 *  </ul>
	 */
	private int triggerType;
	
	/**
	 * The trigger expression to use
	 */
	private String triggerExp;

	/**
	 * The login data, for the job execution, supplied by the user.
	 */
	private String loginData;
	
	/**
	 * The name of the data source
	 */
	private String dataSourceName;
	
	/**
	 * The execution target name.<br>
	 * 
	 * Is the name of the procedure or name of the java class,
	 * depending if the action is a database procedure or a java class
	 */
	private String targetName;
	
	/**
	 * Stores the locale definition for the job in order to show data correctly
	 * 
	 * @see SchedulerRuntime.Locale
	 */
	private LocaleStrings locale;
	
	/**
	 * With default value true, this flag indicates if, on undeploy or shutdown, the execution thread for the job
	 * should be waited for complete.<br>
	 * In case of a job that should never stop, it can set this flag to false to avoid getting forever on shutdown or restart
	 */
	private boolean canFinalize = true;
	
	/**
	 * Defines all the supported types of action 
	 * @see ACTION_TYPE#JAVA	  :- to define a java action ({@link ScheduledAction})
	 * @see ACTION_TYPE#DB_PROCEDURE  :- to define a Database procedure
	 */
	public interface ACTION_TYPE{
		
		/**
		 * Represents a java class, that implements {@link ScheduledAction} interface
		 */
		public final static int JAVA 			= 0;
		
		/**
		 * Represents a database procedure
		 */
		public final static int DB_PROCEDURE 	= 1;
	}
	
	public interface TRANSACTION{
		public final static int AUTO 			= 0;
		public final static int MANUAL 			= 1;
	}
	
	/**
	 * Defines all the supported types of trigger 
	 * @see TRIGGER_TYPE#CRON	  :- to define a Cron trigger
	 * @see TRIGGER_TYPE#TIME_INTERVAL  :- to define a trigger of time interval
	 */
	public interface TRIGGER_TYPE{
		
		/**
		 * Represents a Cron trigger
		 */
		public final static int CRON 			= 0;
		
		/**
		 * Represents a job execution trigger based on time intervals: in milliseconds, seconds, minutes, hours, days or weeks
		 */
		public final static int TIME_INTERVAL 	= 1;
		
	}
	
	/**
	 * Constructs a basic job metadata for registering
	 * any job in the {@link SchedulerRuntime} in Portuguese (BR) by default
	 * 
	 * @param uid the uid of the job
	 * @param actionType the type of the action is one of:<br>
	 * 
	 *  <ul>
	 * 	 <li><i><b>JobMetadata.ACTION_TYPE.JAVA            </b>	</i>: 	if the action is a java class implementing {@link ScheduledAction}</li>
	 * 	 <li><i><b>JobMetadata.ACTION_TYPE.DB_PROCEDURE    </b>	</i>: 	if the action is a database procedure</li>
	 * </ul>
	 * 
	 */
	public JobMetadata(String uid, int actionType){
		this.uid = uid;
		this.actionType = actionType;
		this.locale = new LocaleStrings(SchedulerRuntime.Locale.PT_BR);
	}
	
	
	/**
	 * Constructs a basic job metadata for registering
	 * any job in the {@link SchedulerRuntime}
	 * 
	 * @param uid the uid of the job
	 * @param actionType the type of the action is one of:<br>
	 * 
	 *  <ul>
	 * 	 <li><i><b>JobMetadata.ACTION_TYPE.JAVA            </b>	</i>: 	if the action is a java class implementing {@link ScheduledAction}</li>
	 * 	 <li><i><b>JobMetadata.ACTION_TYPE.DB_PROCEDURE    </b>	</i>: 	if the action is a database procedure</li>
	 * </ul>
	 * 
	 * @param locale the locale for the jobs strings.
	 */
	public JobMetadata(String uid, int actionType, SchedulerRuntime.Locale locale){
		this.uid = uid;
		this.actionType = actionType;
		this.locale = new LocaleStrings(locale);
	}
	
	/**
	 * Used by commands to show job information to the user
	 * 
	 * @return description string
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description of the job
	 * 
	 * @param description the job description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Returns the job action
	 * 
	 * @return job action {@link ScheduledAction}
	 */
	public ScheduledAction getJobAction() {
		return jobAction;
	}

	/**
	 * Sets the job action that is a class implementing {@link ScheduledAction}
	 * 
	 * @param jobAction the job action
	 */
	public void setJobAction(ScheduledAction jobAction) {
		this.jobAction = jobAction;
	}
	
	/**
	 * Get the target name, used by commands to show job information
	 * 
	 * @return the target name
	 */
	public String getTargetName() {
		return targetName;
	}
	
	/**
	 * Intended to be used for the execution procedure call 
	 * 
	 * @param targetName the execution target name
	 */
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}


	/**
	 * Gets the job's uid
	 * 
	 * @return the job's uid
	 */
	public String getUid() {
		return uid;
	}
	
	/**
	 * Returns the action type for the current job:
	 * 
	 * @return one of:<br>
	 * 
	 * <ul>
	 * 	 <li><i><b>JobMetadata.ACTION_TYPE.JAVA            </b>	</i>: 	if the action is a java class implementing {@link ScheduledAction}</li>
	 * 	 <li><i><b>JobMetadata.ACTION_TYPE.DB_PROCEDURE    </b>	</i>: 	if the action is a database procedure</li>
	 * </ul>
	 * 	 
	 */
	public int getActionType(){
		return this.actionType;
	}


	/**
	 * Returns the trigger type for the current job:
	 * 
	 * @return one of:<br>
	 * 
	 * <ul>
	 * 	 <li><i><b>JobMetadata.TRIGGER_TYPE.CRON			</b>	</i>: 	if the trigger is a Cron expression</li>
	 * 	 <li><i><b>JobMetadata.TRIGGER_TYPE.TIME_INTERVAL	</b>	</i>: 	if the trigger is a time interval</li>
	 * </ul>
	 */
	public int getTriggerType() {
		return triggerType;
	}

	/**
	 * Sets the trigger type for the current Job, accept the following values:
	 * 
	 * @param triggerType one of:<br>
	 * 
	 * <ul>
	 * 	 <li><i><b>JobMetadata.TRIGGER_TYPE.CRON			</b>	</i>: 	if the trigger is a Cron expression</li>
	 * 	 <li><i><b>JobMetadata.TRIGGER_TYPE.TIME_INTERVAL	</b>	</i>: 	if the trigger is a time interval</li>
	 * </ul>
	 */
	public void setTriggerType(int triggerType) {
		this.triggerType = triggerType;
	}

	/**
	 * Gets the trigger expression, according to the trigger type used
	 * 
	 * @return the trigger expression
	 */
	public String getTriggerExp() {
		return triggerExp;
	}

	/**
	 * Sets the trigger expression, according to the trigger type used
	 * 
	 * @param triggerExp the trigger expression
	 */
	public void setTriggerExp(String triggerExp) {
		this.triggerExp = triggerExp;
	}
	
	/**
	 * Returns the transaction type to use, be it should be one of:<br>
	 * 
	 * <ul>
	 * 		<li><i><b>JobMetadata.TRANSACTION.AUTO			</b>	</i>: for auto commit transaction</li>
	 * 		<li><i><b>JobMetadata.TRANSACTION.MANUAL			</b>	</i>: for manual commit transaction</li>
	 * </ul>
	 */
	public int getTxType() {
		return txType;
	}
	
	/**
	 * Sets the transaction type to use, be it should be one of:<br>
	 * 
	 * <ul>
	 * 		<li><i><b>JobMetadata.TRANSACTION.AUTO				</b>	</i>: for auto commit transaction</li>
	 * 		<li><i><b>JobMetadata.TRANSACTION.MANUAL			</b>	</i>: for manual commit transaction</li>
	 * </ul>
	 * 
	 * Default value: <i><b>JobMetadata.TRANSACTION.AUTO</b></i>
	 */
	public void setTxType(int txType) {
		this.txType = txType;
	} 

	/**
	 * Returns a string representation for the JobMetadata, it is used for display
	 * informations in the command line infra structure.
	 * 
	 * @return a meaningful string for this job 
	 */
	public String toString(){
		String actionTypeString  = (this.actionType == ACTION_TYPE.JAVA)? "java":"db.procedure";
		String triggerTypeString = (this.triggerType == TRIGGER_TYPE.CRON)? "cron":locale.getString(I18nKeys.JM_INTERVAL.getValue());
		
		StringBuffer b = new StringBuffer();

		b.append("uid: ").append(uid).append(locale.getString(I18nKeys.JM_DESCRIPTION.getValue()));
		b.append(this.description).append("'\n");
		b.append(locale.getString(I18nKeys.JM_ACTION.getValue())).append(actionTypeString);
		b.append(" -> '").append(targetName).append("'\n");
		b.append(locale.getString(I18nKeys.JM_TRIGGER.getValue())).append(triggerTypeString);
		b.append(" -> '").append(triggerExp).append("'\n");
		
		return b.toString();
	}
	
	/**
	 * Gets the login data associated with this job
	 * 
	 * @return the login data associated with this job
	 */
	public String getLoginData() {
		return loginData;
	}

	/**
	 * Set's the login data associated with this job.
	 * 
	 * @param loginData login data associated with this job
	 */
	public void setLoginData(String loginData) {
		this.loginData = loginData;
	}

	/**
	 * Gets the name of the data source associated with this job
	 * 
	 * @return the data source name associated with this job
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}
	
	/**
	 * Sets the data source name that should be used in the jobs execution
	 * 
	 * @param dataSourceName name of the data source
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}


	/**
	 * Gives information if on undeploy or shutdown the job 
	 * should be awaited for completion by the {@link SchedulerRuntime}
	 * 
	 * @return true if the job should be awaited for, otherwise no.
	 */
	public boolean canFinalize() {
		return canFinalize;
	}

	/**
	 * With default value is true, this flag indicates if, on undeploy or shutdown, the execution thread for the job
	 * should be waited for completion.<br>
	 * In case of a job that should never stop, it can set this flag to false to avoid getting forever on shutdown or restart.<br><br>
	 * 
	 * Usage example of this interface is when each job code is constructed in order do the following:<br> 
	 * <ul>
	 * 		<li>Runs forever</li>
	 * 		<li>The action was started and should be finished, before next one can be started</li>
	 * </ul>
	 * 
	 * @param canFinalize true if the job can be awaited for completion, otherwise no.
	 */
	public void setCanFinalize(boolean canFinalize) {
		this.canFinalize = canFinalize;
	}
	

}
