/*
 * Holds a red packet's remaining and total time in a serializable form; countDownTime lowers the
 * remaining time by one per call and stops at zero.
 */
package com.lannevel.box.home.tinyredpacket;

import java.io.Serializable;

public class TinyRedPack implements Serializable {

	//剩余可领取的时间
	private int need_time;

	//总的时间
	private int total_time;


	public void countDownTime(){
		if(need_time > 0){
			need_time--;
			setLeftTime(need_time);
		}
	}

	public int getNeed_time() {
		return need_time;
	}

	public int getTotal_time() {
		return total_time;
	}

	public void setLeftTime(int need_time) {
		this.need_time = need_time;
	}

	public void setNeed_time(int need_time) {
		this.need_time = need_time;
	}

	public void setTotal_time(int total_time) {
		this.total_time = total_time;
	}
}
