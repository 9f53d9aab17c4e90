package org.garravio.core;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.ScheduleBuilder;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * The Cuckoo job runtime used inside an execution environment that provides instances of <code>SchedulerRuntimeDelegation</code>, wrapping
 * the environment specifics and functionality.
 */
public class SchedulerRuntime<T> implements SchedulerRuntimeMBean {

	private Scheduler scheduler;

	private String name;

	private SchedulerRuntimeDelegation runtimeDelegation;

	private ObjectName objectName;

	/**
	* Enumeration of possible values for internationalization.
	*/
	public enum Locale {
		PT_BR("pt_BR"),
		EN_US("en_US");
	
		private String value;
	
		private Locale(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}	
	};

	/**
	 * Shared by every runtime loaded by this class and keyed by the name given to create.
	 */
	private final static Map<String, SchedulerRuntime> registeredSchedulers = new HashMap<String, SchedulerRuntime>();

	private Map<String, JobStatistics> jobStatistics = new HashMap<String, JobStatistics>();

	private LocaleStrings localeStrings = null;

	private SchedulerRuntime(){
	}

	/**
	 * Creates a new scheduling runtime. <br>
	 * This method must be called by the Cuckoo scheduler to initialize a new instance of the
     * provided delegation and returns an object representing the scheduling runtime. If this
     * method has been called with the same name, an exception will be thrown. If the parameter
     * <code>jmxName</code> of <code>SchedulerRuntimeDelegation</code> is not null, this method will 
     * generate a MBean with the defined name, otherwise, the name will be default. It uses 
     * Portuguese as the default language to international strings.
	 *
	 * @param name Name identifying the scheduler. If there is already a scheduler with 
	 * the same given name, an exception will be thrown.
	 * @param rt The <code>SchedulerRuntimeDelegation</code> delegation provided by you.
	 * @param groupName Group name; not used by this runtime.
	 * @return <code>SchedulerRuntime</code> object that represents the scheduling runtime.
	 */
	public static SchedulerRuntime create(String name, SchedulerRuntimeDelegation rt, String groupName) {
		// A null locale makes the runtime use Portuguese strings.
		return create(name, rt, null, groupName);
	}

	/**
	 * Creates a new scheduling runtime. <br>
	 * This method must be called by the Cuckoo scheduler to initialize a new instance of the
     * provided delegation and returns an object representing the scheduling runtime. If this
     * method has been called with the same name, an exception will be thrown. If the parameter
     * <code>jmxName</code> of <code>SchedulerRuntimeDelegation</code> is not null, this method will 
     * generate a MBean with the defined name, otherwise, the name will be default. It uses the 
     * language (locale) provided to define the international strings. @see <code>Locale</code>.
	 *
	 * @param name Name identifying the scheduler. If there is already a scheduler with 
	 * the same given name, an exception will be thrown.
	 * @param rt The <code>SchedulerRuntimeDelegation</code> delegation provided by you.
	 * @param locale The language (locale) to be used by Cuckoo to generate international strings.
	 * @param groupName Group name; not used by this runtime.
	 * @return <code>SchedulerRuntime</code> object that represents the scheduling runtime.
	 */
	public static SchedulerRuntime create(String name, SchedulerRuntimeDelegation rt, Locale locale, String groupName) {
		if (registeredSchedulers.containsKey(name)){
			throw new IllegalStateException("Scheduler already registered: " + name);
		}

		SchedulerRuntime instance = new SchedulerRuntime();

		// A null locale falls back to PT_BR.
		if (locale != null){
			instance.localeStrings = new LocaleStrings(locale);
		}else{
			instance.localeStrings = new LocaleStrings(Locale.PT_BR);
		};

		instance.runtimeDelegation = rt;
		instance.name = name;

		// The name is registered before init and MBean registration. If either throws, the name
		// stays taken and a later create with it throws "Scheduler already registered".
		registeredSchedulers.put(name, instance);

		instance.init();

		// Now register the JMX MBean

		try {
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();

			//Uniquely identify the MBeans and register them with the platform MBeanServer 
			ObjectName oName = null;
			// Without a JMX name the default is "Scheduler:type=" plus the scheduler name. That
			// name must be valid ObjectName syntax, and a name already registered makes
			// registerMBean fail. Both failures surface as IllegalStateException.
			if (rt.getJmxName() == null){
				oName = new ObjectName("Scheduler:type=" + name);				
			}else{
				oName = new ObjectName(rt.getJmxName());
			}

			//Registre the MBean 
			mbs.registerMBean(instance, oName);
			instance.objectName = oName;

		} catch(Exception e) {
			throw new IllegalStateException(e);
		}

		return instance;
	}

