package org.garravio.core;

/**
 * The execution context used on execution iteration of a
 * {@link ScheduledAction}, giving access to the {@link SchedulerRuntime} in order
 * to register all the operation that it needs.<br>
 * 
 * For instance to un-register itself on the end of a trigger and be re-registered on
 * other event. 
 */
public class ScheduledActionContext {
	
	/**
	 * The {@link SchedulerRuntime} that handles the context of this Job
	 */
	private SchedulerRuntime srt;
	
	/**
	 * The {@link JobMetadata} of this Job
	 */
	private JobMetadata jbm;
	
	/**
	 * Used by jobs to store execution information in order to show to the user
	 */
	private StringBuffer execInfo;
	
	/**
	 * Constructs a context to be used by an implementation of {@link ScheduledAction}
	 * 
	 * @param srt the {@link SchedulerRuntime} that the job is handled
	 * @param jbm the {@link JobMetadata} associated with the context
	 */
	public ScheduledActionContext(SchedulerRuntime srt,JobMetadata jbm){
		this.srt = srt;
		this.jbm = jbm;
	}
	
	/**
	 * Writes a string to the standard output
	 * with a job description information to help to
	 * keep being aware of the execution log information
	 * 
	 * @param msg the message to log in the standard output message
	 */
	public void log(String msg){
		System.out.println(new StringBuilder()
			.append("[job: ").append(jbm.getDescription()).append("] ")
			.append(msg)
		.toString());
	}
	
	/**
	 * Obtains the {@link SchedulerRuntime} that handles this job
	 * 
	 * @return the SchedulerRuntime that handles this job.
	 */
	public SchedulerRuntime getSchedulerRuntime(){
		return this.srt;
	}
	
	/**
	 * Returns the {@link JobMetadata} associated with this context
	 * 
	 * @return the {@link JobMetadata} associated with this context
	 */
	public JobMetadata getJobMetadata(){
		return this.jbm;
	}
	
	/**
	 * Appends a text information related to the execution of this job
	 * in order to be shown to the user
	 * 
	 * @param msg the info to append
	 */
	public void info(String msg){
		if(execInfo == null)
			execInfo = new StringBuffer();
		
		execInfo.append(msg);
	}
	
	/**
	 * Returns the information stored by {@link #info(String)} method
	 * 
	 * @return the information store by {@link #info(String)}
	 */
	public String getInfo(){
		return (execInfo == null)?null:execInfo.toString();
	}
}
