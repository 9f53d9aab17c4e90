/*
 * Declares management operations that start, stop and refresh jobs by uid, and that list all jobs
 * or only running jobs as strings.
 */
package org.garravio.core;

public interface SchedulerRuntimeMBean {
    
    public void stopJob(String jobUid);
    
    public void refreshJob(String jobUid);
    
    public void startJob(String jobUid);
    
    public void refreshAllJobs();
    
    public String listJobs();
    
    public String listRunningJobs();
    
}
