/*
 * Holds the mutable settings a scheduler runtime reads: an Environment for loading jobs, handing
 * out database connections and running tasks with or without a transaction, a JobListener told
 * after each execution, a callback class loader and a JMX name. Each value stays null until its
 * setter is called, and the getters return whatever was last set. ExecutionInfo carries one
 * execution's result from the runtime to JobListener.afterExecution.
 */
package org.garravio.core;

import java.sql.Connection;
import java.util.Collection;
import java.util.Date;

/**
 * <p>
 * <tt>SchedulerRuntimeDelegation</tt> holds what the scheduler runtime
 * delegates to: the environment, the job listener, the callback class loader
 * and the JMX name.
 * </p>
 * 
 */
public class SchedulerRuntimeDelegation {

    private Environment env;

    private JobListener jobListener;

    private ClassLoader callbackClassLoader;

    private String jmxName;
    
    /**
     * Wraps a JDBC Connection so the get and close calls go through the holder the Environment
     * returns for a job.
     */
    public interface ConnectionHolder {
        
        public Connection get();
        
        public void close();

    }

    /**
     * Every operation takes the JobMetadata it acts for, so an implementation can vary
     * connections, transactions and login per job.
     */
    public interface Environment {

        public Collection<JobMetadata> loadJobs();
        
        public JobMetadata loadJob(String jobUid);

        public ConnectionHolder getConnectionHolder(JobMetadata job);

        public void runWithTransaction(JobMetadata job, Runnable task);

        public void runWithoutTransaction(JobMetadata job, Runnable task);

        public void login(JobMetadata job);

        public void logout(JobMetadata job);

    }

    /**
     * Has no setters, so a value is fixed once constructed; the Date arguments are stored as
     * passed, not copied.
     */
    public static class ExecutionInfo {

        private int status;

        private Throwable error;

        private Date startTime;

        private long duration;

        private Date nextFire;

        private String execInfo;

        public static int STATUS_ERROR = 0;

        public static int STATUS_NORMAL = 1;

        /**
         * The status is meant to be STATUS_ERROR (0) or STATUS_NORMAL (1), but the constructor
         * accepts any int and any null.
         */
        public ExecutionInfo(int status, Throwable error, Date startTime, long duration,
            Date nextFire, String execInfo) {

            this.status = status;
            this.error = error;
            this.startTime = startTime;
            this.duration = duration;
            this.nextFire = nextFire;
            this.execInfo = execInfo;
        }

        public int getStatus() {
            return status;
        }

        public Throwable getError() {
            return error;
        }

        public Date getStartTime() {
            return startTime;
        }

        public long getDuration() {
            return duration;
        }

        public Date getNextFire() {
            return nextFire;
        }

        public String getExecInfo() {
            return execInfo;
        }

    }

    public interface JobListener {

        public void afterExecution(JobMetadata job, ExecutionInfo info);

    }

    public Environment getEnvironment() {
        return env;
    }

    public void setEnvironment(Environment env) {
        this.env = env;
    }

    public JobListener getJobListener() {
        return jobListener;
    }

    public void setJobListener(JobListener jobListener) {
        this.jobListener = jobListener;
    }

    public ClassLoader getCallbackClassLoader() {
        return callbackClassLoader;
    }
    
    /**
     * The jobUid is ignored; this returns the same shared loader as the no-argument getter, or
     * null if none is set.
     */
    public ClassLoader getCallbackClassLoader(String jobUid) {
        return callbackClassLoader;
    }

    public void setCallbackClassLoader(ClassLoader callbackClassLoader) {
        this.callbackClassLoader = callbackClassLoader;
    }

    public String getJmxName() {
        return jmxName;
    }

    public void setJmxName(String jmxName) {
        this.jmxName = jmxName;
    }

}
