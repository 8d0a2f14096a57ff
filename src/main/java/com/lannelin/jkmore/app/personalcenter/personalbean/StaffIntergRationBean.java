/*
 * Holds a staff member's growth data: the total growth value, the current growth level and a list
 * of level entries. Each StaffIntergRation entry gives a level name with its start and end values,
 * plus creation, update and state fields. StaffIntergration's paserJSON fills the bean through
 * Gson.
 */
package com.lannelin.jkmore.app.personalcenter.personalbean;

import com.lannelin.jkmore.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Field names must equal the JSON keys for Gson to fill them. Keys without a matching field are
 * ignored, and missing keys leave ints at 0 and references null.
 */
public class StaffIntergRationBean extends BaseBean implements Serializable{
 
	
	private int growup_totalvalue;
	private int growup_level;
	private List<StaffIntergRation> list;


	public List<StaffIntergRation> getList() {
		return list;
	}

	public void setList(List<StaffIntergRation> list) {
		this.list = list;
	}

	public int getGrowup_totalvalue() {
		return growup_totalvalue;
	}

	public void setGrowup_totalvalue(int growup_totalvalue) {
		this.growup_totalvalue = growup_totalvalue;
	}

	public int getGrowup_level() {
		return growup_level;
	}

	public void setGrowup_level(int growup_level) {
		this.growup_level = growup_level;
	}

	/**
	 * 任务经验等级（员工）
	 *
	 */
	public static class StaffIntergRation {

		/**
		 * growup_startvalue and growup_endvalue bound a level. create_time and update_time are
		 * kept as raw strings and are not parsed as dates.
		 */
		private String growup_levelname;
		private int growup_startvalue;
		private int growup_endvalue;
		private int create_user;
		private String create_time;
		private int update_user;
		private String update_time;
		private int state;

		public void setGrowup_levelname(String growup_levelname) {
			this.growup_levelname = growup_levelname;
		}
		public String getGrowup_levelname() {
			return growup_levelname;
		}
		public void setGrowup_startvalue(int growup_startvalue) {
			this.growup_startvalue = growup_startvalue;
		}
		public int getGrowup_startvalue() {
			return growup_startvalue;
		}
		public void setGrowup_endvalue(int growup_endvalue) {
			this.growup_endvalue = growup_endvalue;
		}
		public int getGrowup_endvalue() {
			return growup_endvalue;
		}
		public void setCreate_user(int create_user) {
			this.create_user = create_user;
		}
		public int getCreate_user() {
			return create_user;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setUpdate_user(int update_user) {
			this.update_user = update_user;
		}
		public int getUpdate_user() {
			return update_user;
		}
		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}
		public String getUpdate_time() {
			return update_time;
		}
		public void setState(int state) {
			this.state = state;
		}
		public int getState() {
			return state;
		}
	}
	
}
