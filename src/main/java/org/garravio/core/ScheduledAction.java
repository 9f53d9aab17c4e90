package org.garravio.core;

/**
 * <b>ScheduledAction</b> defines the implementation of the job executed in {@link SchedulerRuntime}
 * 
 * @see SchedulerRuntime
 * @see JobMetadata
 */
public interface ScheduledAction {
	
	/**
	 * Used by {@link SchedulerRuntime} to execute the scheduled action
	 * in the iteration, according to the defined trigger
	 * 
	 * @param ctx the context executed by {@link SchedulerRuntime}
	 */
	void onTime(ScheduledActionContext ctx);
	
}