	private void init(){
		try{
			SchedulerFactory schedFactory = new StdSchedulerFactory(getSchedulerFactoryProps());
			scheduler = schedFactory.getScheduler();
			// Started before loading, so a job whose trigger is already due fires as soon as it is
			// scheduled.
			scheduler.start();

			log("initialized, schedulerName: " + name + " schedulerHashCode: " + scheduler.hashCode());

			loadJobs();
		}catch(Exception e){
			throw new IllegalStateException(e);
		}
	}

	private void log(String msg){
		System.out.println("[Cuckoo: " + this.getClass().getName() + "] " + msg);
	}

	public void stopJobInternal(final String jobUid){

		doWithCallbacksClassloader(new CodeBlock() {
			@Override
			public Object call() {
				try {
					log("Stopping job '" + jobUid + "'..." );
					scheduler.deleteJob(JobKey.jobKey(jobUid));
					return null;
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}, jobUid);
	}

	
	/**
	 * To stop a job we simply delete it. <br>
     * Throws a RuntimeException if the job cannot be finalized.
	 * @param jobUid String representing the unique identification of the job provided by you.
	 */
	@Override
	public void stopJob(String jobUid){
		try{
			JobKey jobKey = JobKey.jobKey(jobUid);

			//Verify if job exists  
			JobDetail jd = scheduler.getJobDetail(jobKey);
			// An unknown uid is ignored without an error.
			if (jd == null){
				return;
			}

			JobData jobData = JobData.get(jd);
			JobMetadata jbm = jobData.jobMetadata;
			// Only this entry point checks canFinalize; refreshJob calls stopJobInternal directly.
			if (!jbm.canFinalize()){
				throw new RuntimeException("Não é posssível finalizar este tipo de job.");
			}

			stopJobInternal(jobUid);
		}catch(RuntimeException e){
			throw e;
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Stops all jobs of all known registered Schedulers. <br>
	 * Note that the Scheduler will be shut down.
	 */
	public static void stopAllJobs(){
		try{
			for(SchedulerRuntime<?> scheduler : registeredSchedulers.values()){
				if (scheduler.scheduler != null){
					// Running jobs are not awaited. The runtimes stay in the registry and their
					// MBeans stay registered.
					scheduler.scheduler.shutdown(false);
				}
			}
		}catch(RuntimeException e){
			throw e;
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Starts a new job by getting its definitions from the environment.
	 * @param jobUid String representing the unique identification of the job provided by you.
	 */
	@Override
	public void startJob(String jobUid){
		startJob(getEnvironment().loadJob(jobUid));
	}

	private void startJob(final JobMetadata jbm){
		if (jbm == null){
			return;
		}
		doWithCallbacksClassloader(new CodeBlock() {
			@Override
			public Object call() {
				addJob(jbm);
				return null;
			}
		}, jbm.getUid());
	}

	/**
	 * Reloads a job definition, stopping the job if it no longer exists.
	 * @param jobUid String representing the unique identification of the job provided by you.
	 */
	@Override
	public void refreshJob(final String jobUid){
		doWithCallbacksClassloader(new CodeBlock() {
			@Override
			public Object call() {
				JobMetadata jbm = getEnvironment().loadJob(jobUid);
				if (jbm == null){
					stopJobInternal(jobUid);
				}else{
					addJob(jbm);
				}
				return null;
			}
		}, jobUid);
	}
	
	/**
	 * Clears the scheduler and reloads all the jobs from the environment.
	 */
	@Override
	public void refreshAllJobs(){
		doWithCallbacksClassloader(new CodeBlock() {
			@Override
			public Object call() {
				// Loading before clear means that if the environment throws, it does so while the
				// current jobs are still scheduled. The result is discarded and loadJobs() asks
				// the environment again.
				getEnvironment().loadJobs();
				try {
					scheduler.clear();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				loadJobs();
				return null;
			}
		}, null);
	}

	/**
	 * Returns a scheduler that is already registered.
	 * @param name Name of the <code>SchedulerRuntime</code> informed when it was created by <code>SchedulerRuntime.create()</code>.
	 * @return <code>SchedulerRuntime</code> object that represents the started scheduler.
	 */
	public static SchedulerRuntime getRegisteredScheduler(String name){
		return registeredSchedulers.get(name);
	}

	/**
	 * Stop the scheduler and unregister its MBean.
	 */
	public void stop(){
		try{
			log("shutdown");
			// The name is freed before shutdown, so it can be reused even if shutdown or MBean
			// unregistration throws. shutdown() does not wait for running jobs.
			registeredSchedulers.remove(name);
			scheduler.shutdown();
			ManagementFactory.getPlatformMBeanServer().unregisterMBean(objectName);
		}catch(Exception e){
			throw new IllegalStateException(e);
		}
	}

	private SchedulerRuntimeDelegation.Environment getEnvironment(){
		SchedulerRuntimeDelegation.Environment env = runtimeDelegation.getEnvironment();

		if (env == null){
			throw new IllegalStateException("Null Environment reference on scheduler runtime.");
		}

		return env;
	}

	private void loadJobs(){
		Collection<JobMetadata> jobs = getEnvironment().loadJobs();

		for(JobMetadata jbm : jobs){

			try{
				// A failing job definition is logged and skipped so the remaining jobs still load.
				startJob(jbm);
			}catch(Exception e){
				log("Error initializing job '" + jbm.getUid() + "': " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	// Block of code run under the job's callback class loader
	interface CodeBlock{
		Object call() throws Exception;
	}
	
	/**
	 * Every exception from the block, checked or not, leaves wrapped in IllegalStateException. The
	 * thread's previous context class loader is restored even when the block throws. A null loader
	 * runs the block on the current one.
	 */
	private Object doWithCallbacksClassloader(CodeBlock block, String jobUid){
		try{
			ClassLoader cl = runtimeDelegation.getCallbackClassLoader(jobUid);
			if (cl != null){
				ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();
				try {
					Thread.currentThread().setContextClassLoader(cl);
					return block.call();
				} finally {
					Thread.currentThread().setContextClassLoader(oldClassLoader);
				}				
			}else{
				return block.call();
			}
		} catch (Exception e) {
			throwUnchecked(e);
			// Unreachable; the compiler needs a return because throwUnchecked is declared void.
			return null; //never
		}		
	}
	
	private static void throwUnchecked(Throwable e) {
		throw new IllegalStateException(e);
	}
	
	private void addJob(JobMetadata jbm){
		// Create the job
		JobDetail jobd = JobBuilder.newJob(JobDelegation.class).withIdentity(jbm.getUid()).build();

		// The job data
		JobData jobData = new JobData();

		jobData.env = getEnvironment();
		jobData.jobMetadata = jbm;
		jobData.schedRuntime = this;

		jobData.inject(jobd); // Inject the data

		// Create the trigger
		String timeExpression = jbm.getTriggerExp();
		ScheduleBuilder scheduleBuilder = null;

		// Null and empty expressions are rejected before the trigger type is examined.
		if (timeExpression == null || timeExpression.length() == 0){
			throw new IllegalStateException("Trigger expression is empty on job '" + jbm.getUid() + "'");
		}

		switch(jbm.getTriggerType()){
			case JobMetadata.TRIGGER_TYPE.CRON:
				try{
					CronExpression.validateExpression(timeExpression);
				}catch(Exception e){
					throw new IllegalStateException("Invalid CRON expression", e);
				}

				scheduleBuilder = CronScheduleBuilder.cronSchedule(timeExpression);

				break;
			case JobMetadata.TRIGGER_TYPE.TIME_INTERVAL: // e.g. "min:5"
				// For example "min:5" repeats every 5 minutes and "HOUR:2" every 2 hours, since
				// matching ignores case.
				Pattern regex = Pattern.compile("(sec|min|hour):\\d+$", Pattern.CASE_INSENSITIVE);

				if (regex.matcher(timeExpression).find() == false){
					throw new IllegalStateException("Invalid trigger expression for a time interval job '" + jbm.getUid() + "': " + timeExpression);
				}

				String intervalType = timeExpression.substring(0, timeExpression.indexOf(":")).toLowerCase();
				// More digits than an int can hold make parseInt throw NumberFormatException.
				int time = Integer.parseInt(timeExpression.substring(timeExpression.indexOf(":") + 1));

				if ("sec".equals(intervalType)){
					scheduleBuilder = SimpleScheduleBuilder.repeatSecondlyForever(time);
				}else if("min".equals(intervalType)){
					scheduleBuilder = SimpleScheduleBuilder.repeatMinutelyForever(time);
				}else if("hour".equals(intervalType)){
					scheduleBuilder = SimpleScheduleBuilder.repeatHourlyForever(time);
				}

				break;
			default:
				throw new IllegalStateException("Unkown trigger type (" + jbm.getTriggerType() + ") on job '" + jbm.getUid() + "'");
		}

		switch(jbm.getActionType()){
			case JobMetadata.ACTION_TYPE.JAVA:
				if (jbm.getJobAction() == null){
					throw new IllegalStateException("Java JobAction is null on job '" + jbm.getUid() + "'");
				}
				break;
			case JobMetadata.ACTION_TYPE.DB_PROCEDURE:
				if (jbm.getTargetName() == null){
					throw new IllegalStateException("Database procedure name is null on job '" + jbm.getUid() + "'");
				}
				break;
		}

		// The identity is "trigger:" plus the uid, e.g. "trigger:job1". With no start time the
		// trigger starts now, so an interval job fires at once.
		Trigger trigger = TriggerBuilder.newTrigger()
				.withIdentity("trigger:" + jbm.getUid())
				.withSchedule(scheduleBuilder)
				.build();
		
		log("adding job [uid: " + jbm.getUid() + ", description: " + jbm.getDescription() + "] ...");
		try {
			// Deleting first lets addJob replace a job with the same uid together with its
			// trigger, since scheduleJob refuses a key that already exists. Refreshing a job
			// therefore resets its trigger and its JobData, including the execution count.
			scheduler.deleteJob(JobKey.jobKey(jbm.getUid()));
			scheduler.scheduleJob(jobd, trigger);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Quartz never runs two firings of the same job key at once, so the single runningThread and
	 * lastExecutionInfo fields of a JobData belong to one run at a time.
	 */
	@DisallowConcurrentExecution
	public static class JobDelegation implements Job{
		public JobDelegation(){
		}

		@Override
		public void execute(final JobExecutionContext jec) throws JobExecutionException {
			final JobData jobData = JobData.get(jec.getJobDetail());
			jobData.schedRuntime.doWithCallbacksClassloader(new SchedulerRuntime.CodeBlock() {				
				@Override
				public Object call() throws Exception {
					jobBody(jec, jobData);
					return null;
				}
			},jobData.jobMetadata.getUid());
		}
		
		 final void jobBody(JobExecutionContext jec, final JobData jobData) throws JobExecutionException {
			try{
				// Store the thread for further actions
				jobData.runningThread = Thread.currentThread();

				Runnable action = null;

				// A one-element array lets the Runnable read a context that is set only in the
				// JAVA branch. For DB_PROCEDURE it stays null, and the execution info gets no exec
				// info.
				final ScheduledActionContext[] ctx = new ScheduledActionContext[1];

				// Choose the action block
				switch(jobData.jobMetadata.getActionType()){
					case JobMetadata.ACTION_TYPE.JAVA:
						ctx[0] = new ScheduledActionContext(jobData.schedRuntime, jobData.jobMetadata);
						action = new Runnable(){
							@Override
							public void run() {
								jobData.jobMetadata.getJobAction().onTime(ctx[0]);
							}
						};

						break;
					case JobMetadata.ACTION_TYPE.DB_PROCEDURE:
						action = new Runnable(){
							@Override
							public void run() {
								SchedulerRuntimeDelegation.ConnectionHolder ch = null;
								try{
									ch = jobData.env.getConnectionHolder(jobData.jobMetadata);

									Connection con = ch.get();

									// JDBC escape syntax, e.g. target "pkg.proc" gives "{call
									// pkg.proc }". A timeout of 0 means no limit.
									CallableStatement cstm = con.prepareCall("{call " + jobData.jobMetadata.getTargetName() + " }");
									cstm.setQueryTimeout(0);
									cstm.execute();
									cstm.close();
								}catch(Exception e){
									throw new IllegalStateException(e);
								}finally{
									if (ch != null){
										ch.close();
									}
								}
							}
						};

						break;
				}

				Throwable error = null;
				int status = SchedulerRuntimeDelegation.ExecutionInfo.STATUS_NORMAL;
				Date startTime = new Date();

				// Throwables from login or the action become STATUS_ERROR on the recorded info
				// instead of leaving this method.
				try{
					// Login
					if (jobData.jobMetadata.getLoginData() != null){
						try {
							jobData.env.login(jobData.jobMetadata);
						} catch (Exception e) {
							throw new IllegalStateException("Job login error.", e);
						}
					}

					// Run with the proper transaction endorsement
					if (jobData.jobMetadata.getTxType() == JobMetadata.TRANSACTION.AUTO){
						jobData.env.runWithTransaction(jobData.jobMetadata, action);
					}else{
						jobData.env.runWithoutTransaction(jobData.jobMetadata, action);
					}
				}catch(Throwable e){
					error = e;
					status = SchedulerRuntimeDelegation.ExecutionInfo.STATUS_ERROR;
				}finally{
					// Logout runs whenever login data is present, even if login failed, and its
					// exceptions are ignored so they cannot replace the job's own error.
					if (jobData.jobMetadata.getLoginData() != null){
						// Logout
						try {
							jobData.env.logout(jobData.jobMetadata);
						} catch (Exception e) {							
						}
					}

				}

				// Duration is in milliseconds, measured from startTime, which is taken just before
				// login.
				jobData.lastExecutionInfo = new SchedulerRuntimeDelegation.ExecutionInfo(
						status,
						error,
						startTime,
						System.currentTimeMillis() - startTime.getTime(),
						jec.getNextFireTime(),
						(ctx[0] != null ? ctx[0].getInfo() : null)
				);

				// Counts failed runs as well as normal ones.
				jobData.totalExecutions++;

				if (jobData.schedRuntime.runtimeDelegation.getJobListener() != null){
					jobData.schedRuntime.runtimeDelegation.getJobListener().afterExecution(jobData.jobMetadata, jobData.lastExecutionInfo);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	static class JobData{
		JobMetadata jobMetadata;

		SchedulerRuntimeDelegation.Environment env;

		private SchedulerRuntime schedRuntime;

		private SchedulerRuntimeDelegation.ExecutionInfo lastExecutionInfo;

		private long totalExecutions;

		private Thread runningThread;

		private static final String JOB_DATA_MAP_KEY = "_JOB.DATA$";

		private JobData(){
		}

		/**
		 * Stores the JobData object itself in the job's data map, where JobDelegation and the
		 * listing methods find it by JOB_DATA_MAP_KEY.
		 */
		private void inject(JobDetail jd){
			jd.getJobDataMap().put(JOB_DATA_MAP_KEY, this);
		}

		private static JobData get(JobDetail jd){
			return (JobData)jd.getJobDataMap().get(JOB_DATA_MAP_KEY);
		}
	}

	@Override
	public String listJobs(){
		try{
			Set<JobKey> jobs = scheduler.getJobKeys(GroupMatcher.anyJobGroup());

			StringBuffer result = new StringBuffer();
			
			if (!jobs.isEmpty()) {
				result.append(localeStrings.getString(I18nKeys.LISTING_RUNNING_JOBS.getValue()));
				// A new formatter on each call because SimpleDateFormat is not thread-safe. The
				// pattern puts the day before the month.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

				JobData jobData;
				int count = 1;

				for(JobKey jkey : jobs){
					JobDetail jd = scheduler.getJobDetail(jkey);

					jobData = JobData.get(jd);
					JobMetadata jbm = jobData.jobMetadata;

					result.append("#").append(count++).append("\n");
					result.append(jbm.toString());

					String status = "";

					if (jobData.lastExecutionInfo != null){
						if (jobData.lastExecutionInfo.getStatus() == SchedulerRuntimeDelegation.ExecutionInfo.STATUS_NORMAL){
							status = localeStrings.getString(I18nKeys.NORMAL.getValue());
						}else{
							status = localeStrings.getString(I18nKeys.ERROR.getValue());
						}

						result.append(localeStrings.getString(I18nKeys.TOTAL_EXECUTIONS.getValue())).append(jobData.totalExecutions).append("\n");
						result.append(localeStrings.getString(I18nKeys.EXECUTIONS.getValue())).append(sdf.format(jobData.lastExecutionInfo.getStartTime()));
						result.append(localeStrings.getString(I18nKeys.DURATION.getValue())).append(jobData.lastExecutionInfo.getDuration());
						result.append(localeStrings.getString(I18nKeys.NEXT.getValue())).append(sdf.format(jobData.lastExecutionInfo.getNextFire()));
						result.append(localeStrings.getString(I18nKeys.STATUS.getValue()));
						result.append(status).append("]\n");
						
						result.append(localeStrings.getString(I18nKeys.EXECUTION_INFO.getValue()));
						
						if (jobData.lastExecutionInfo.getStatus() == SchedulerRuntimeDelegation.ExecutionInfo.STATUS_ERROR && jobData.lastExecutionInfo.getError() != null){
							result.append(jobData.lastExecutionInfo.getError());
						}

						if (jobData.lastExecutionInfo.getExecInfo() != null){
							result.append("\n").append(jobData.lastExecutionInfo.getExecInfo());
						}

						result.append("\n");
					}else{
						result.append(localeStrings.getString(I18nKeys.NO_EXECUTION_REGISTERED.getValue()));
					}
					result.append("----------------------------------------------\n");
				}
			}else {
				result.append(localeStrings.getString(I18nKeys.NO_REGISTERED_JOB.getValue()));
		    }
			
			return result.toString();

		}catch(Exception e){
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Lists all of the jobs in execution, with details such as the Java Stack Trace. <br>
	 * The method returns a text representation of the in-execution jobs, including the
     * running thread and its stack trace.
	 * @return Text representation of the in-execution jobs. This text is subject to i18n.
	 */
	@Override
	public String listRunningJobs(){
		StringBuffer result = new StringBuffer();

		try{
			List<JobExecutionContext> jobs = scheduler.getCurrentlyExecutingJobs();

			if (jobs != null && !jobs.isEmpty()) {
				
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				int count = 1;
				JobData jobData;

				for(JobExecutionContext jec : jobs){
					jobData = JobData.get(jec.getJobDetail());

					result.append("#").append(count++);
					result.append("\nuid: ").append(jobData.jobMetadata.getUid());
					result.append(localeStrings.getString(I18nKeys.DESCRIPTION.getValue())).append(jobData.jobMetadata.getDescription()).append("'");
					result.append(localeStrings.getString(I18nKeys.STARTED.getValue())).append(sdf.format(jec.getFireTime()));
					result.append(localeStrings.getString(I18nKeys.THREAD.getValue())).append(jobData.runningThread.getName());
					result.append(localeStrings.getString(I18nKeys.STACK_TRACE.getValue()));
					result.append(stackTrace(jobData.runningThread));
					result.append("\n").append("--------------------------------------").append("\n");
				}
			}else {
				result.append(localeStrings.getString(I18nKeys.NO_RUNNING_JOB.getValue()));
		    }

		}catch(Exception e){
			// Unlike listJobs, a failure here is returned as text instead of thrown.
			result.append(e.getMessage());
		}
		
		return result.toString();
	}
	
	private String stackTrace(Thread t){
		StringBuffer traceBuf = new StringBuffer();
		StackTraceElement[] stackElement = t.getStackTrace();

		for(int i = 0; i < stackElement.length; i++) {	
			String elem = stackElement[i].toString();

			// Reflection frames are dropped. A frame such as "$Proxy12.run(Unknown Source)"
			// becomes "GeneratedProxy.run(Unknown Source)", keeping the text from the first dot.
			if (!elem.startsWith("sun.reflect.")){
				if (elem.startsWith("$Proxy")){
					elem = "GeneratedProxy" + elem.substring(elem.indexOf('.'));
				}

				traceBuf.append("\n\t").append(elem);
			}
		}
		
		return traceBuf.toString();
	}

	public static class JobStatistics {
		
		private Date lastExecution;

		private Date nextExecution;

		private String info;

		private int status;

		private long lastExecDuration;

		private long averageExecDuration;

		private int totalExecutions;

		private long totalDuration;

		private String error;

		public Date getLastExecution() {
			return lastExecution;
		}

		public Date getNextExecution() {
			return nextExecution;
		}

		public String getInfo() {
			return info;
		}

		public int getStatus() {
			return status;
		}

		public long getLastExecDuration() {
			return lastExecDuration;
		}

		public long getAverageExecDuration() {
			return averageExecDuration;
		}

		public int getTotalExecutions() {
			return totalExecutions;
		}

		public long getTotalDuration() {
			return totalDuration;
		}

		public String getError() {
			return error;
		}		
	}	
	
	private Properties getSchedulerFactoryProps() {
		// A relative name is resolved against the package of Scheduler, so this reads
		// org/quartz/quartz.properties from the class path, not a file next to this class.
		InputStream in = Scheduler.class.getResourceAsStream("quartz.properties");
		Properties prop = new Properties();
		try {
			prop.load(in);
		} catch (IOException e) {
			System.out.println("Erro ao carregar arquivo quartz.properties.");
			e.printStackTrace();
		}
		
		// Quartz keeps schedulers by instance name and hands back an existing one with the same
		// name, so each runtime's own name gives it a separate Quartz scheduler.
		prop.put("org.quartz.scheduler.instanceName", name);
		
		return prop;
	}

}
