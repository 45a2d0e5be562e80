/*
 * Runs a Spring Cloud Task that records its execution id at task start, then in the runner sets
 * that execution's external execution id to null in the task repository and blocks for 45 seconds
 * before the task ends and its final record is printed.
 */
package com.example.noextern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.task.configuration.EnableTask;
import org.springframework.cloud.task.listener.annotation.AfterTask;
import org.springframework.cloud.task.listener.annotation.BeforeTask;
import org.springframework.cloud.task.repository.TaskExecution;
import org.springframework.cloud.task.repository.TaskRepository;
import org.springframework.context.annotation.Bean;

@EnableTask
@SpringBootApplication
public class NoexternApplication {

	@Autowired
	public TaskRepository taskRepository;

	/**
	 * Stays zero until beforeTask fills it; the runner depends on that listener having run first.
	 */
	public long executionId;

	public static void main(String[] args) {
		SpringApplication.run(NoexternApplication.class, args);
	}

	@Bean
	public ApplicationRunner applicationRunner() {
		return new ApplicationRunner() {

			@Override
			public void run(ApplicationArguments args) throws Exception {
				System.out.println("Cleaning out external execution id " + executionId);
				taskRepository.updateExternalExecutionId(executionId, null);
				System.out.println("************** SLEEPING");
				// Keeps the task execution open for 45 seconds after the update.
				Thread.sleep(45000);
			}
		};
	}

	@BeforeTask
	public void beforeTask(TaskExecution taskExecution) {
		executionId = taskExecution.getExecutionId();
	}

	@AfterTask
	public void afterTask(TaskExecution taskExecution) {
		System.out.println(taskExecution);
	}
}
