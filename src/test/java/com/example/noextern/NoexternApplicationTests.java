/*
 * Starts the application with an external execution id argument, then checks through the task
 * repository that the stored execution has no external id and exit code zero.
 */
package com.example.noextern;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.cloud.task.repository.TaskExecution;
import org.springframework.cloud.task.repository.TaskExplorer;
import org.springframework.context.ConfigurableApplicationContext;

class NoexternApplicationTests {

	@Test
	void taskClearsItsExternalExecutionId() {
		try (ConfigurableApplicationContext context = SpringApplication.run(NoexternApplication.class,
				"--spring.cloud.task.external-execution-id=ext-1")) {
			long executionId = context.getBean(NoexternApplication.class).executionId;
			// Zero is the field's default, so a non-zero id shows an execution id was recorded
			// before it is looked up.
			assertThat(executionId).isNotZero();
			// The lookup stays inside the try block because the explorer bean comes from the
			// context, which is closed on exit.
			TaskExecution execution = context.getBean(TaskExplorer.class).getTaskExecution(executionId);
			assertThat(execution.getExternalExecutionId()).isNull();
			assertThat(execution.getExitCode()).isZero();
		}
	}

}
