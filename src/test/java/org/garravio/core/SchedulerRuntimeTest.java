/*
 * Tests SchedulerRuntime end to end. Each test puts JobMetadata into the environment's in-memory
 * map, then calls create. create builds a runtime whose delegation reads jobs from that
 * environment and whose listener appends each reported job uid to told. Jobs run off the test
 * thread, so tests poll with waitUntil instead of asserting at once, and both recording lists are
 * synchronized. Every runtime created is kept in runtimes and stopped after the test, which frees
 * its name and MBean for later tests.
 */
package org.garravio.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import javax.management.ObjectName;

import org.garravio.example.SchedulerExample;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SchedulerRuntimeTest {

	// the example's environment, recording what the runtime asks of it
	static class RecordingEnvironment extends SchedulerExample.ExampleEnvironment {

		/**
		 * Job threads append to this list while the test thread reads it.
		 */
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

		@Override
		public void runWithTransaction(JobMetadata job, Runnable task) {
			// The call is recorded before the task runs, so the list keeps the order in which the
			// environment was entered.
			calls.add("tx:" + job.getUid());
			super.runWithTransaction(job, task);
		}

		@Override
		public void runWithoutTransaction(JobMetadata job, Runnable task) {
			calls.add("notx:" + job.getUid());
			super.runWithoutTransaction(job, task);
		}

		@Override
		public void login(JobMetadata job) {
			calls.add("login:" + job.getUid());
		}

		@Override
		public void logout(JobMetadata job) {
			calls.add("logout:" + job.getUid());
		}
	}

	private final RecordingEnvironment env = new RecordingEnvironment();

	private final List<String> told = Collections.synchronizedList(new ArrayList<String>());

	private final List<SchedulerRuntime<?>> runtimes = new ArrayList<SchedulerRuntime<?>>();

	/**
	 * Runtimes are stopped in creation order. A test that stops one itself first removes it from
	 * the list.
	 */
	@AfterEach
	void stopRuntimes() {
		for (SchedulerRuntime<?> runtime : runtimes) {
			runtime.stop();
		}
	}

	/**
	 * With a null locale, reports are expected in Portuguese (Total de execuções); EN_US gives
	 * English (Total executions).
	 */
	private SchedulerRuntime<?> create(String name, SchedulerRuntime.Locale locale) {
		SchedulerRuntimeDelegation delegation = new SchedulerRuntimeDelegation();
		delegation.setEnvironment(env);
		// Tests wait on entries in told as the sign that the runtime reported a job.
		delegation.setJobListener((job, info) -> told.add(job.getUid()));
		SchedulerRuntime<?> runtime = SchedulerRuntime.create(name, delegation, locale, "test");
		runtimes.add(runtime);
		return runtime;
	}

	/**
	 * The job must be in env.jobs before create, because refusedDefinitionsAreSkipped reads
	 * listJobs right after create and expects the valid job listed. "later" in jobControl appears
	 * only after startJob.
	 */
	private JobMetadata add(String uid, int actionType, int triggerType, String expression, ScheduledAction action) {
		JobMetadata job = new JobMetadata(uid, actionType);
		job.setTriggerType(triggerType);
		job.setTriggerExp(expression);
		job.setJobAction(action);
		env.jobs.put(uid, job);
		return job;
	}

	private JobMetadata addJava(String uid, String interval, ScheduledAction action) {
		return add(uid, JobMetadata.ACTION_TYPE.JAVA, JobMetadata.TRIGGER_TYPE.TIME_INTERVAL, interval, action);
	}

	/**
	 * Polls every 100 ms and fails after 20 s. An exception thrown by the condition fails the test
	 * at once.
	 */
	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out waiting");
			Thread.sleep(100);
		}
	}

	@Test
	void createRegistersTheRuntimeAndRefusesANameInUse() throws Exception {
		SchedulerRuntime<?> runtime = create("t-create", null);

		assertSame(runtime, SchedulerRuntime.getRegisteredScheduler("t-create"));
		assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName("Scheduler:type=t-create")));
		// A second runtime under a name still registered is refused.
		assertThrows(IllegalStateException.class, () -> create("t-create", null));

		// once stopped, the name and its MBean are free again
		runtimes.remove(runtime);
		runtime.stop();
		assertFalse(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName("Scheduler:type=t-create")));
		create("t-create", null);

		SchedulerRuntimeDelegation named = new SchedulerRuntimeDelegation();
		named.setEnvironment(env);
		// setJmxName replaces the default MBean name, which has the form Scheduler:type=<name>.
		named.setJmxName("Test:name=t-create-jmx");
		runtimes.add(SchedulerRuntime.create("t-create-jmx", named, "test"));
		assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName("Test:name=t-create-jmx")));
	}

	@Test
	void javaJobRunsInsideTheEnvironmentAndIsReported() throws Exception {
		// "auto" has login data and the default transaction type. Its first run is expected to be
		// wrapped as login, then tx, then logout. The first call for "manual" is expected to be
		// notx, with no login before it.
		addJava("auto", "sec:1", ctx -> ctx.info("auto ran")).setLoginData("SUP");
		addJava("manual", "sec:1", ctx -> ctx.info("manual ran")).setTxType(JobMetadata.TRANSACTION.MANUAL);

		SchedulerRuntime<?> runtime = create("t-java", null);
		waitUntil(() -> told.contains("auto") && told.contains("manual"));

		String report = runtime.listJobs();
		assertTrue(report.contains("Total de execuções: "), report);
		assertTrue(report.contains("auto ran") && report.contains("manual ran"), report);
		assertTrue(report.contains("status: normal"), report);

		// The list is copied before streaming because jobs keep appending every second. limit
		// keeps the check to the first run.
		List<String> calls = new ArrayList<String>(env.calls);
		assertEquals(List.of("login:auto", "tx:auto", "logout:auto"),
				calls.stream().filter(c -> c.endsWith(":auto")).limit(3).collect(Collectors.toList()));
		assertEquals(List.of("notx:manual"),
				calls.stream().filter(c -> c.endsWith(":manual")).limit(1).collect(Collectors.toList()));
	}

	@Test
	void procedureJobCallsTheFunctionInTheDatabase() throws Exception {
		// Needs the PostgreSQL database at db.url. The cron expression fires each second, so the
		// count should rise within the 20 s wait.
		SchedulerExample.prepareDatabase();
		int before = SchedulerExample.countRegistered();
		add("proc", JobMetadata.ACTION_TYPE.DB_PROCEDURE, JobMetadata.TRIGGER_TYPE.CRON, "0/1 * * * * ?", null)
				.setTargetName("garravio_register");

		SchedulerRuntime<?> runtime = create("t-proc", null);
		waitUntil(() -> SchedulerExample.countRegistered() > before);
		waitUntil(() -> told.contains("proc"));

		assertTrue(runtime.listJobs().contains("status: normal"), runtime.listJobs());
	}

	@Test
	void failingJobShowsStatusErrorAndTheError() throws Exception {
		addJava("fails", "sec:1", ctx -> {
			throw new IllegalStateException("failed on purpose");
		});

		SchedulerRuntime<?> runtime = create("t-error", SchedulerRuntime.Locale.EN_US);
		waitUntil(() -> told.contains("fails"));

		String report = runtime.listJobs();
		assertTrue(report.contains("Total executions: "), report);
		assertTrue(report.contains("status: error"), report);
		assertTrue(report.contains("failed on purpose"), report);
	}

	@Test
	void listRunningJobsShowsAJobWhileItRuns() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		// Although the interval is an hour, the test expects a first run within waitUntil's 20 s
		// of create.
		addJava("slow", "hour:1", ctx -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag that await cleared when it threw.
				Thread.currentThread().interrupt();
			}
		});

		SchedulerRuntime<?> runtime = create("t-running", null);
		waitUntil(() -> runtime.listRunningJobs().contains("uid: slow"));
		// The running list is expected to contain this test class's fully qualified name, the
		// class where the blocked action is defined.
		assertTrue(runtime.listRunningJobs().contains(SchedulerRuntimeTest.class.getName()), runtime.listRunningJobs());

		release.countDown();
		waitUntil(() -> told.contains("slow"));
		waitUntil(() -> !runtime.listRunningJobs().contains("uid: slow"));
	}

	@Test
	void jobControl() throws Exception {
		// canFinalize false makes stopJob throw, and the job stays listed.
		addJava("forever", "hour:1", ctx -> {
		}).setCanFinalize(false);
		addJava("gone", "hour:1", ctx -> {
		});
		SchedulerRuntime<?> runtime = create("t-control", null);

		assertThrows(RuntimeException.class, () -> runtime.stopJob("forever"));
		// The trailing comma keeps "uid: x," from matching a longer uid that starts with x.
		assertTrue(runtime.listJobs().contains("uid: forever,"));

		// The environment's loadJob now gives null for "gone", and after refreshJob the runtime no
		// longer lists it.
		env.jobs.remove("gone");
		runtime.refreshJob("gone");
		assertFalse(runtime.listJobs().contains("uid: gone,"));

		addJava("later", "hour:1", ctx -> {
		});
		// Calls startJob through the platform MBean server with a String signature, which checks
		// that the operation is exposed over JMX.
		ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName("Scheduler:type=t-control"), "startJob",
				new Object[] { "later" }, new String[] { String.class.getName() });
		assertTrue(runtime.listJobs().contains("uid: later,"));

		runtime.stopJob("later");
		assertFalse(runtime.listJobs().contains("uid: later,"));
	}

	@Test
	void refusedDefinitionsAreSkipped() throws Exception {
		// A LinkedHashMap from uid to the text the refusal cause's message must start with,
		// checked in insertion order.
		Map<String, String> refused = new LinkedHashMap<String, String>();
		refused.put("empty", "Trigger expression is empty");
		addJava("empty", "", ctx -> {
		});
		refused.put("badcron", "Invalid CRON expression");
		add("badcron", JobMetadata.ACTION_TYPE.JAVA, JobMetadata.TRIGGER_TYPE.CRON, "every second", ctx -> {
		});
		refused.put("badinterval", "Invalid trigger expression");
		addJava("badinterval", "days:2", ctx -> {
		});
		refused.put("unknowntrigger", "Unkown trigger type");
		// 7 is not a trigger type these tests use.
		add("unknowntrigger", JobMetadata.ACTION_TYPE.JAVA, 7, "sec:1", ctx -> {
		});
		refused.put("noaction", "Java JobAction is null");
		addJava("noaction", "sec:1", null);
		refused.put("noname", "Database procedure name is null");
		add("noname", JobMetadata.ACTION_TYPE.DB_PROCEDURE, JobMetadata.TRIGGER_TYPE.TIME_INTERVAL, "sec:1", null);
		// The one valid job shows that refused definitions do not stop the runtime from scheduling
		// the others.
		addJava("good", "hour:1", ctx -> {
		});

		SchedulerRuntime<?> runtime = create("t-refused", null);

		String report = runtime.listJobs();
		assertTrue(report.contains("uid: good,"), report);
		for (Map.Entry<String, String> job : refused.entrySet()) {
			assertFalse(report.contains("uid: " + job.getKey() + ","), report);
			// Each refused job is missing from listJobs, and a direct startJob throws
			// IllegalStateException whose cause carries the reason.
			IllegalStateException e = assertThrows(IllegalStateException.class, () -> runtime.startJob(job.getKey()));
			assertTrue(e.getCause().getMessage().startsWith(job.getValue()), e.getCause().getMessage());
		}
	}
}
