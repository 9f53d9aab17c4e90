/*
 * Example of the caller's part of org.garravio.core (it is a library): an Environment holding one Java job
 * on an interval and one database-procedure job on a cron expression, against the PostgreSQL database given
 * by the JDBC URL setting db.url. It creates the table and the function that the procedure job calls, runs
 * for a few seconds, prints listJobs() and listRunningJobs(), and stops.
 */
package org.garravio.example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.garravio.core.JobMetadata;
import org.garravio.core.SchedulerRuntime;
import org.garravio.core.SchedulerRuntimeDelegation;

public class SchedulerExample {

	/**
	 * Read once when the class loads; -Ddb.url overrides the local default. The test class reuses
	 * this URL as well.
	 */
	public static final String DB_URL = System.getProperty("db.url",
			"jdbc:postgresql://localhost:5432/postgres?user=postgres");

	public static void main(String[] args) throws Exception {
		prepareDatabase();
		// The table outlives each run, so only the difference from this count belongs to this run.
		int before = countRegistered();

		ExampleEnvironment env = new ExampleEnvironment();

		JobMetadata javaJob = new JobMetadata("hello", JobMetadata.ACTION_TYPE.JAVA);
		javaJob.setDescription("Java job every 2 seconds");
		javaJob.setTriggerType(JobMetadata.TRIGGER_TYPE.TIME_INTERVAL);
		javaJob.setTriggerExp("sec:2");
		javaJob.setJobAction(ctx -> ctx.info("hello at " + new Date()));
		// Keyed by the job's uid, because loadJob is given a uid to look up.
		env.jobs.put(javaJob.getUid(), javaJob);

		JobMetadata procedureJob = new JobMetadata("register", JobMetadata.ACTION_TYPE.DB_PROCEDURE);
		procedureJob.setDescription("calls garravio_register() every 3 seconds");
		procedureJob.setTriggerType(JobMetadata.TRIGGER_TYPE.CRON);
		// Six fields with seconds first: fires at seconds 0, 3, 6, ... of every minute.
		procedureJob.setTriggerExp("0/3 * * * * ?");
		procedureJob.setTargetName("garravio_register");
		env.jobs.put(procedureJob.getUid(), procedureJob);

		SchedulerRuntimeDelegation delegation = new SchedulerRuntimeDelegation();
		delegation.setEnvironment(env);
		SchedulerRuntime<?> runtime = SchedulerRuntime.create("example", delegation, "example");

		// Seven seconds is enough for several runs of each job (every 2 s and every 3 s).
		Thread.sleep(7000);
		System.out.println(runtime.listJobs());
		System.out.println(runtime.listRunningJobs());
		// stop() also frees the runtime name and its MBean, so the name can be created again.
		runtime.stop();
		System.out.println("rows inserted by garravio_register(): " + (countRegistered() - before));
	}

	// the table and the function that the procedure job calls ({call garravio_register })
	public static void prepareDatabase() throws SQLException {
		try (Connection con = DriverManager.getConnection(DB_URL); Statement st = con.createStatement()) {
			st.execute("CREATE TABLE IF NOT EXISTS garravio_execution (moment timestamp DEFAULT now())");
			// OR REPLACE lets a second run succeed. Each call inserts one row stamped by now().
			st.execute("CREATE OR REPLACE FUNCTION garravio_register() RETURNS void"
					+ " AS 'INSERT INTO garravio_execution DEFAULT VALUES' LANGUAGE sql");
		}
	}

	public static int countRegistered() throws SQLException {
		try (Connection con = DriverManager.getConnection(DB_URL); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery("SELECT count(*) FROM garravio_execution")) {
			// count(*) always yields exactly one row.
			rs.next();
			return rs.getInt(1);
		}
	}

	// the caller's environment: jobs held in memory, connections from db.url
	public static class ExampleEnvironment implements SchedulerRuntimeDelegation.Environment {

		public final Map<String, JobMetadata> jobs = new LinkedHashMap<String, JobMetadata>();

		@Override
		public Collection<JobMetadata> loadJobs() {
			// A copy, so later put or remove on jobs does not change what the runtime holds.
			return new ArrayList<JobMetadata>(jobs.values());
		}

		@Override
		public JobMetadata loadJob(String jobUid) {
			// Gives null for a uid that is not in the map.
			return jobs.get(jobUid);
		}

		@Override
		public SchedulerRuntimeDelegation.ConnectionHolder getConnectionHolder(JobMetadata job) {
			try {
				// Each call opens a new connection, and only the holder's close() closes it.
				// SQLException is wrapped because the interface methods declare none.
				Connection con = DriverManager.getConnection(DB_URL);
				return new SchedulerRuntimeDelegation.ConnectionHolder() {
					@Override
					public Connection get() {
						return con;
					}

					@Override
					public void close() {
						try {
							con.close();
						} catch (SQLException e) {
							throw new IllegalStateException(e);
						}
					}
				};
			} catch (SQLException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void runWithTransaction(JobMetadata job, Runnable task) {
			// No transaction handling here: both variants run the task on the calling thread.
			task.run();
		}

		@Override
		public void runWithoutTransaction(JobMetadata job, Runnable task) {
			task.run();
		}

		@Override
		public void login(JobMetadata job) {
		}

		@Override
		public void logout(JobMetadata job) {
		}
	}
}
