package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

import java.util.List;

/**
 * The outlet types (企业性质) a new company can pick from; account.outlettype answers them as a
 * bare array, which GetOutLetManager wraps here.
 */
public class OutLetBean extends BaseBean {

	private List<Child> list;

	public List<Child> getList() {
		return list;
	}

	public void setList(List<Child> list) {
		this.list = list;
	}

	/** One outlet type; choose marks the one picked on the screen. */
	public static class Child {
		private int outlet_typeid;
		private String outlet_typename;
		private boolean choose;

		public int getOutlet_typeid() {
			return outlet_typeid;
		}

		public String getOutlet_typename() {
			return outlet_typename;
		}

		public boolean isChoose() {
			return choose;
		}

		public void setChoose(boolean choose) {
			this.choose = choose;
		}
	}
}
