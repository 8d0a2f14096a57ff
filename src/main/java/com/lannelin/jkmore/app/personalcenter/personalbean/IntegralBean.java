/*
 * Holds the parsed integral reply: the total and current integral values, plus a list of per-task
 * entries that each carry a task name, an integral value and a finish time.
 */
package com.lannelin.jkmore.app.personalcenter.personalbean;

import com.lannelin.jkmore.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Gson fills these private fields by matching their names to JSON keys, so renaming a field stops
 * the matching key from being read.
 */
public class IntegralBean extends BaseBean implements Serializable{
 
	
	private int total_integral;
	private int integral;
	private List<IntegralBeanRation> list;
	public int getTotal_integral() {
		return total_integral;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public void setTotal_integral(int total_integral) {
		this.total_integral = total_integral;
	}
	public List<IntegralBeanRation> getList() {
		return list;
	}
	public void setList(List<IntegralBeanRation> list) {
		this.list = list;
	}

	/**
	 * One row of list; its field names also serve as the JSON keys.
	 */
	public static class IntegralBeanRation{
		private String task_name;
		private int integral_value;
		private String finish_time;
		public void setTask_name(String task_name) {
			this.task_name = task_name;
		}

		public String getTask_name() {
			return task_name;
		}
		public void setIntegral_value(int integral_value) {
			this.integral_value = integral_value;
		}
		public int getIntegral_value() {
			return integral_value;
		}
		public void setFinish_time(String finish_time) {
			this.finish_time = finish_time;
		}
		public String getFinish_time() {
			return finish_time;
		}
	}
	
}
